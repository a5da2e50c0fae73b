// Stand-in for the game's pair (net.minecraft.util.Tuple).
package net.minecraft.util;

public class Tuple<A, B> {
    private final A a;
    private final B b;

    public Tuple(A a, B b) {
        this.a = a;
        this.b = b;
    }
}
