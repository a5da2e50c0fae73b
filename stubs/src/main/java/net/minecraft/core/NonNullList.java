// Stand-in for the game's fixed-size list with a default element (net.minecraft.core.NonNullList).
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Only withSize builds one here; the game class also has create and of for growable or prefilled
 * lists.
 */
public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;
    private final E defaultValue;

    protected NonNullList(List<E> list, E defaultValue) {
        this.list = list;
        this.defaultValue = defaultValue;
    }

    @SuppressWarnings("unchecked")
    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        Objects.requireNonNull(defaultValue);
        Object[] values = new Object[size];
        Arrays.fill(values, defaultValue);
        return new NonNullList<>(Arrays.asList((E[]) values), defaultValue);
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public E set(int index, E value) {
        return list.set(index, Objects.requireNonNull(value));
    }

    @Override
    public int size() {
        return list.size();
    }

    /** Refills every element with the default (the list keeps its size). */
    @Override
    public void clear() {
        for (int i = 0; i < size(); i++) {
            set(i, defaultValue);
        }
    }
}
