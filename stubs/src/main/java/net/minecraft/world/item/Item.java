// Stand-in for the game's item type (net.minecraft.world.item.Item): properties, description id from the registry
// id, and the overridable hooks the mod overrides (SRG names) with the game's neutral defaults.
package net.minecraft.world.item;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    private final int maxStackSize;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public int m_41459_() {
        return maxStackSize;
    }

    /** "item.<namespace>.<path>" from the registry id. */
    public String m_5524_() {
        ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(this);
        return "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public Component m_41466_() {
        return Component.translatable(m_5524_());
    }

    /** Use in the air: the game's default passes with the held stack. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** Called on the carried item when it is clicked onto a slot; true consumes the click. */
    public boolean m_142207_(ItemStack carried, Slot slot, ClickAction action, Player player) {
        return false;
    }

    /** Called on a slot's item when the carried stack is clicked onto it; true consumes the click. */
    public boolean m_142305_(ItemStack stack, ItemStack carried, Slot slot, ClickAction action, Player player, SlotAccess carriedAccess) {
        return false;
    }

    public boolean m_142522_(ItemStack stack) {
        return false;
    }

    public int m_142158_(ItemStack stack) {
        return 13;
    }

    public int m_142159_(ItemStack stack) {
        return 0x00FF00;
    }

    public Optional<TooltipComponent> m_142422_(ItemStack stack) {
        return Optional.empty();
    }

    @Override
    public String toString() {
        return BuiltInRegistries.ITEM.m_7981_(this).getPath();
    }

    public static class Properties {
        int maxStackSize = 64;
        Rarity rarity = Rarity.COMMON;
        Supplier<? extends CreativeModeTab> tab;

        public Properties m_41487_(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties m_41497_(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        /** Injected by the cross-loader layer: the creative tab (a registry supplier) the item is listed in. */
        public Properties arch$tab(Supplier<? extends CreativeModeTab> tab) {
            this.tab = tab;
            return this;
        }
    }
}
