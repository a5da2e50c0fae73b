// Stand-in for the game's shulker box block entity (net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity):
// only its slot count.
package net.minecraft.world.level.block.entity;

public class ShulkerBoxBlockEntity {
    public static final int CONTAINER_SIZE = 27;

    private ShulkerBoxBlockEntity() {
    }
}
