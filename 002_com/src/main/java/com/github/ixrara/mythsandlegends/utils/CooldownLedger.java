/*
 * For each player and item string, keeps the last use time, the uses inside the current window and
 * a blocked-until time. Every record call also updates a shared GLOBAL entry that counts uses of
 * all items. used and remaining read these entries against caller-supplied now and window values
 * in the same time unit. clear and clearAll drop them.
 */
package com.github.ixrara.mythsandlegends.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/** In-memory storage of per-player item cooldowns. */
public final class CooldownLedger {
  public static final String GLOBAL = "myths_and_legends:global_cooldown_tracker";
  /**
   * activeUses treats the count as expired once a full window has passed: lastUse 100, window 50
   * gives 0 at now 150 but the stored uses at now 149.
   */
  public record Entry(long lastUse, int uses, long blockedUntil) {
    public Entry { if (lastUse < 0 || uses < 0 || blockedUntil < 0) throw new IllegalArgumentException("Negative cooldown data"); }
    int activeUses(long now, long window) { return now - lastUse >= window ? 0 : uses; }
  }
  private final Map<UUID, Map<String, Entry>> players = new HashMap<>();

  public Map<UUID, Map<String, Entry>> snapshot() { var copy = new HashMap<UUID, Map<String, Entry>>(); players.forEach((id, entries) -> copy.put(id, Map.copyOf(entries))); return Map.copyOf(copy); }
  public void restore(UUID player, String item, Entry entry) { Objects.requireNonNull(player); Objects.requireNonNull(item); Objects.requireNonNull(entry); players.computeIfAbsent(player, k -> new HashMap<>()).put(item, entry); }
  /**
   * A missing entry yields a zero entry without storing it.
   */
  private Entry entry(UUID player, String item) { return players.getOrDefault(player, Map.of()).getOrDefault(item, new Entry(0L, 0, 0L)); }

  public int used(UUID player, String item, long now, long window, boolean globalQuota) { return entry(player, globalQuota ? GLOBAL : item).activeUses(now, window); }
  public long remaining(UUID player, String item, long now, long window, int limit, boolean globalQuota, boolean globalCooldown) {
    // A non-positive window never blocks.
    if (window <= 0) return 0L;
    // With limit 3, 3 active uses, lastUse 100 and window 50, at now 120 end is 150 and 30
    // remains.
    var quota = entry(player, globalQuota ? GLOBAL : item); long end = quota.activeUses(now, window) >= limit ? quota.lastUse + window : 0L;
    // The global block can only lengthen the wait, never shorten it.
    if (globalCooldown) end = Math.max(end, entry(player, GLOBAL).blockedUntil);
    return Math.max(0L, end - now);
  }

  public void record(UUID player, String item, long now, long window, int limit, boolean globalQuota, boolean globalCooldown) {
    if (now < 0 || window < 0 || limit < 1) throw new IllegalArgumentException("Invalid cooldown policy");
    var specific = entry(player, item); var global = entry(player, GLOBAL);
    // Item and global counts grow independently and both saturate at limit.
    int count = Math.min(limit, specific.activeUses(now, window) + 1), total = Math.min(limit, global.activeUses(now, window) + 1);
    // Item entries always store blockedUntil 0; only GLOBAL carries a block, and its old value is
    // kept unless the threshold below is reached.
    restore(player, item, new Entry(now, count, 0L)); long blocked = global.blockedUntil;
    // For example, with limit 2, window 50 and a global cooldown, the second active use at now 200
    // sets the global block to 250.
    if (globalCooldown && (globalQuota ? total : count) >= limit) blocked = now + window;
    restore(player, GLOBAL, new Entry(now, total, blocked));
  }

  /**
   * Removes only the item's own entry and leaves GLOBAL untouched; the player's map is dropped
   * once empty.
   */
  public void clear(UUID player, String item) { var entries = players.get(player); if (entries == null) return; entries.remove(item); if (entries.isEmpty()) players.remove(player); }
  public void clearAll(UUID player) { players.remove(player); }
}
