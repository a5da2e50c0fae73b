// Stand-in for the creature mod's time range (com.cobblemon.mod.common.api.spawning.TimeRange): day-time ticks 0-23999,
// written "day", "night", "any" or as ranges such as "0-12000,23000-23999".
package com.cobblemon.mod.common.api.spawning;

import kotlin.ranges.IntRange;

import java.util.List;
import java.util.Locale;

public class TimeRange extends IntRanges {
    private TimeRange(List<IntRange> ranges) {
        super(ranges);
    }

    public static TimeRange parse(String text) {
        return new TimeRange(parseRanges(switch (text.trim().toLowerCase(Locale.ROOT)) {
            case "any" -> "0-23999";
            case "day" -> "0-12541,23460-23999";
            case "night" -> "12542-23459";
            default -> text;
        }));
    }
}
