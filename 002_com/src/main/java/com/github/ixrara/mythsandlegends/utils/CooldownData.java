/*
 * Saves the cooldown ledger as world saved data and rebuilds it on load. load requires schema 1
 * and a list of compound entries. Each entry needs a player UUID, a parseable item id, long
 * lastUse, int uses, long blockedUntil and a unique player/item pair. Any bad entry throws rather
 * than being skipped. m_7176_ writes the same layout. m_77757_ wraps that output with DataVersion
 * and writes it through AtomicFiles when m_77764_ is true.
 */
package com.github.ixrara.mythsandlegends.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashSet;

import net.minecraft.SharedConstants;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.saveddata.SavedData;

public final class CooldownData extends SavedData {
  public static final String ID = "mythsandlegends_cooldowns";
  final CooldownLedger ledger = new CooldownLedger();

  // NBT tag type ids: 3 = int, 4 = long, 9 = list, 10 = compound
  public static CooldownData load(CompoundTag tag) {
    if (tag.m_128451_("schema") != 1 || !tag.m_128425_("entries", 9)) throw new IllegalArgumentException("Unsupported/damaged cooldown save");
    var entries = (ListTag) tag.m_128423_("entries");
    // An empty list is accepted whatever element type it reports.
    if (!entries.isEmpty() && entries.m_7264_() != 10) throw new IllegalArgumentException("Cooldown entries must be compounds");
    var seen = new HashSet<String>();
    var data = new CooldownData();
    for (int i = 0; i < entries.size(); i++) {
      var e = entries.m_128728_(i);
      // The GLOBAL key parses as a resource location, so the ledger's global entries pass this
      // check too. The seen key joins player and item, so a second entry for the same player/item
      // pair fails.
      if (!e.m_128403_("player") || ResourceLocation.m_135820_(e.m_128461_("item")) == null || !e.m_128425_("lastUse", 4) || !e.m_128425_("uses", 3) || !e.m_128425_("blockedUntil", 4) || !seen.add(e.m_128342_("player") + "/" + e.m_128461_("item"))) throw new IllegalArgumentException("Invalid/duplicate cooldown entry " + i);
      // Entry's constructor also throws on negative times or counts, so such saves are rejected as
      // well.
      data.ledger.restore(e.m_128342_("player"), e.m_128461_("item"), new CooldownLedger.Entry(e.m_128454_("lastUse"), e.m_128451_("uses"), e.m_128454_("blockedUntil")));
    }
    return data;
  }

  @Override public CompoundTag m_7176_(CompoundTag tag) {
    // Writes schema 1 to match the only version load accepts.
    tag.m_128405_("schema", 1); var entries = new ListTag();
    ledger.snapshot().forEach((player, items) -> items.forEach((item, state) -> {
      var e = new CompoundTag(); e.m_128362_("player", player); e.m_128359_("item", item); e.m_128356_("lastUse", state.lastUse()); e.m_128405_("uses", state.uses()); e.m_128356_("blockedUntil", state.blockedUntil()); entries.add(e);
    }));
    tag.m_128365_("entries", entries); return tag;
  }

  @Override public void m_77757_(File file) {
    if (!m_77764_()) return;
    var wrapper = new CompoundTag(); wrapper.m_128365_("data", m_7176_(new CompoundTag())); wrapper.m_128405_("DataVersion", SharedConstants.m_183709_().m_183476_().m_193006_());
    // The NBT is built fully in memory before AtomicFiles.write. m_77760_(false) is reached only
    // after that write returns, and an IOException is rethrown unchecked with the file path.
    try (var out = new ByteArrayOutputStream()) { NbtIo.m_128947_(wrapper, out); AtomicFiles.write(file.toPath(), out.toByteArray()); m_77760_(false); }
    catch (IOException failure) { throw new UncheckedIOException("Could not durably save cooldowns: " + file, failure); }
  }
}
