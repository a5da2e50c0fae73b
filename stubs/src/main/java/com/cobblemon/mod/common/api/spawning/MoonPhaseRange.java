// Stand-in for the creature mod's moon phase range (com.cobblemon.mod.common.api.spawning.MoonPhaseRange): phases 0
// (full moon) to 7, written as ranges such as "0" or "0-3,7".
package com.cobblemon.mod.common.api.spawning;

import kotlin.ranges.IntRange;

import java.util.List;

public class MoonPhaseRange extends IntRanges {
    private MoonPhaseRange(List<IntRange> ranges) {
        super(ranges);
    }

    public static MoonPhaseRange parse(String text) {
        return new MoonPhaseRange(parseRanges(text));
    }
}
