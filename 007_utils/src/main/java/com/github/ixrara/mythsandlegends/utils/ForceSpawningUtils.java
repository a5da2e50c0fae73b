/*
 * Force-spawns a Cobblemon spawn tied to a named key item, either when a server player uses an
 * item or when a command calls in with a command source. Both public entry points build an item
 * stack and hand it to one private pipeline. That pipeline checks config, the item, key-item
 * ownership in persistent player data, cooldown and vouchers, and records the cooldown timestamp.
 * It then builds a spawning area around the player, prospects and resolves it with the player's
 * Cobblemon spawner, and runs the first selected spawn whose conditions reference the key item. On
 * success it may remove further required items according to the consumption mode, recording any
 * Zygarde shortfall as debt through the mod's debt utilities.
 */
package com.github.ixrara.mythsandlegends.utils;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.spawning.CobblemonWorldSpawnerManager;
import com.cobblemon.mod.common.api.spawning.SpawnBucket;
import com.cobblemon.mod.common.api.spawning.SpawnCause;
import com.cobblemon.mod.common.api.spawning.WorldSlice;
import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import com.cobblemon.mod.common.api.spawning.context.AreaSpawningContext;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.spawning.detail.EntitySpawnResult;
import com.cobblemon.mod.common.api.spawning.detail.SpawnAction;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.SpawningArea;
import com.cobblemon.mod.common.config.CobblemonConfig;
import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.item.KeyItemCondition;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.item.ZygardeCubeChargeCondition;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.item.custom.CustomItemsCondition;
import com.github.ixrara.mythsandlegends.commands.Commands;
import com.github.ixrara.mythsandlegends.configs.ConfigVariables;
import com.github.ixrara.mythsandlegends.items.Items;
import com.github.ixrara.mythsandlegends.items.ZygardeCubeBundleItem;

import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * Stateless holder of static helpers; every piece of state it touches lives in the mod's config,
 * cooldown storage, player data or debt utilities, reached through MythsAndLegends.
 */
public class ForceSpawningUtils {

    /**
     * Item-use entry point: only a server player gets past the type check, and any other player
     * gets the rejection result without further checks. It passes consumeVoucher true,
     * ignoreCooldown false and no command source, so feedback goes to the player and a blocked
     * attempt re-applies the item cooldown display.
     */
    public static class_1269 forceSpawnFromItemUse(class_1937 world, class_1657 playerEntity, class_1268 hand, String keyItemIdentifierPath) {
        if (playerEntity instanceof class_3222 serverPlayer) {
            return forceSpawnInternal(world, serverPlayer, keyItemIdentifierPath, true, false, null, playerEntity.method_5998(hand));
        }
        return class_1269.field_5814;
    }

    /**
     * Command entry point: the path is resolved in the mythsandlegends namespace and turned into a
     * one-item stack. If the path is not registered, an empty stack is passed; its item then hits
     * the required-key-item lookup below, which fails the same way and reports an invalid key item
     * path.
     */
    public static class_1269 forceSpawnByKeyItem(class_1937 world, class_3222 playerEntity, String keyItemIdentifierPath, boolean consumeVoucher, boolean ignoreCooldown, class_2168 feedbackSource) {
        class_2960 itemId = class_2960.method_60655("mythsandlegends", keyItemIdentifierPath);
        class_1792 keyItem = class_7923.field_41178.method_17966(itemId).orElse(null);
        class_1799 itemStack = (keyItem != null) ? new class_1799(keyItem) : class_1799.field_8037;
        return forceSpawnInternal(world, playerEntity, keyItemIdentifierPath, consumeVoucher, ignoreCooldown, feedbackSource, itemStack);
    }

