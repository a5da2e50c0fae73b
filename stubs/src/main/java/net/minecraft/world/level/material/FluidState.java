// Stand-in for the game's fluid state (net.minecraft.world.level.material.FluidState): only whether it is a source.
package net.minecraft.world.level.material;

public class FluidState {
    private final boolean source;

    public FluidState(boolean source) {
        this.source = source;
    }

    public boolean m_76170_() {
        return source;
    }
}
