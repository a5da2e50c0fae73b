/*
 * Checks that CooldownData writes its CooldownLedger into a CompoundTag and reads back the same
 * snapshot, including an entry under the GLOBAL key. A save whose entries list was changed
 * afterwards must make load throw IllegalArgumentException.
 */
package com.github.ixrara.mythsandlegends.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

import org.junit.jupiter.api.Test;

class CooldownDataTest {
    @Test
    void savedCooldownsLoadBackAndDamagedSavesAreRefused() {
        CooldownData data = new CooldownData();
        UUID player = UUID.randomUUID();
        data.ledger.restore(player, "myths_and_legends:adamant_orb", new CooldownLedger.Entry(1000, 2, 0));
        data.ledger.restore(player, CooldownLedger.GLOBAL, new CooldownLedger.Entry(1000, 2, 5000));
        CompoundTag saved = data.m_7176_(new CompoundTag());

        assertEquals(data.ledger.snapshot(), CooldownData.load(saved).ledger.snapshot());

        ListTag entries = (ListTag) saved.m_128423_("entries");
        // An extra element made from the first entry is appended, so the list no longer matches
        // the ledger that was saved.
        entries.add(entries.m_128728_(0).m_6426_());
        assertThrows(IllegalArgumentException.class, () -> CooldownData.load(saved));
        // With schema also set to 2, load still refuses.
        saved.m_128405_("schema", 2);
        assertThrows(IllegalArgumentException.class, () -> CooldownData.load(saved));
    }
}