    /**
     * Gate checks run before anything is written, so a rejected call leaves the cooldown storage
     * unchanged. Once they pass, the cooldown timestamp is saved before spawning, so later
     * failures (no spawner, no area, no match) still count toward the cooldown. Every exit except
     * a successful spawn returns the same non-success result.
     */
    private static class_1269 forceSpawnInternal(class_1937 world, class_3222 playerEntity, String keyItemIdentifierPath, boolean consumeVoucher, boolean ignoreCooldown, class_2168 feedbackSource, class_1799 itemStackUsed) {
        ConfigVariables modConfig = MythsAndLegends.getConfigManager().getConfig();
        ItemCooldownStorage cooldownStorage = MythsAndLegends.getItemCooldownStorage();

        if (!modConfig.enable_force_spawning) {
            MythsAndLegends.getLogger().debug("Force spawning is disabled in config.");
            sendFeedback(feedbackSource, playerEntity, class_2561.method_43471("commands.mythsandlegends.forcespawn.error.disabled"));
            return class_1269.field_5814;
        }
        // Guard for a client-side world, per the log text; the spawner lookup and the cast to a
        // server world below need the server side.
        if (world.field_9236) {
            MythsAndLegends.getLogger().warn("forceSpawnInternal called on client side!");
            return class_1269.field_5814;
        }

        UUID playerId = playerEntity.method_5667();

        // The item actually used; for the command path this is the stack built from the path, for
        // item use it is whatever the player held.
        class_1792 item = itemStackUsed.method_7909();
        class_2960 itemId = class_7923.field_41178.method_10221(item);

        class_2960 requiredKeyItemId = class_2960.method_60655("mythsandlegends", keyItemIdentifierPath);
        class_1792 requiredKeyItem = class_7923.field_41178.method_17966(requiredKeyItemId).orElse(null);

        if (requiredKeyItem == null) {
            MythsAndLegends.getLogger().error("The required key item identifier '{}' does not resolve to a valid item!", requiredKeyItemId);
            sendFeedback(feedbackSource, playerEntity, class_2561.method_43469("commands.mythsandlegends.forcespawn.error.internal", "Invalid Key Item Path"));
            return class_1269.field_5814;
        }

        // An empty hand or an unregistered command path yields this item, so the required key item
        // is substituted. Any other item must be one of the tracked key item ids. A tracked item
        // that differs from the required one is still accepted, and the cooldown and vouchers
        // below are then keyed by the held item.
        if (item == class_1802.field_8162) { // "Air"
            item = requiredKeyItem;
            itemId = requiredKeyItemId;
            MythsAndLegends.getLogger().debug("Resolved item from path for command/logic: {}", itemId);
        } else if (!Items.KEY_ITEM_IDS.contains(itemId)) {
            MythsAndLegends.getLogger().warn("Attempted force spawn with non-tracked item reference: {}", itemId);
            sendFeedback(feedbackSource, playerEntity, class_2561.method_43469("commands.mythsandlegends.forcespawn.error.invalid_item", itemId.toString()));
            return class_1269.field_5814;
        }

        class_1792 finalItem = item;
        class_2960 finalItemId = itemId;

        // Ownership is checked against persistent player data, not the inventory, so a key item
        // that has been used up but is recorded as obtained still passes.
        if (!PlayerDataUtils.getPlayerData(playerEntity).hasItem(requiredKeyItem)) {
            String itemNameForMsg = requiredKeyItem.method_7848().getString();
            MythsAndLegends.getLogger().debug("Player {} does not have required key item {} ({}) in persistent data", playerId, itemNameForMsg, requiredKeyItemId);
            sendFeedback(feedbackSource, playerEntity, class_2561.method_43469("commands.mythsandlegends.forcespawn.error.missing_key_item", itemNameForMsg));
            return class_1269.field_5814;
        }

        int cooldownSeconds = modConfig.force_spawn_item_cooldown;
        int maxVouchers = modConfig.force_spawning_vouchers;
        // Each force spawn asks for exactly one voucher in the balance check below.
        int requiredVouchers = 1;

        // Command callers may skip the cooldown entirely; the voucher check still applies when
        // consumeVoucher is set.
        if (!ignoreCooldown) {
            int remainingTicks = ItemCooldownStorage.calculateRemainingCooldownTicks(cooldownStorage, playerId, finalItem, cooldownSeconds);
            if (remainingTicks > 0) {
                MythsAndLegends.getLogger().debug("Cooldown active for player {} (Item: {}, Global Check: {}). Ticks remaining: {}", playerId, finalItemId, modConfig.global_item_cooldown, remainingTicks);
                String remainingTime = Commands.formatTicksToTime(remainingTicks);
                // The message depends on the global flag: with a global cooldown it names no item,
                // otherwise it names the blocked item.
                class_2561 feedbackMsg = modConfig.global_item_cooldown ? class_2561.method_43469("commands.mythsandlegends.forcespawn.error.cooldown_global", remainingTime) : class_2561.method_43469("commands.mythsandlegends.forcespawn.error.cooldown", finalItem.method_7848(), remainingTime);
                sendFeedback(feedbackSource, playerEntity, feedbackMsg);
                // Only the item-use path (no command source) re-shows the remaining cooldown on
                // the item, so the player sees how long is left.
                if (feedbackSource == null) {
                    playerEntity.method_7357().method_7906(finalItem, remainingTicks);
                }
                return class_1269.field_5814;
            }
        }

        if (modConfig.enable_vouchers && consumeVoucher) {
            // This only checks the balance against the configured maximum; it does not change any
            // count. Vouchers are skipped when the feature is off or the caller passes
            // consumeVoucher false.
            if (!cooldownStorage.hasEnoughVouchers(playerId, finalItem, requiredVouchers, maxVouchers)) {
                MythsAndLegends.getLogger().debug("Out of vouchers for player {} (Item: {}, Global Check: {})", playerId, finalItemId, modConfig.global_item_vouchers);
                class_2561 feedbackMsg = modConfig.global_item_vouchers ? class_2561.method_43469("commands.mythsandlegends.forcespawn.error.no_vouchers_global", maxVouchers) : class_2561.method_43469("commands.mythsandlegends.forcespawn.error.no_vouchers", finalItem.method_7848(), maxVouchers);
                sendFeedback(feedbackSource, playerEntity, feedbackMsg);
                return class_1269.field_5814;
            }
        }

        MythsAndLegends.getLogger().debug("Applying cooldown and saving timestamp for player {}, item {}", playerId, finalItemId);
        // The timestamp is saved even when cooldownSeconds is 0; the stored time is what
        // calculateRemainingCooldownTicks reads on the next attempt.
        cooldownStorage.saveCooldownTimestamp(playerId, finalItem);
        if (cooldownSeconds > 0) {
            // Seconds are converted at 20 ticks per second, e.g. a 300 s cooldown shows as 6000
            // ticks on the item.
            int cooldownTicks = cooldownSeconds * 20;
            playerEntity.method_7357().method_7906(finalItem, cooldownTicks);
            MythsAndLegends.getLogger().debug("Applied visual cooldown of {} ticks for item {}", cooldownTicks, finalItemId);
        } else {
            MythsAndLegends.getLogger().debug("Cooldown seconds is 0, skipping visual cooldown application.");
        }

        MythsAndLegends.getLogger().debug("Attempting force spawn for key item condition {} triggered by {}", keyItemIdentifierPath, playerEntity.method_5477().getString());
        // Spawners are looked up by player UUID; a player with no registered spawner cannot be
        // force-spawned for.
        PlayerSpawner spawner = CobblemonWorldSpawnerManager.INSTANCE.getSpawnersForPlayers().get(playerEntity.method_5667());
        if (spawner == null) {
            MythsAndLegends.getLogger().error("No PlayerSpawner found for player {}", playerId);
            sendFeedback(feedbackSource, playerEntity, class_2561.method_43469("commands.mythsandlegends.forcespawn.error.internal", "No Spawner"));
            return class_1269.field_5814;
        }

        // The configured pool name is matched against bucket names ignoring case, taking the first
        // match. If nothing matches, the player's spawner picks a bucket as in its normal
        // spawning.
        SpawnBucket spawn_bucket = Cobblemon.INSTANCE.getBestSpawner().getConfig().getBuckets().stream().filter(b -> modConfig.force_spawning_spawn_pool.equalsIgnoreCase(b.name)).findFirst().orElse(null);
        SpawnCause cause;
        if (spawn_bucket == null) {
            MythsAndLegends.getLogger().warn("Configured force spawn pool '{}' not found. Using default bucket selection.", modConfig.force_spawning_spawn_pool);
            cause = new SpawnCause(spawner, spawner.chooseBucket(), spawner.getCauseEntity());
        } else {
            MythsAndLegends.getLogger().debug("Using spawn bucket from config: {}", spawn_bucket.name);
            cause = new SpawnCause(spawner, spawn_bucket, spawner.getCauseEntity());
        }

        CobblemonConfig cobblemonConfig = Cobblemon.INSTANCE.getConfig();
        // -1 in the mod config means "use Cobblemon's world slice size". Any other value is taken
        // as is and then checked for being positive below.
        int sliceDiameter = (modConfig.force_spawn_check_width == -1) ? cobblemonConfig.getWorldSliceDiameter() : modConfig.force_spawn_check_width;
        int sliceHeight = (modConfig.force_spawn_check_height == -1) ? cobblemonConfig.getWorldSliceHeight() : modConfig.force_spawn_check_height;

        if (sliceDiameter <= 0 || sliceHeight <= 0) {
            MythsAndLegends.getLogger().warn("Invalid slice dimensions configured or defaulted: height={}, diameter={}. Aborting spawn.", sliceHeight, sliceDiameter);
            sendFeedback(feedbackSource, playerEntity, class_2561.method_43471("commands.mythsandlegends.forcespawn.error.invalid_dimensions"));
            return class_1269.field_5814;
        }

        // The area is centred on the player horizontally and vertically, e.g. with diameter 8 and
        // the player at x = 100.5, baseX = floor(100.5 - 4) = 96.
        int baseX = (int) Math.floor(playerEntity.method_23317() - sliceDiameter / 2.0f);
        int baseY = (int) Math.floor(playerEntity.method_23318() - sliceHeight / 2.0f);
        int baseZ = (int) Math.floor(playerEntity.method_23321() - sliceDiameter / 2.0f);
        int minY = world.method_31607();
        // The upper bound subtracts the slice height, so a slice placed at maxY does not reach
        // above the world's top limit.
        int maxY = Math.min(world.method_31600() - 1, playerEntity.method_37908().method_31605()) - sliceHeight;
        // Clamps the vertical start into [minY, maxY]; e.g. with minY -64, height 16 and the
        // player at y -60, baseY = floor(-68) = -68 becomes -64.
        baseY = Math.max(minY, Math.min(baseY, maxY));

        SpawningArea area = new SpawningArea(cause, (class_3218) world, baseX, baseY, baseZ, sliceDiameter, sliceHeight, sliceDiameter);
        MythsAndLegends.getLogger().debug("Calculated SpawningArea for force spawn: {}", area);

        // Atomic holders let the lambda below record its outcome, since locals captured by a
        // lambda must be effectively final.
        AtomicBoolean spawnSuccessful = new AtomicBoolean(false);
        AtomicReference<SpawnDetail> spawnedDetail = new AtomicReference<>(null);

        try {
            // Prospecting samples the world blocks in the area; a null slice means there is
            // nothing to resolve spawn positions from.
            WorldSlice slice = spawner.getProspector().prospect(spawner, area);
            if (slice == null) {
                MythsAndLegends.getLogger().debug("Prospecting found no potential spawn points in the area.");
                sendFeedback(feedbackSource, playerEntity, class_2561.method_43471("commands.mythsandlegends.forcespawn.error.no_area"));
                return class_1269.field_5814;
            }

            // Each resolved context is one candidate spawn position with its surroundings,
            // produced by the spawner's own context calculators.
            List<AreaSpawningContext> contexts = spawner.getResolver().resolve(spawner, spawner.getContextCalculators(), slice);
            if (contexts.isEmpty()) {
                MythsAndLegends.getLogger().debug("No spawnable contexts found after resolving slice for area: {}", area);
                sendFeedback(feedbackSource, playerEntity, class_2561.method_43471("commands.mythsandlegends.forcespawn.error.no_context"));
                return class_1269.field_5814;
            }

            MythsAndLegends.getLogger().debug("Found {} spawnable contexts for force spawn.", contexts.size());

            // Select one spawn per context and spawn the first whose detail matches the key item
            contexts.stream()
                    .map(context -> spawner.getSpawningSelector().select(spawner, List.of(context)))
                    .filter(Objects::nonNull)
                    .filter(selectionPair -> isSpawnDetailForKeyItem(selectionPair.getSecond(), keyItemIdentifierPath))
                    .limit(1)
                    .findFirst()
                    .ifPresent(selection -> {
                        // The selector is given one context at a time, so each context gets its
                        // own selection. limit(1) with findFirst stops the stream at the first
                        // pair whose detail matches, and later contexts are not selected at all.
                        MythsAndLegends.getLogger().debug("Selected spawn detail {} for context {} matching key item {}", selection.getSecond().getDisplayName(), selection.getFirst(), keyItemIdentifierPath);

                        if (selection.getSecond() == null || selection.getFirst() == null) {
                            MythsAndLegends.getLogger().error("Critical Error: Null context or detail in selected pair! Context: {}, Detail: {}", selection.getFirst(), selection.getSecond());
                            return;
                        }

                        // Context and detail are known to be non-null here
                        SpawnDetail detail = selection.getSecond();
                        SpawningContext context = selection.getFirst();

                        // doSpawn builds the action but does not run it; executeSpawnAction runs
                        // it and throws if its future failed.
                        SpawnAction<?> spawnAction = detail.doSpawn(context);

                        try {
                            if (spawnAction == null) {
                                MythsAndLegends.getLogger().error("doSpawn returned a null SpawnAction for detail {}", detail.getDisplayName());
                                return;
                            }

                            // Success flags are set only after executeSpawnAction returns
                            // normally, so a thrown or failed action leaves spawnSuccessful false.
                            // The exception is logged inside the lambda and does not reach the
                            // outer catch blocks.
                            executeSpawnAction(spawnAction);
                            MythsAndLegends.getLogger().info("Successfully executed spawn action for {} via force spawn!", detail.getDisplayName());
                            spawnSuccessful.set(true);
                            spawnedDetail.set(detail);
                        } catch (Exception e) {
                            MythsAndLegends.getLogger().error("Error executing spawn action for " + detail.getDisplayName(), e);
                        }
                    });

            if (spawnSuccessful.get()) {
                SpawnDetail detail = spawnedDetail.get();
                if (detail != null) {
                    String displayName = detail.getDisplayName();
                    // Extra items are taken only after a confirmed spawn, never on a failed
                    // attempt; the key item itself is not removed here.
                    consumeAdditionalItemsAfterForceSpawn(playerEntity, detail, modConfig.item_consumption_mode);
                    if (displayName != null) {
                        sendFeedback(feedbackSource, playerEntity, class_2561.method_43469("commands.mythsandlegends.forcespawn.success_spawned", displayName));
                    } else {
                        MythsAndLegends.getLogger().warn("SpawnDetail {} provided a null display name. Using generic success message.", detail.getId());
                        sendFeedback(feedbackSource, playerEntity, class_2561.method_43471("commands.mythsandlegends.forcespawn.success"));
                    }
                } else {
                    MythsAndLegends.getLogger().warn("Spawn was marked successful but SpawnDetail reference was null. Using generic success message.");
                    sendFeedback(feedbackSource, playerEntity, class_2561.method_43471("commands.mythsandlegends.forcespawn.success"));
                }
                return class_1269.field_5812;
            } else {
                // Runs the selector again over every context, only to choose the error: if any
                // selection matches the key item, the failure is reported as the spawn action
                // failing, otherwise as no matching spawn.
                boolean matchAttempted = contexts.stream()
                        .map(context -> spawner.getSpawningSelector().select(spawner, List.of(context)))
                        .filter(Objects::nonNull)
                        .anyMatch(selectionPair -> isSpawnDetailForKeyItem(selectionPair.getSecond(), keyItemIdentifierPath));

                if (!matchAttempted) {
                    MythsAndLegends.getLogger().debug("Found contexts, but no spawn detail matched the specific key item condition: {}", keyItemIdentifierPath);
                    sendFeedback(feedbackSource, playerEntity, class_2561.method_43469("commands.mythsandlegends.forcespawn.error.no_match", keyItemIdentifierPath));
                } else {
                    sendFeedback(feedbackSource, playerEntity, class_2561.method_43471("commands.mythsandlegends.forcespawn.error.action_failed"));
                }
                return class_1269.field_5814;
            }

        } catch (IllegalStateException e) {
            MythsAndLegends.getLogger().error("Failed to prospect area during force spawn: {}", area, e);
            sendFeedback(feedbackSource, playerEntity, class_2561.method_43471("commands.mythsandlegends.forcespawn.error.invalid_area"));
            return class_1269.field_5814;
        } catch (Exception e) {
            MythsAndLegends.getLogger().error("Unexpected error during force spawn process for key item {}", keyItemIdentifierPath, e);
            sendFeedback(feedbackSource, playerEntity, class_2561.method_43469("commands.mythsandlegends.forcespawn.error.internal", "Unexpected Error"));
            return class_1269.field_5814;
        }
    }

