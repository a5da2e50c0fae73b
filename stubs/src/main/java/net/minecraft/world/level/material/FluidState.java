// Stand-in for the game's fluid state (net.minecraft.world.level.material.FluidState): only whether it is a source.
package net.minecraft.world.level.material;

// The stand-in level holds no fluids, so it makes none.
public abstract class FluidState {
    public abstract boolean m_76170_();
}
