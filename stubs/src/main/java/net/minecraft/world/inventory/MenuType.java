// Stand-in for the game's menu kinds (net.minecraft.world.inventory.MenuType): the generic chest layouts.
package net.minecraft.world.inventory;

public final class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> f_39959_ = new MenuType<>("minecraft:generic_9x3");
    public static final MenuType<ChestMenu> f_39962_ = new MenuType<>("minecraft:generic_9x6");

    private final String id;

    private MenuType(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
