/*
 * Records each player's spawn-item uses in the world's saved data and derives cooldowns and
 * voucher limits from the config. start must attach a server first, and every ledger access then
 * requires that server's thread. Each recorded use or clear is flushed to disk at once. When the
 * world has no save yet, an older JSON file is imported once. restoreVisuals mirrors the remaining
 * time onto online players' item cooldowns.
 */
package com.github.ixrara.mythsandlegends.utils;

import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.configs.ConfigVariables;
import com.github.ixrara.mythsandlegends.items.Items;
import com.github.ixrara.mythsandlegends.items.ZygardeCubeBundleItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;

public final class ItemCooldownStorage {
    public static final ResourceLocation GLOBAL_COOLDOWN_ID =
            new ResourceLocation("myths_and_legends:global_cooldown_tracker");

    private final Path legacyFile;
    private MinecraftServer owner;
    private CooldownData data;

    public ItemCooldownStorage(Path configDirectory) {
        this.legacyFile = configDirectory.resolve("cooldowns.json");
    }

    public void start(MinecraftServer server) {
        // Starting again with the same server does nothing, while another server is refused until
        // stop runs.
        if (owner == server) return;
        if (owner != null) throw new IllegalStateException("Previous cooldown save still attached");
        DimensionDataStorage storage = server.m_129783_().m_8895_();
        CooldownData loaded = storage.m_164858_(CooldownData::load, "mythsandlegends_cooldowns");
        // A save that exists but failed to load aborts startup rather than being replaced by empty
        // data.
        if (loaded == null && Files.exists(server.m_129843_(LevelResource.f_78182_)
                .resolve("data/mythsandlegends_cooldowns.dat")))
            throw new IllegalStateException("Cannot read saved cooldowns; file retained, refusing to reset player limits");
        // With no save at all, the data is created, optionally seeded from the legacy JSON,
        // registered, flagged as save() does and written out immediately.
        if (loaded == null) {
            loaded = new CooldownData();
            if (Files.exists(legacyFile)) importLegacy(loaded, legacyFile);
            storage.m_164855_("mythsandlegends_cooldowns", loaded);
            loaded.m_77762_();
            storage.m_78151_();
        }
        data = loaded;
        owner = server;
    }

    public void stop(MinecraftServer server) {
        // Flushes before detaching, so every later ledger access throws.
        if (owner != server) return;
        server.m_129783_().m_8895_().m_78151_();
        data = null;
        owner = null;
    }

    private CooldownLedger ledger() {
        // This also covers the null data between stop and start.
        if (owner == null || !owner.m_18695_()) {
            throw new IllegalStateException("Cooldown access requires the active server thread");
        }
        return data.ledger;
    }

    private void save() {
        // Flushed immediately instead of waiting for the next world save.
        data.m_77762_();
        owner.m_129783_().m_8895_().m_78151_();
    }

    private static ConfigVariables config() {
        return MythsAndLegends.getConfigManager().getConfig();
    }

    private static int limit() {
        // With vouchers off one use is allowed; with them the configured count applies, but 0 or
        // less still gives 1.
        return config().enable_vouchers ? Math.max(1, config().force_spawning_vouchers) : 1;
    }

    private static long window() {
        // Converts config seconds to milliseconds with negatives clamped to 0, so 300 gives
        // 300000.
        return Math.max(0, config().force_spawn_item_cooldown) * 1000L;
    }

    public int uses(UUID player, ResourceLocation item) {
        return ledger().used(player, item.toString(), System.currentTimeMillis(), window(), false);
    }

    public int totalUses(UUID player) {
        return ledger().used(player, GLOBAL_COOLDOWN_ID.toString(), System.currentTimeMillis(), window(), true);
    }

    public void saveCooldownTimestamp(UUID player, Item item) {
        ledger().record(player, BuiltInRegistries.f_257033_.m_7981_(item).toString(), System.currentTimeMillis(),
                window(), limit(), config().global_item_vouchers, config().global_item_cooldown);
        save();
    }

    public boolean hasEnoughVouchers(UUID player, Item item, int needed, int ignoredLegacyMaximum) {
        // A zero window skips both checks.
        if (window() == 0) return true;
        // With limit 3 and 2 uses in the window, needed 1 passes (3 <= 3) but needed 2 fails; any
        // remaining cooldown fails first.
        return calculateRemainingCooldownTicks(this, player, item, config().force_spawn_item_cooldown) == 0
                && ledger().used(player, BuiltInRegistries.f_257033_.m_7981_(item).toString(),
                System.currentTimeMillis(), window(), config().global_item_vouchers) + needed <= limit();
    }

