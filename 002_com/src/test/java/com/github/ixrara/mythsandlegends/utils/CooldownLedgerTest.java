/*
 * Checks how CooldownLedger counts a player's item uses within a time window. record stores a use
 * at a given time; remaining gives the wait before another use is allowed, with 0 meaning free;
 * used counts the uses still inside the window. The last flag makes the cooldown and the quota
 * shared across items.
 */
package com.github.ixrara.mythsandlegends.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class CooldownLedgerTest {
    private final CooldownLedger ledger = new CooldownLedger();
    private final UUID player = UUID.randomUUID();

    @Test
    void usesRunOutAtTheLimitAndComeBackWhenTheWindowHasPassed() {
        // Window 600, limit 2: one use at 1000 leaves a wait of 0 at 1100. After the second use at
        // 1200 the limit is reached, and the wait is 600, up to 1800, counted from the later use.
        // Both uses still count at 1799 and clear together at 1800.
        ledger.record(player, "ns:orb", 1000, 600, 2, false, false);
        assertEquals(0, ledger.remaining(player, "ns:orb", 1100, 600, 2, false, false));
        ledger.record(player, "ns:orb", 1200, 600, 2, false, false);
        assertEquals(600, ledger.remaining(player, "ns:orb", 1200, 600, 2, false, false));
        assertEquals(2, ledger.used(player, "ns:orb", 1799, 600, false));
        assertEquals(0, ledger.remaining(player, "ns:orb", 1800, 600, 2, false, false));
        assertEquals(0, ledger.used(player, "ns:orb", 1800, 600, false));
    }

    @Test
    void aGlobalCooldownBlocksEveryItemAndAGlobalQuotaCountsThemTogether() {
        // With the global flag on, a use of one item blocks another item for the full 600 and
        // counts toward its quota; asked without the flag, the other item is free.
        ledger.record(player, "ns:orb", 0, 600, 1, false, true);
        assertEquals(600, ledger.remaining(player, "ns:other", 0, 600, 1, false, true));
        assertEquals(0, ledger.remaining(player, "ns:other", 0, 600, 1, false, false));
        assertEquals(1, ledger.used(player, "ns:other", 10, 600, true));
    }
}
