/*
 * Records, per player UUID, the millisecond times at which key items were used, and stores them as
 * pretty-printed JSON in cooldowns.json under the given config directory. saveCooldownTimestamp
 * appends a use and rewrites the file. hasEnoughVouchers counts recorded uses against a limit, and
 * calculateRemainingCooldownTicks measures the time since the latest use. Both read the live
 * config on every call to choose between per-item tracking and shared tracking under
 * GLOBAL_COOLDOWN_ID. Each change made through the save and clear methods writes the whole map
 * back to disk, and loadCooldowns replaces the in-memory map with the file's contents.
 */
package com.github.ixrara.mythsandlegends.utils;

import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.configs.ConfigVariables;
import com.github.ixrara.mythsandlegends.items.Items;
import com.github.ixrara.mythsandlegends.utils.gson.ResourceLocationTypeAdapter;
import com.github.ixrara.mythsandlegends.utils.gson.UUIDTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ItemCooldownStorage {

    /**
     * Full path string of the JSON file, resolved once in the constructor and used by both save
     * and load.
     */
    private final String COOLDOWN_FILE;
    private final Gson gson;
    /**
     * The outer key is the player and the inner key is an item's registry id or
     * GLOBAL_COOLDOWN_ID. Each value lists use times in milliseconds, in the order they were
     * added. loadCooldowns replaces this map with a ConcurrentHashMap.
     */
    private Map<UUID, Map<class_2960, List<Long>>> playerCooldowns = new HashMap<>();
    /**
     * Synthetic key stored beside real item ids; voucher counting skips it, and the global
     * cooldown reads its first entry.
     */
    public static final class_2960 GLOBAL_COOLDOWN_ID = class_2960.method_60655("mythsandlegends", "global_cooldown_tracker");

    public ItemCooldownStorage(Path configDirectoryPath) {
        this.COOLDOWN_FILE = configDirectoryPath.resolve("cooldowns.json").toString();
        this.gson = new GsonBuilder()
                .registerTypeAdapter(UUID.class, new UUIDTypeAdapter())
                .registerTypeAdapter(class_2960.class, new ResourceLocationTypeAdapter())
                .setPrettyPrinting()
                .create();
        // Must run after gson is built, because loading deserializes through its registered
        // adapters.
        loadCooldowns();
    }

    public Map<class_2960, List<Long>> getCooldownsForPlayer(UUID playerId) {
        // Only the outer map is copied, so the lists inside are the same objects the storage
        // holds. An unknown player yields an empty map.
        return new HashMap<>(playerCooldowns.getOrDefault(playerId, Collections.emptyMap()));
    }

    public void saveCooldownTimestamp(UUID playerId, class_1792 item) {
        class_2960 itemId = class_7923.field_41178.method_10221(item);
        // Items whose registry id is not in Items.KEY_ITEM_IDS are not recorded and do not trigger
        // a save.
        if (!Items.KEY_ITEM_IDS.contains(itemId)) return;

        ConfigVariables config = MythsAndLegends.getConfigManager().getConfig();
        long currentTime = System.currentTimeMillis();

        // Every use adds one entry, so the length of this list is the number of vouchers spent on
        // this item.
        playerCooldowns.computeIfAbsent(playerId, k -> new HashMap<>())
                .computeIfAbsent(itemId, k -> new ArrayList<>())
                .add(currentTime);

        if (config.global_item_cooldown) {
            // replaceAll sets every existing global entry to now, and the empty check below adds
            // one entry on the first use. As a result, every entry, including index 0 read by
            // calculateRemainingCooldownTicks, equals the latest use time.
            playerCooldowns.computeIfAbsent(playerId, k -> new HashMap<>())
                    .computeIfAbsent(GLOBAL_COOLDOWN_ID, k -> new ArrayList<>())
                    .replaceAll(ts -> currentTime);
            if (playerCooldowns.get(playerId).get(GLOBAL_COOLDOWN_ID).isEmpty()) {
                playerCooldowns.get(playerId).get(GLOBAL_COOLDOWN_ID).add(currentTime);
            }
        }
        // Writes after every recorded use so the file matches memory; a write failure is only
        // logged.
        saveCooldowns();
    }

    public boolean hasEnoughVouchers(UUID playerId, class_1792 item, int vouchersNeeded, int maxVouchers) {
        ConfigVariables config = MythsAndLegends.getConfigManager().getConfig();
        class_2960 specificItemId = class_7923.field_41178.method_10221(item);
        Map<class_2960, List<Long>> playerSpecificCooldowns = playerCooldowns.getOrDefault(playerId, Collections.emptyMap());

        // In shared mode the limit applies to all key items together, and the item passed in is
        // not looked at.
        if (config.global_item_vouchers) {
            int totalUsedVouchers = 0;
            for (Map.Entry<class_2960, List<Long>> entry : playerSpecificCooldowns.entrySet()) {
                class_2960 currentId = entry.getKey();
                // The global tracker list is excluded so its overwritten entry is not counted as a
                // voucher, and ids that are not in KEY_ITEM_IDS are ignored.
                if (!currentId.equals(GLOBAL_COOLDOWN_ID) && Items.KEY_ITEM_IDS.contains(currentId)) {
                    totalUsedVouchers += entry.getValue().size();
                }
            }
            MythsAndLegends.getLogger().debug("Global voucher check for {}: Used={}, Needed={}, Max={}", playerId, totalUsedVouchers, vouchersNeeded, maxVouchers);
            // For example, 2 recorded uses, 1 needed and a maximum of 3 give 3 <= 3, so the check
            // passes; 3 recorded uses would fail.
            return totalUsedVouchers + vouchersNeeded <= maxVouchers;
        }

        // In per-item mode, any non-key item passes with no limit.
        if (!Items.KEY_ITEM_IDS.contains(specificItemId)) {
            return true;
        }

        List<Long> timestamps = playerSpecificCooldowns.getOrDefault(specificItemId, Collections.emptyList());
        MythsAndLegends.getLogger().debug("Per-item voucher check for {}: Item={}, Used={}, Needed={}, Max={}", playerId, specificItemId, timestamps.size(), vouchersNeeded, maxVouchers);
        return timestamps.size() + vouchersNeeded <= maxVouchers;
    }

    /**
     * Static method that takes the storage instance and reads its map directly. It returns 0 when
     * nothing is pending and otherwise returns the remaining time in ticks.
     */
    public static int calculateRemainingCooldownTicks(ItemCooldownStorage cooldownStorage, UUID playerId, class_1792 item, int cooldownSeconds) {
        ConfigVariables config = MythsAndLegends.getConfigManager().getConfig();
        long currentTime = System.currentTimeMillis();
        // The multiplication is done in long so large second counts cannot overflow int.
        long cooldownMillis = cooldownSeconds * 1000L;
        long maxRemainingCooldown = 0;
        class_2960 specificItemId = class_7923.field_41178.method_10221(item);
        Map<class_2960, List<Long>> playerSpecificCooldowns = cooldownStorage.playerCooldowns.getOrDefault(playerId, Collections.emptyMap());

        if (config.global_item_cooldown) {
            MythsAndLegends.getLogger().debug("Calculating global cooldown for player {}", playerId);
            List<Long> timestampsToCheck = playerSpecificCooldowns.getOrDefault(GLOBAL_COOLDOWN_ID, Collections.emptyList());
            if (!timestampsToCheck.isEmpty()) {
                // saveCooldownTimestamp sets every global entry to the same latest time, so index
                // 0 is enough.
                long lastGlobalUse = timestampsToCheck.get(0);
                long elapsedMillis = currentTime - lastGlobalUse;
                if (elapsedMillis < cooldownMillis) {
                    maxRemainingCooldown = cooldownMillis - elapsedMillis;
                }
            }
        } else {
            MythsAndLegends.getLogger().debug("Calculating per-item cooldown for player {}, item {}", playerId, specificItemId);
            if (!Items.KEY_ITEM_IDS.contains(specificItemId)) {
                return 0;
            }

            List<Long> timestampsToCheck = playerSpecificCooldowns.getOrDefault(specificItemId, Collections.emptyList());
            // The largest value is the most recent use. An empty list gives 0, which the check
            // below treats as never used.
            long mostRecentTimestamp = timestampsToCheck.stream()
                    .max(Long::compareTo)
                    .orElse(0L);

            if (mostRecentTimestamp > 0) {
                long elapsedMillis = currentTime - mostRecentTimestamp;
                if (elapsedMillis < cooldownMillis) {
                    maxRemainingCooldown = cooldownMillis - elapsedMillis;
                }
            }
        }

        if (maxRemainingCooldown <= 0) {
            return 0;
        }
        // Rounds the remaining milliseconds up to whole units of 50. For example, 1001 ms gives
        // (1001+49)/50 = 21, while exactly 1000 ms gives 20, so any leftover fraction still counts
        // as one tick.
        int ticks = (int) ((maxRemainingCooldown + 49) / 50);
        MythsAndLegends.getLogger().debug("Cooldown calculation result: {} ticks remaining.", ticks);
        return ticks;
    }

    /**
     * Passing GLOBAL_COOLDOWN_ID here clears the shared cooldown. A player left with no entries is
     * dropped entirely, and nothing is written if the player was unknown.
     */
    public void clearCooldown(UUID playerId, class_2960 itemId) {
        if (playerCooldowns.containsKey(playerId)) {
            playerCooldowns.get(playerId).remove(itemId);
            if (playerCooldowns.get(playerId).isEmpty()) {
                playerCooldowns.remove(playerId);
            }
            saveCooldowns();
        }
    }

    public void clearAllCooldowns(UUID playerId) {
        // remove returns null for an unknown player, which skips the file write.
        if (playerCooldowns.remove(playerId) != null) {
            saveCooldowns();
        }
    }

    @Deprecated
    public boolean canUseItem(UUID playerId, class_1792 item, int maxVouchers, int cooldownSeconds) {
        MythsAndLegends.getLogger().warn("Deprecated method canUseItem called. Review usage.");
        class_2960 itemId = class_7923.field_41178.method_10221(item);
        Map<class_2960, List<Long>> playerItemCooldowns = playerCooldowns.getOrDefault(playerId, Collections.emptyMap());
        List<Long> timestamps = playerItemCooldowns.getOrDefault(itemId, Collections.emptyList());

        // Restricts use only once the item has at least maxVouchers uses, and then blocks if any
        // recorded use is still inside the window. With a maximum of 2, a 5 s cooldown and uses 10
        // s and 3 s ago, this returns false because of the use 3 s ago.
        if (timestamps.size() >= maxVouchers) {
            long currentTime = System.currentTimeMillis();
            long cooldownMillis = cooldownSeconds * 1000L;
            for (Long timestamp : timestamps) {
                if (currentTime - timestamp < cooldownMillis) {
                    return false;
                }
            }
        }
        return true;
    }

    @Deprecated
    public boolean isCooldownExpired(UUID playerId, class_1792 item, int maxVouchers, int cooldownSeconds) {
        MythsAndLegends.getLogger().warn("Deprecated method isCooldownExpired called. Review usage.");
        class_2960 itemId = class_7923.field_41178.method_10221(item);
        Map<class_2960, List<Long>> playerItemCooldowns = playerCooldowns.getOrDefault(playerId, Collections.emptyMap());
        List<Long> timestamps = playerItemCooldowns.getOrDefault(itemId, Collections.emptyList());

        if (timestamps.size() < maxVouchers) {
            return true;
        }

        long currentTime = System.currentTimeMillis();
        long cooldownMillis = cooldownSeconds * 1000L;
        // Looks at the oldest use instead. For the same uses 10 s and 3 s ago with a 5 s cooldown,
        // 10 s have passed, so this returns true where canUseItem returns false. An empty list
        // reaches this line only when maxVouchers is 0 or less; then Long.MAX_VALUE makes the
        // difference negative.
        long oldestTimestamp = timestamps.stream().min(Long::compareTo).orElse(Long.MAX_VALUE);
        return currentTime - oldestTimestamp >= cooldownMillis;
    }

    private void saveCooldowns() {
        // FileWriter truncates the file and rewrites it from the current map. On IOException the
        // in-memory data is kept and an error is logged.
        try (Writer writer = new FileWriter(COOLDOWN_FILE)) {
            gson.toJson(playerCooldowns, writer);
        } catch (IOException e) {
            MythsAndLegends.getLogger().error("Failed to save cooldowns to file: " + COOLDOWN_FILE, e);
        }
    }

    public void loadCooldowns() {
        File file = new File(COOLDOWN_FILE);
        // When no file exists yet, the storage starts with an empty map and writes nothing.
        if (!file.exists()) {
            playerCooldowns = new HashMap<>();
            return;
        }
        try (Reader reader = new FileReader(file)) {
            // Builds the type HashMap<UUID, HashMap<class_2960, ArrayList<Long>>> so that Gson
            // produces mutable inner maps and lists. saveCooldownTimestamp needs these because it
            // extends them in place with computeIfAbsent and add.
            Type type = TypeToken.getParameterized(
                    HashMap.class,
                    UUID.class,
                    TypeToken.getParameterized(
                            HashMap.class,
                            class_2960.class,
                            TypeToken.getParameterized(ArrayList.class, Long.class).getType()
                    ).getType()
            ).getType();
            Map<UUID, Map<class_2960, List<Long>>> loadedData = gson.fromJson(reader, type);
            // Gson returns null for an empty file, and that case is handled the same way as
            // unreadable data.
            if (loadedData != null) {
                playerCooldowns = new ConcurrentHashMap<>(loadedData);
            } else {
                MythsAndLegends.getLogger().warn("Cooldown file {} was empty or invalid JSON. Initializing empty cooldowns.", COOLDOWN_FILE);
                playerCooldowns = new ConcurrentHashMap<>();
            }
        } catch (IOException | JsonSyntaxException e) {
            MythsAndLegends.getLogger().error("Failed to load or parse cooldowns from file: " + COOLDOWN_FILE, e);
            // A read or syntax error is logged and leaves the storage empty.
            playerCooldowns = new ConcurrentHashMap<>();
        }
    }
}