    /**
     * A command source takes priority, so command feedback goes to the command output. Otherwise
     * the player gets an overlay message (the true flag). With both null the message is dropped.
     */
    private static void sendFeedback(class_2168 source, class_3222 player, class_2561 message) {
        if (source != null) {
            source.method_9213(message);
        } else if (player != null) {
            player.method_7353(message, true);
        }
    }

    /**
     * Matching compares only the path of a KeyItemCondition's id, ignoring case and namespace. Any
     * ZygardeCubeChargeCondition that requires at least one cell or core matches only when the key
     * item path resolves to a Zygarde cube item.
     */
    private static boolean isSpawnDetailForKeyItem(SpawnDetail detail, String keyItemIdentifierPath) {
        MythsAndLegends.getLogger().debug("Checking Detail: {} against KeyItemPath: {}", detail.getId(), keyItemIdentifierPath);
        // Returns on the first matching appendage in any condition; a detail with no conditions or
        // no appendages never matches.
        for (SpawningCondition<?> condition : detail.getConditions()) {
            List<AppendageCondition> appendages = condition.getAppendages();
            for (AppendageCondition appendage : appendages) {

                if (appendage instanceof KeyItemCondition keyItemCondition) {
                    class_2960 conditionIdentifier = keyItemCondition.getKeyItemId();

                    // Only the path of the condition's id is compared, e.g. an id "othermod:orb"
                    // matches the key item path "ORB".
                    if (conditionIdentifier != null && conditionIdentifier.method_12832().equalsIgnoreCase(keyItemIdentifierPath)) {
                        MythsAndLegends.getLogger().debug("Match found via KeyItemCondition appendage: {}", conditionIdentifier);
                        return true;
                    }

                }

                if (appendage instanceof ZygardeCubeChargeCondition zygardeCubeChargeCondition) {
                    int cells = zygardeCubeChargeCondition.getRequired_cells();
                    int cores = zygardeCubeChargeCondition.getRequired_cores();

                    // The path is resolved in the mythsandlegends namespace. A charge condition
                    // with zero cells and zero cores never matches, whatever the key item.
                    if ((cells > 0 || cores > 0) && class_7923.field_41178.method_17966(class_2960.method_60655("mythsandlegends", keyItemIdentifierPath)).orElse(null) instanceof ZygardeCubeBundleItem) {
                        return true;
                    }
                }
            }

        }
        MythsAndLegends.getLogger().debug("No matching KeyItemCondition found for path: {}", keyItemIdentifierPath);
        return false;
    }

