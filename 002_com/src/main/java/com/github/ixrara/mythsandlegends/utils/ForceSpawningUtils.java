/*
 * Forces a spawn of the creature tied to a key item near a player, outside the normal spawn cycle.
 * forceSpawnByKeyItem runs its checks in a fixed order: config switch, item id, inventory, cube
 * readiness, cooldown, then vouchers. It then collects world spawn pool details that require the
 * key, builds spawn contexts around the player with positions, and tries them in random order
 * until one detail spawns. Each refusal goes through fail, which sends a translated error to the
 * command source or, when there is none, to the player. A successful spawn stamps the cooldown,
 * refreshes visuals and inventory tracking, and sends a success message.
 */
package com.github.ixrara.mythsandlegends.utils;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import com.cobblemon.mod.common.api.spawning.CobblemonWorldSpawnerManager;
import com.cobblemon.mod.common.api.spawning.SpawnBucket;
import com.cobblemon.mod.common.api.spawning.SpawnCause;
import com.cobblemon.mod.common.api.spawning.WorldSlice;
import com.cobblemon.mod.common.api.spawning.condition.CompositeSpawningCondition;
import com.cobblemon.mod.common.api.spawning.context.AreaSpawningContext;
import com.cobblemon.mod.common.api.spawning.detail.SpawnAction;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.SpawningArea;
import com.cobblemon.mod.common.config.CobblemonConfig;
import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.item.ItemRequirementsCondition;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.item.ZygardeCubeChargeCondition;
import com.github.ixrara.mythsandlegends.commands.Commands;
import com.github.ixrara.mythsandlegends.configs.ConfigVariables;
import com.github.ixrara.mythsandlegends.items.Items;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public final class ForceSpawningUtils {
    private ForceSpawningUtils() {}

    /**
     * Held-item entry point: it uses the player's own level, pays from the voucher allowance and
     * respects the cooldown.
     */
    public static InteractionResult forceSpawnHeldItem(ServerPlayer player, String key, CommandSourceStack source) {
        return forceSpawnByKeyItem(player.m_9236_(), player, key, true, false, source);
    }

    /**
     * Every refusal returns FAIL. A null source sends messages to the player's chat. useAllowance
     * controls the voucher check and, while vouchers are enabled, whether the cooldown gets
     * stamped; ignoreCooldown skips only the cooldown check.
     */
    public static InteractionResult forceSpawnByKeyItem(Level world, ServerPlayer player, String key, boolean useAllowance, boolean ignoreCooldown, CommandSourceStack source) {
        // This first guard fails with no message; every later refusal reports a reason.
        if (world.f_46443_ || !player.m_20194_().m_18695_()) return InteractionResult.FAIL;
        ConfigVariables config = MythsAndLegends.getConfigManager().getConfig();
        if (!config.enable_force_spawning) {
            return fail(player, source, "disabled");
        }
        // The key is resolved in the mod's namespace, so "zygarde_cube" becomes
        // myths_and_legends:zygarde_cube, and only ids listed in KEY_ITEM_IDS pass.
        var id = new ResourceLocation("myths_and_legends", key);
        if (!Items.KEY_ITEM_IDS.contains(id)) {
            return fail(player, source, "invalid_item", id.toString());
        }
        Item item = BuiltInRegistries.f_257033_.m_7745_(id);
        if (InventoryTracking.count(player, item, null) < 1) {
            return fail(player, source, "missing_key_item", item.m_41466_());
        }
        // The cube sends its own not-ready message instead of going through fail, and is refused
        // while the Zygarde spawn view resolves to NONE.
        if (key.equals("zygarde_cube") && ZygardeSpawning.view(player).spawn() == ZygardeSpawnPolicy.Spawn.NONE) {
            player.m_5661_(Component.m_237115_("mythsandlegends.cube.not_ready"), false);
            return InteractionResult.FAIL;
        }
        ItemCooldownStorage storage = MythsAndLegends.getItemCooldownStorage();
        if (!ignoreCooldown) {
            // Remaining ticks are derived from the stored timestamp for this player and item; any
            // positive value blocks the spawn and is shown formatted as time.
            var remaining = ItemCooldownStorage.calculateRemainingCooldownTicks(storage, player.m_20148_(), item, 0);
            if (remaining > 0) {
                return fail(player, source, "cooldown", Commands.formatTicksToTime(remaining));
            }
        }
        // Refused only when vouchers are enabled, this call pays from the allowance, and storage
        // reports too few vouchers for one use against the configured amount.
        if (config.enable_vouchers && useAllowance && !storage.hasEnoughVouchers(player.m_20148_(), item, 1, config.force_spawning_vouchers)) {
            return fail(player, source, "no_vouchers", config.force_spawning_vouchers);
        }
        List<SpawnDetail> details = new ArrayList<>();
        // A candidate must reference the key item; a blank force_spawning_spawn_pool accepts every
        // bucket, otherwise the bucket name must match ignoring case.
        for (SpawnDetail detail : CobblemonSpawnPools.INSTANCE.getWORLD_SPAWN_POOL()) {
            if (matchesKey(detail, key) && (config.force_spawning_spawn_pool.isBlank() || detail.getBucket().name.equalsIgnoreCase(config.force_spawning_spawn_pool))) details.add(detail);
        }
        try {
            // Copied into a mutable list because positions can return an immutable List.of();
            // shuffling makes the chosen spot random instead of following resolver order.
            List<AreaSpawningContext> contexts = new ArrayList<>(positions(player));
            Collections.shuffle(contexts);
            // Contexts form the outer loop, so the first satisfied context and detail pair wins.
            // An empty details list or an empty context list falls through to no_match.
            for (AreaSpawningContext context : contexts) {
                for (SpawnDetail detail : details) {
                    if (!detail.isSatisfiedBy(context)) continue;
                    SpawnAction<?> action = detail.doSpawn(context);
                    // A null result from completeForced ends the whole attempt at once; no other
                    // context or detail is tried.
                    if (SpawnCostHandling.completeForced(action) == null) return fail(player, source, "action_failed");
                    // The cooldown is always stamped when vouchers are off; with vouchers on, only
                    // spawns paid from the allowance stamp it.
                    if (!config.enable_vouchers || useAllowance) storage.saveCooldownTimestamp(player.m_20148_(), item);
                    storage.restoreVisuals(player);
                    InventoryTracking.refresh(player);
                    MutableComponent name = detail.getName();
                    MutableComponent success = Component.m_237110_("commands.mythsandlegends.forcespawn.success_spawned", name);
                    if (source == null) {
                        player.m_5661_(success, false);
                    } else {
                        source.m_288197_(() -> success, false);
                    }
                    return InteractionResult.SUCCESS;
                }
            }
            return fail(player, source, "no_match", key);
        } catch (RuntimeException exception) {
            MythsAndLegends.getLogger().error("Legacy forced spawn failed for {}", id, exception);
            return fail(player, source, "internal", exception.getClass().getSimpleName());
        }
    }

    /**
     * True when any plain or composite condition carries an ItemRequirementsCondition naming this
     * key's id, or, for the cube key, a configured ZygardeCubeChargeCondition. The cube key must
     * also pass SpawnItemCosts.hasCubeRule first.
     */
    public static boolean matchesKey(SpawnDetail detail, String key) {
        if (key.equals("zygarde_cube") && !SpawnItemCosts.hasCubeRule(detail)) return false;
        CompositeSpawningCondition composite = detail.getCompositeCondition();
        return Stream.concat(detail.getConditions().stream(), composite == null ? Stream.empty() : composite.getConditions().stream())
                .flatMap(condition -> condition.getAppendages().stream())
                .anyMatch(appendage -> appendage instanceof ItemRequirementsCondition keyCondition &&
                        keyCondition.getRequiredItems().stream().anyMatch(required -> required.getItemLocation() != null && required.getItemLocation().equals(new ResourceLocation("myths_and_legends", key))) ||
                        key.equals("zygarde_cube") && appendage instanceof ZygardeCubeChargeCondition cube && cube.configured());
    }

    /**
     * Uses the configured or native area size, and returns an empty list when the player has no
     * registered spawner.
     */
    public static List<AreaSpawningContext> positions(ServerPlayer player) {
        PlayerSpawner spawner = CobblemonWorldSpawnerManager.INSTANCE.getSpawnersForPlayers().get(player.m_20148_());
        if (spawner == null) return List.of();
        return positions(player, -1, -1);
    }

    /**
     * Builds one spawning area around the player and passes it through the spawner's prospector
     * and resolver to get candidate contexts. Requested sizes of zero or less fall back to config,
     * and negative config values fall back to Cobblemon's world slice size.
     */
    public static List<AreaSpawningContext> positions(ServerPlayer player, int requestedWidth, int requestedHeight) {
        PlayerSpawner spawner = CobblemonWorldSpawnerManager.INSTANCE.getSpawnersForPlayers().get(player.m_20148_());
        if (spawner == null) return List.of();
        ConfigVariables config = MythsAndLegends.getConfigManager().getConfig();
        CobblemonConfig nativeConfig = Cobblemon.INSTANCE.getConfig();
        // Takes the bucket named by force_spawning_spawn_pool; when no bucket matches, including a
        // blank name, the player's spawner chooses one.
        SpawnBucket bucket = Cobblemon.INSTANCE.getBestSpawner().getConfig().getBuckets().stream()
                .filter(candidate -> candidate.name.equalsIgnoreCase(config.force_spawning_spawn_pool))
                .findFirst().orElseGet(spawner::chooseBucket);
        // Example: a requestedWidth of -1 with force_spawn_check_width -1 takes the native slice
        // diameter, while a config width of 0 is kept and then rejected by the range check.
        int diameter = requestedWidth > 0 ? requestedWidth : config.force_spawn_check_width < 0 ? nativeConfig.getWorldSliceDiameter() : config.force_spawn_check_width;
        int height = requestedHeight > 0 ? requestedHeight : config.force_spawn_check_height < 0 ? nativeConfig.getWorldSliceHeight() : config.force_spawn_check_height;
        if (diameter < 1 || diameter > 256 || height < 1 || height > 256) {
            throw new IllegalArgumentException("Invalid spawn area dimensions");
        }
        SpawnCause cause = new SpawnCause(spawner, bucket, player);
        var level = player.m_284548_();
        // Centres the box vertically on the player, then clamps it inside the level's height
        // bounds. Example: y 70.5 and height 20 give floor(60.5) = 60; with an upper bound of 320,
        // min(60, 300) keeps 60, and the outer max only raises it above the lower bound.
        int minimumY = Math.max(level.m_141937_(), Math.min((int) Math.floor(player.m_20186_() - (double) height / 2), level.m_151558_() - height));
        // X and Z start half a diameter below the player's coordinate; diameter 9 at x 100.3 gives
        // floor(95.8) = 95.
        SpawningArea area = new SpawningArea(cause, level, (int) Math.floor(player.m_20185_() - (double) diameter / 2), minimumY, (int) Math.floor(player.m_20189_() - (double) diameter / 2), diameter, height, diameter);
        WorldSlice slice = spawner.getProspector().prospect(spawner, area);
        return spawner.getResolver().resolve(spawner, spawner.getContextCalculators(), slice);
    }

    private static InteractionResult fail(ServerPlayer player, CommandSourceStack source, String key, Object... arguments) {
        // The translation key is commands.mythsandlegends.forcespawn.error plus the given key,
        // with the arguments filled into the message.
        MutableComponent message = Component.m_237110_("commands.mythsandlegends.forcespawn.error." + key, arguments);
        if (source == null) player.m_5661_(message, false);
        else source.m_81352_(message);
        return InteractionResult.FAIL;
    }
}
