// Stand-in for the creature mod's integer range lists (time and moon phase ranges of spawn conditions): parsed from
// "a-b,c,d-e" text; contains(value) is true when any range holds the value.
package com.cobblemon.mod.common.api.spawning;

import kotlin.ranges.IntRange;

import java.util.ArrayList;
import java.util.List;

public class IntRanges {
    private final List<IntRange> ranges;

    protected IntRanges(List<IntRange> ranges) {
        this.ranges = List.copyOf(ranges);
    }

    protected static List<IntRange> parseRanges(String text) {
        List<IntRange> result = new ArrayList<>();
        for (String part : text.split(",")) {
            String trimmed = part.trim();
            int dash = trimmed.indexOf('-', 1);
            int start = Integer.parseInt((dash < 0 ? trimmed : trimmed.substring(0, dash)).trim());
            int end = dash < 0 ? start : Integer.parseInt(trimmed.substring(dash + 1).trim());
            result.add(new IntRange(start, end));
        }
        return result;
    }

    public List<IntRange> getRanges() {
        return ranges;
    }

    public boolean contains(int value) {
        return ranges.stream().anyMatch(range -> range.getFirst() <= value && value <= range.getLast());
    }
}