    /**
     * complete() runs synchronously. If the future has completed exceptionally afterwards, an
     * exception is thrown, so the caller does not count the spawn as successful.
     */
    public static void executeSpawnAction(SpawnAction<?> spawnAction) {
        // complete() runs the action on the calling thread, so the future's state can be checked
        // straight after it.
        spawnAction.complete();
        if (spawnAction.getFuture().isCompletedExceptionally()) {
            throw new IllegalStateException("Spawn action completed exceptionally");
        }
        // Failures after the check above are swallowed by exceptionally(), so they do not reach
        // the caller.
        spawnAction.getFuture().thenAccept(result -> {
            if (result instanceof EntitySpawnResult entityResultAction) {

            }
        }).exceptionally(throwable -> null);
    }

    /**
     * Consumes additional items (Custom Items, Zygarde Components) after forceSpawn
     * based on the configured item_consumption_mode and the requirements
     * in the spawn detail's conditions.
     *
     * @param player The player.
     * @param detail The SpawnDetail being force spawned.
     * @param mode   The configured item_consumption_mode.
     */
    private static void consumeAdditionalItemsAfterForceSpawn(class_3222 player, SpawnDetail detail, int mode) {
        // Mode 0 and 1: no additional consumption.
        // Mode 2 and 3: consume all custom items and Zygarde components the detail requires.
        // Mode 4: consume only custom items flagged as consumed; Zygarde components are kept.

        if (mode == 0 || mode == 1) {
            MythsAndLegends.getLogger().debug("Force Spawn: Skipping additional item consumption for mode {}", mode);
            return;
        }

        MythsAndLegends.getLogger().debug("Force Spawn: Checking for additional items to consume for detail {} with mode {}", detail.getName(), mode);
        boolean removalAttempted = false;

        // Every condition and appendage of the detail is walked, so several custom item lists or
        // charge conditions are each consumed in turn.
        for (SpawningCondition<?> condition : detail.getConditions()) {
            List<AppendageCondition> appendages = condition.getAppendages();
            if (appendages == null || appendages.isEmpty()) continue;

            for (AppendageCondition appendage : appendages) {
                // Custom Items Consumption Check
                if (appendage instanceof CustomItemsCondition customItemsCond) {
                    // A custom items condition can list several items, each with its own id, count
                    // and consume flag; null entries and entries without an id are skipped.
                    List<CustomItemsCondition.CustomItemCondition> items = customItemsCond.getItemConditions();
                    if (items == null) continue;

                    for (CustomItemsCondition.CustomItemCondition itemCond : items) {
                        if (itemCond == null || itemCond.getItemId() == null) continue;

                        // Modes above 4 fall to the default and consume nothing, though the early
                        // return above does not catch them.
                        boolean consumeThis;
                        switch (mode) {
                            case 2:
                                consumeThis = true;
                                break;
                            case 3:
                                consumeThis = true;
                                break;
                            case 4: // Only items flagged as consumed
                                consumeThis = itemCond.isConsume();
                                break;
                            default:
                                consumeThis = false;
                                break;
                        }

                        if (consumeThis) {
                            MythsAndLegends.getLogger().debug("Force Spawn (Mode {}): Consuming additional Custom Item: {} x{}", mode, itemCond.getItemId(), itemCond.getCount());
                            // The id is looked up in the item registry and converted to its item.
                            // The configured bundle flag is passed for both boolean parameters of
                            // the removal call.
                            InventoryUtils.removeItemFromInventory(player,
                                    class_7923.field_41178.method_10223(itemCond.getItemId()).method_8389(),
                                    itemCond.getCount(), MythsAndLegends.getConfigManager().getConfig().inventory_check_bundles,
                                    MythsAndLegends.getConfigManager().getConfig().inventory_check_bundles);

                            // Marked as attempted whether or not the full count was present; the
                            // shortfall is not tracked for custom items.
                            removalAttempted = true;
                        }
                    }
                }
                // Zygarde Components Consumption Check
                else if (appendage instanceof ZygardeCubeChargeCondition zygardeCond) {
                    // Zygarde components are consumed only in modes 2 and 3; mode 4 leaves them,
                    // unlike flagged custom items.
                    boolean consumeThis;
                    switch (mode) {
                        case 2:
                            consumeThis = true;
                            break;
                        case 3:
                            consumeThis = true;
                            break;
                        default:
                            consumeThis = false;
                            break;
                    }

                    if (consumeThis) {
                        int cells = zygardeCond.getRequired_cells();
                        int cores = zygardeCond.getRequired_cores();
                        if (cells > 0 || cores > 0) {
                            MythsAndLegends.getLogger().debug("Force Spawn (Mode {}): Consuming additional Zygarde components: {} cells, {} cores", mode, cells, cores);
                            // The boolean result is not used here; any shortfall has already been
                            // turned into debt inside the call.
                            removeZygardeComponentsFromPlayer(player, cells, cores);
                            removalAttempted = true;
                        }
                    }
                }
            }
        }

        if (removalAttempted) {
            MythsAndLegends.getLogger().debug("Force Spawn: Additional item consumption finished for mode {}. Triggering inventory update.", mode);
            // Player data is refreshed once after all removals rather than after each item.
            PlayerDataUtils.updatePlayerData(player);
        } else {
            MythsAndLegends.getLogger().debug("Force Spawn: No additional items required or consumed for mode {}.", mode);
        }
    }

