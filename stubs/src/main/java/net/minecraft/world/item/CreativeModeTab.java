// Stand-in for the game's creative inventory tab (net.minecraft.world.item.CreativeModeTab): a title and an icon,
// built through the builder the cross-loader layer uses.
package net.minecraft.world.item;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;

    CreativeModeTab(Component displayName, Supplier<ItemStack> iconGenerator) {
        this.displayName = displayName;
        this.iconGenerator = iconGenerator;
    }

    /**
     * Row and column are ignored in this stub, unlike the game, whose builder keeps them to place
     * the tab on the creative screen.
     */
    public static Builder builder(Row row, int column) {
        return new Builder();
    }

    public enum Row {
        TOP, BOTTOM
    }

    public static class Builder {
        private Component displayName = Component.m_237119_();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.EMPTY;

        public Builder title(Component displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder icon(Supplier<ItemStack> iconGenerator) {
            this.iconGenerator = iconGenerator;
            return this;
        }

        public CreativeModeTab build() {
            return new CreativeModeTab(displayName, iconGenerator);
        }
    }
}
