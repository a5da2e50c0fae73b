/*
 * Runs the host's battle word with three rules and checks that only Sleep Clause Mod is left
 * afterwards.
 */
package com.github.ixrara.mythsandlegends.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BattleStartTest extends HostTest {
    @Test
    void theRulesThatBarTheModsFormsAreStrippedBeforeABattleStarts() {
        assertTrue(say("battle Obtainable,+Past,Sleep Clause Mod").contains("battle rules: [Sleep Clause Mod]"));
    }
}