    /**
     * Removes cells and cores from the first Zygarde cube found on the player. Any part that
     * cannot be removed is added as debt for the player under the cell or core item id. Returns
     * true only when both requested amounts came out in full.
     */
    private static boolean removeZygardeComponentsFromPlayer(class_3222 player, int cellsToRemove, int coresToRemove) {
        if (cellsToRemove <= 0 && coresToRemove <= 0) {
            MythsAndLegends.getLogger().trace("Force Spawn Removal: No Zygarde components specified for removal.");
            return false;
        }
        // With no cube at all, the else branch below adds the whole requested amount as debt.
        class_1799 zygardeCubeStack = ZygardeUtil.findZygardeCube(player);

        if (zygardeCubeStack != null && !zygardeCubeStack.method_7960()) {
            MythsAndLegends.getLogger().debug("Force Spawn Removal: Found Zygarde Cube. Attempting to remove {} cells, {} cores.", cellsToRemove, coresToRemove);
            int cellsActuallyRemoved = 0;
            int coresActuallyRemoved = 0;
            boolean fullCellRemoval = true;
            boolean fullCoreRemoval = true;

            if (cellsToRemove > 0) {
                // removeCells reports how many it took, which may be fewer than asked; e.g. asking
                // for 10 with 7 in the cube gives a debt of 3 cells.
                cellsActuallyRemoved = ZygardeCubeBundleItem.removeCells(zygardeCubeStack, cellsToRemove);
                if (cellsActuallyRemoved != cellsToRemove) {
                    fullCellRemoval = false;
                    int debtCells = cellsToRemove - cellsActuallyRemoved;
                    MythsAndLegends.getLogger().warn("Force Spawn Removal: Failed to remove required {} cells. Removed: {}. Adding debt for {}.", cellsToRemove, cellsActuallyRemoved, debtCells);
                    class_2960 cellId = Items.ZYGARDE_CELL.getId();
                    if (cellId != null) MythsAndLegends.getDebtUtils().addDebt(player.method_5667(), cellId, debtCells);
                    else MythsAndLegends.getLogger().error("Cannot add Zygarde Cell debt: Cell Item ID is null!");
                } else {
                    MythsAndLegends.getLogger().debug("Force Spawn Removal: Successfully removed {} cells.", cellsActuallyRemoved);
                }
            }

            if (coresToRemove > 0) {
                // Cores follow the same shortfall-to-debt rule as cells, handled independently, so
                // one can succeed while the other goes into debt.
                coresActuallyRemoved = ZygardeCubeBundleItem.removeCores(zygardeCubeStack, coresToRemove);
                if (coresActuallyRemoved != coresToRemove) {
                    fullCoreRemoval = false;
                    int debtCores = coresToRemove - coresActuallyRemoved;
                    MythsAndLegends.getLogger().warn("Force Spawn Removal: Failed to remove required {} cores. Removed: {}. Adding debt for {}.", coresToRemove, coresActuallyRemoved, debtCores);
                    class_2960 coreId = Items.ZYGARDE_CORE.getId();
                    if (coreId != null) MythsAndLegends.getDebtUtils().addDebt(player.method_5667(), coreId, debtCores);
                    else MythsAndLegends.getLogger().error("Cannot add Zygarde Core debt: Core Item ID is null!");
                } else {
                    MythsAndLegends.getLogger().debug("Force Spawn Removal: Successfully removed {} cores.", coresActuallyRemoved);
                }
            }

            // Marks the player's inventory as changed after the cube's contents were edited in
            // place.
            player.method_31548().method_5431();

            boolean overallSuccess = fullCellRemoval && fullCoreRemoval;
            if (overallSuccess) {
                MythsAndLegends.getLogger().info("Force Spawn Removal: Successfully removed exact required amounts ({} cells, {} cores) from Zygarde Cube.", cellsToRemove, coresToRemove);
            } else {
                MythsAndLegends.getLogger().warn("Force Spawn Removal: Failed to remove exact required amounts (Needed:{}/{}, Removed:{}/{}. Debt may have been added.", cellsToRemove, coresToRemove, cellsActuallyRemoved, coresActuallyRemoved);
            }
            return overallSuccess;

        } else {
            // No cube was found: nothing can be removed, so each positive requested amount is
            // recorded as debt in full. The method returns false even when debt was added.
            MythsAndLegends.getLogger().warn("Force Spawn Removal: Could not find a Zygarde Cube in {}'s inventory.", player.method_5477().getString());
            DebtUtils debtUtils = MythsAndLegends.getDebtUtils();
            UUID playerUuid = player.method_5667();
            boolean debtAdded = false;
            if (cellsToRemove > 0) {
                class_2960 cellId = Items.ZYGARDE_CELL.getId();
                if (cellId != null) {
                    MythsAndLegends.getLogger().debug("Force Spawn Removal: Adding debt for {} cells (cube not found).", cellsToRemove);
                    debtUtils.addDebt(playerUuid, cellId, cellsToRemove);
                    debtAdded = true;
                } else MythsAndLegends.getLogger().error("Cannot add Zygarde Cell debt: Cell Item ID is null!");
            }
            if (coresToRemove > 0) {
                class_2960 coreId = Items.ZYGARDE_CORE.getId();
                if (coreId != null) {
                    MythsAndLegends.getLogger().debug("Force Spawn Removal: Adding debt for {} cores (cube not found).", coresToRemove);
                    debtUtils.addDebt(playerUuid, coreId, coresToRemove);
                    debtAdded = true;
                } else MythsAndLegends.getLogger().error("Cannot add Zygarde Core debt: Core Item ID is null!");
            }
            return false;
        }
    }
}
