// Stand-in for the game's block type (net.minecraft.world.level.block.Block): one default state, a translated name.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    /**
     * Unlike the game's Block, which builds a state definition with properties, this has one state
     * with no properties.
     */
    private final BlockState defaultState = new BlockState(this);

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /** "block.<namespace>.<path>" translated. */
    public MutableComponent m_49954_() {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(this);
        return Component.translatable("block." + id.getNamespace() + "." + id.getPath().replace('/', '.'));
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.f_256975_.m_7981_(this) + "}";
    }
}
