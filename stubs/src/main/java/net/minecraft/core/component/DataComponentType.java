// Stand-in for the game's 1.21 data component key (net.minecraft.core.component.DataComponentType): a named typed key.
package net.minecraft.core.component;

public final class DataComponentType<T> {
    private final String name;

    public DataComponentType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
