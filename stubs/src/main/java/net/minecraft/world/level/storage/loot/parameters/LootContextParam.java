// Stand-in for the game's typed loot parameter key (net.minecraft.world.level.storage.loot.parameters.LootContextParam).
package net.minecraft.world.level.storage.loot.parameters;

public final class LootContextParam<T> {
    private final String name;

    public LootContextParam(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "<parameter " + name + ">";
    }
}
