// Stand-in for the command library's text range (com.mojang.brigadier.context.StringRange): [start, end) in the input.
package com.mojang.brigadier.context;

public class StringRange {
    private final int start;
    private final int end;

    public StringRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringRange r && r.start == start && r.end == end;
    }

    @Override
    public int hashCode() {
        return 31 * start + end;
    }

    /**
     * Prints "[start, end)", unlike the library, which prints StringRange{start=..., end=...}.
     */
    @Override
    public String toString() {
        return "[" + start + ", " + end + ")";
    }
}