    // Remaining milliseconds rounded up to whole ticks.
    public static int calculateRemainingCooldownTicks(ItemCooldownStorage storage,
            UUID player, Item item, int ignoredLegacySeconds) {
        long remaining = storage.ledger().remaining(player,
                BuiltInRegistries.f_257033_.m_7981_(item).toString(), System.currentTimeMillis(), window(),
                limit(), config().global_item_vouchers, config().global_item_cooldown);
        // Adding 49 before dividing by 50 rounds up: 101 ms gives 3 ticks, 100 ms gives 2 and 0
        // gives 0.
        return (int) Math.min(Integer.MAX_VALUE, (remaining + 49L) / 50L);
    }

    public void restoreVisuals(ServerPlayer player) {
        if (owner == null || player.m_20194_() != owner) return;
        for (ResourceLocation id : Items.KEY_ITEM_IDS) {
            Item item = BuiltInRegistries.f_257033_.m_7745_(id);
            int ticks = calculateRemainingCooldownTicks(this, player.m_20148_(), item,
                    config().force_spawn_item_cooldown);
            // Time left is put on the player's cooldown for the item; Zygarde cube bundles and
            // items without time left have theirs removed.
            if (ticks > 0 && !(item instanceof ZygardeCubeBundleItem))
                player.m_36335_().m_41524_(item, ticks);
            else player.m_36335_().m_41527_(item);
        }
    }

    public void refreshVisuals() {
        if (owner != null) owner.m_6846_().m_11314_().forEach(this::restoreVisuals);
    }

    public void clearCooldown(UUID player, ResourceLocation item) {
        ledger().clear(player, item.toString());
        save();
        // ledger() has already thrown if no server is attached, and offline players are cleared
        // only in the data.
        ServerPlayer online = owner.m_6846_().m_11259_(player);
        if (online != null) restoreVisuals(online);
    }

    public void clearAllCooldowns(UUID player) {
        ledger().clearAll(player);
        save();
        ServerPlayer online = owner.m_6846_().m_11259_(player);
        if (online != null) restoreVisuals(online);
    }

    static void importLegacy(CooldownData data, Path file) {
        try (var reader = Files.newBufferedReader(file)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            CooldownLedger imported = new CooldownLedger();
            for (var player : json.entrySet()) {
                UUID uuid = UUID.fromString(player.getKey());
                for (var item : player.getValue().getAsJsonObject().entrySet()) {
                    // Everything is parsed into a separate ledger first, so a bad entry throws
                    // before the live data changes.
                    if (ResourceLocation.m_135820_(item.getKey()) == null)
                        throw new IllegalArgumentException("Invalid item ID");
                    JsonArray timestamps = item.getValue().getAsJsonArray();
                    // Only the latest timestamp and the number of timestamps are kept, and an
                    // empty array gives 0 and 0.
                    long latest = 0;
                    for (JsonElement timestamp : timestamps) {
                        long time = timestamp.getAsLong();
                        if (time < 0) throw new IllegalArgumentException("Negative timestamp");
                        latest = Math.max(latest, time);
                    }
                    imported.restore(uuid, item.getKey(),
                            new CooldownLedger.Entry(latest, timestamps.size(), 0));
                }
                // The global tracker sums every per-item entry of the player.
                long latest = 0;
                int count = 0;
                for (var entry : imported.snapshot().getOrDefault(uuid, Map.of()).entrySet())
                    if (!entry.getKey().equals(GLOBAL_COOLDOWN_ID.toString())) {
                        latest = Math.max(latest, entry.getValue().lastUse());
                        // The count is capped at 100000. With A=[100, 300] and B=[200], the global
                        // entry gets latest 300, count 3 and 300 plus the current window.
                        count = Math.min(100_000, count + entry.getValue().uses());
                    }
                imported.restore(uuid, GLOBAL_COOLDOWN_ID.toString(), new CooldownLedger.Entry(
                        latest, count, latest + window()));
            }
            imported.snapshot().forEach((player, items) -> items.forEach(
                    (item, entry) -> data.ledger.restore(player, item, entry)));
            MythsAndLegends.getLogger().info("Imported legacy cooldowns into this world's native save. Original file retained: {}", file);
        } catch (Exception failure) {
            // Failing here makes start fail too, and the legacy file is left in place.
            throw new IllegalStateException("Invalid legacy cooldowns; file retained, refusing to reset limits: " + file, failure);
        }
    }
}
