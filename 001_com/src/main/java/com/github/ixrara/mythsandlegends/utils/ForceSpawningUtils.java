/*
 * Forces a Cobblemon spawn tied to a key item for a server player, reached either from an item use
 * or from a command with an explicit item path, and both entry points feed forceSpawnInternal.
 * That method runs its gates in a fixed order: feature enabled, world flag, key item resolvable,
 * item allowed, key item owned, cooldown and voucher. It then starts the cooldown, builds a
 * spawning zone around the player, resolves spawnable positions and samples them at random until
 * it finds a SpawnDetail whose conditions name the key item. The chosen action is completed
 * through executeSpawnAction, after which extra items named by the detail may be taken from the
 * inventory, with Zygarde shortfalls recorded as debt. Most failures and the success are reported
 * through sendFeedback.
 */
package com.github.ixrara.mythsandlegends.utils;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.PlayerSpawnerAccessor;
import com.cobblemon.mod.common.api.spawning.SpawnBucket;
import com.cobblemon.mod.common.api.spawning.SpawnCause;
import com.cobblemon.mod.common.api.spawning.SpawningZone;
import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import com.cobblemon.mod.common.api.spawning.detail.EntitySpawnResult;
import com.cobblemon.mod.common.api.spawning.detail.SpawnAction;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.position.AreaSpawnablePosition;
import com.cobblemon.mod.common.api.spawning.position.calculators.SpawnablePositionCalculator;
import com.cobblemon.mod.common.api.spawning.selection.SpawnSelectionData;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.SpawningZoneInput;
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
import java.util.Random;
import java.util.UUID;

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
 * Holds only static methods and no fields; config, cooldown storage and debt utilities are fetched
 * from MythsAndLegends each time they are needed.
 */
public class ForceSpawningUtils {

    /**
     * Only a class_3222 player reaches the spawn logic; any other playerEntity gets
     * class_1269.field_5814 at once. This path passes consumeVoucher true and ignoreCooldown
     * false, and the stack from method_5998(hand) is what gets checked against the allowed key
     * items.
     */
    public static class_1269 forceSpawnFromItemUse(class_1937 world, class_1657 playerEntity, class_1268 hand, String keyItemIdentifierPath) {
        if (playerEntity instanceof class_3222 serverPlayer) {
            return forceSpawnInternal(world, serverPlayer, keyItemIdentifierPath, true, false, null, playerEntity.method_5998(hand));
        }
        return class_1269.field_5814;
    }

    /**
     * The key item is looked up as mythsandlegends:<path>, and a new one-item stack of it is
     * passed instead of a held stack, so the allowed-list check tests the key item itself. If the
     * lookup fails, class_1799.field_8037 is passed, but forceSpawnInternal then rejects the same
     * unresolved path with the internal error before the stack matters.
     */
    public static class_1269 forceSpawnByKeyItem(class_1937 world, class_3222 playerEntity,
                                                   String keyItemIdentifierPath, boolean consumeVoucher, boolean ignoreCooldown,
                                                   class_2168 feedbackSource) {

        class_2960 itemId = class_2960.method_60655("mythsandlegends", keyItemIdentifierPath);
        class_1792 keyItem = class_7923.field_41178.method_17966(itemId).orElse(null);
        class_1799 itemStackUsed = keyItem != null ? new class_1799(keyItem) : class_1799.field_8037;
        return forceSpawnInternal(world, playerEntity, keyItemIdentifierPath, consumeVoucher, ignoreCooldown, feedbackSource, itemStackUsed);
    }

    /**
     * Each gate returns class_1269.field_5814 before anything is changed, and the cooldown
     * timestamp is written only after all gates pass, so later failures (no spawner, no positions,
     * no match, failed action) still leave the item on cooldown. class_1269.field_5812 is returned
     * only after an action completed without its future failing.
     */
    private static class_1269 forceSpawnInternal(class_1937 world, class_3222 serverPlayer, String keyItemIdentifierPath,
                                                   boolean consumeVoucher, boolean ignoreCooldown,
                                                   class_2168 feedbackSource,
                                                   class_1799 itemStackUsed)
    {
        ConfigVariables modConfig = MythsAndLegends.getConfigManager().getConfig();
        ItemCooldownStorage cooldownStorage = MythsAndLegends.getItemCooldownStorage();

        if (!modConfig.enable_force_spawning) {
            sendFeedback(feedbackSource, serverPlayer, class_2561.method_43471("commands.mythsandlegends.forcespawn.error.disabled"));
            return class_1269.field_5814;
        }

        // Checked after the enable flag, so the disabled message is still sent in this case; this
        // branch itself sends no feedback.
        if (world.field_9236) {
            return class_1269.field_5814;
        }

        UUID playerId = serverPlayer.method_5667();
        class_1792 item = itemStackUsed.method_7909();
        class_2960 itemId = class_7923.field_41178.method_10221(item);
        class_2960 requiredKeyItemId = class_2960.method_60655("mythsandlegends", keyItemIdentifierPath);
        class_1792 requiredKeyItem = class_7923.field_41178.method_17966(requiredKeyItemId).orElse(null);

        if (requiredKeyItem == null) {
            sendFeedback(feedbackSource, serverPlayer, class_2561.method_43469("commands.mythsandlegends.forcespawn.error.internal", "Invalid Key Item Path"));
            return class_1269.field_5814;
        }

        // A stack whose item is class_1802.field_8162 is replaced by the required key item and
        // skips the allowed-list check; any other item must appear in Items.KEY_ITEM_IDS, though
        // it need not be the same item as requiredKeyItem.
        if (item == class_1802.field_8162) {
            item = requiredKeyItem;
            itemId = requiredKeyItemId;
        } else if (!Items.KEY_ITEM_IDS.contains(itemId)) {
            sendFeedback(feedbackSource, serverPlayer, class_2561.method_43469("commands.mythsandlegends.forcespawn.error.invalid_item", itemId.toString()));
            return class_1269.field_5814;
        }

        // Cooldown and voucher bookkeeping below are keyed on this item, which can differ from
        // requiredKeyItem when the held stack is another allowed key item, while ownership is
        // checked against requiredKeyItem.
        final class_1792 finalItem = item;
        final class_2960 finalItemId = itemId;

        // Ownership comes from the player's stored data, not from the held stack, so a command
        // caller with a fresh stack still needs the key item recorded there.
        if (!PlayerDataUtils.getPlayerData(serverPlayer).hasItem(requiredKeyItem)) {
            String readableName = requiredKeyItem.method_7848().getString();
            sendFeedback(feedbackSource, serverPlayer, class_2561.method_43469("commands.mythsandlegends.forcespawn.error.missing_key_item", readableName));
            return class_1269.field_5814;
        }

        // Both values are read once per call, so the voucher message shows the same maximum that
        // the check used.
        int cooldownSeconds = modConfig.force_spawn_item_cooldown;
        int maxVouchers = modConfig.force_spawning_vouchers;

        // Cooldown Check (skip if ignoreCooldown is true)
        if (!ignoreCooldown) {
            // Skipped entirely when a command caller passes ignoreCooldown; the item-use path
            // never skips it. Any positive remainder aborts with the formatted time.
            int remainingTicks = ItemCooldownStorage.calculateRemainingCooldownTicks(cooldownStorage, playerId, finalItem, cooldownSeconds);
            if (remainingTicks > 0) {
                String time = Commands.formatTicksToTime(remainingTicks);
                sendFeedback(feedbackSource, serverPlayer, class_2561.method_43469("commands.mythsandlegends.forcespawn.error.cooldown", time));
                return class_1269.field_5814;
            }
        }

        // Voucher Check
        if (modConfig.enable_vouchers && consumeVoucher) {
            // Asks only whether one voucher is available against the configured maximum; nothing
            // is deducted in this method, and the check runs only when both enable_vouchers and
            // consumeVoucher are true.
            if (!cooldownStorage.hasEnoughVouchers(playerId, finalItem, 1, maxVouchers)) {
                sendFeedback(feedbackSource, serverPlayer, class_2561.method_43469("commands.mythsandlegends.forcespawn.error.no_vouchers", maxVouchers));
                return class_1269.field_5814;
            }
        }

        // Start Cooldown
        cooldownStorage.saveCooldownTimestamp(playerId, finalItem);
        // The timestamp above is saved even when ignoreCooldown is set or cooldownSeconds is 0;
        // the player-side cooldown is applied only for a positive value, scaled by 20, so 30
        // seconds gives 600.
        if (cooldownSeconds > 0) {
            serverPlayer.method_7357().method_7906(finalItem, cooldownSeconds * 20);
        }

        MythsAndLegends.getLogger().debug("Attempting force spawn for key item condition {} triggered by {}", keyItemIdentifierPath, serverPlayer.method_5477().getString());

        // A null spawner is reported as an internal error after the cooldown has already started.
        PlayerSpawner playerSpawner = ((PlayerSpawnerAccessor) serverPlayer).getPlayerSpawner();
        if (playerSpawner == null) {
            MythsAndLegends.getLogger().error("No PlayerSpawner found for player {}", playerId);
            sendFeedback(feedbackSource, serverPlayer, class_2561.method_43469("commands.mythsandlegends.forcespawn.error.internal", "No Spawner"));
            return class_1269.field_5814;
        }

        // Bucket names are compared case-insensitively with force_spawning_spawn_pool, and the
        // first match wins. Null means no fixed pool, in which case each sampling attempt below
        // lets the spawner choose a bucket.
        SpawnBucket spawnBucketFromConfig = Cobblemon.INSTANCE.getBestSpawner().getConfig().getBuckets().stream()
                .filter(b -> modConfig.force_spawning_spawn_pool.equalsIgnoreCase(b.getName()))
                .findFirst()
                .orElse(null);

        if (spawnBucketFromConfig == null) {
            MythsAndLegends.getLogger().warn("Configured force spawn pool '{}' not found. Falling back to normal bucket selection.", modConfig.force_spawning_spawn_pool);
        }

        // SPAWNING AREA & PROCESS
        CobblemonConfig cobbleConfig = Cobblemon.INSTANCE.getConfig();
        // A config value of -1 means the Cobblemon spawning zone size is used; any other value is
        // taken as given, so 0 or other negatives reach the abort below.
        int sliceDiameter = (modConfig.force_spawn_check_width == -1) ? cobbleConfig.getSpawningZoneDiameter() : modConfig.force_spawn_check_width;
        int sliceHeight = (modConfig.force_spawn_check_height == -1) ? cobbleConfig.getSpawningZoneHeight() : modConfig.force_spawn_check_height;

        if (sliceDiameter <= 0 || sliceHeight <= 0) {
            MythsAndLegends.getLogger().warn("Invalid slice dimensions configured or defaulted: height={}, diameter={}. Aborting spawn.", sliceHeight, sliceDiameter);
            sendFeedback(feedbackSource, serverPlayer, class_2561.method_43471("commands.mythsandlegends.forcespawn.error.invalid_dimensions"));
            return class_1269.field_5814;
        }

        // The slice is centred on the player; x = 100.5 with diameter 8 gives floor(100.5 - 4.0) =
        // 96, so the slice spans x 96 to 103.
        int baseX = (int) Math.floor(serverPlayer.method_23317() - sliceDiameter / 2.0f);
        int baseY = (int) Math.floor(serverPlayer.method_23318() - sliceHeight / 2.0f);
        int baseZ = (int) Math.floor(serverPlayer.method_23321() - sliceDiameter / 2.0f);

        int minY = world.method_31607();
        // The upper bound is the lower of world.method_31600() - 1 and the player's world
        // method_31605(), minus the slice height, so the slice top stays within it. Because
        // Math.max is applied last, minY wins when maxY falls below it, as happens when the slice
        // is taller than the available range.
        int maxY = Math.min(world.method_31600() -1, serverPlayer.method_37908().method_31605() ) - sliceHeight;
        baseY = Math.max(minY, Math.min(baseY, maxY));

        SpawnCause cause = new SpawnCause(playerSpawner, serverPlayer);
        // Width and depth both use sliceDiameter, so the zone is a square column sliceHeight
        // blocks tall starting at the base corner.
        SpawningZoneInput spawningZoneInput = new SpawningZoneInput(
                cause,
                (class_3218) world,
                baseX, baseY, baseZ,
                sliceDiameter, sliceHeight, sliceDiameter
        );

        MythsAndLegends.getLogger().debug("Calculated SpawningArea input for force spawn: {}", spawningZoneInput);

        try {
            // Generating the zone and resolving positions can throw. An IllegalStateException from
            // anywhere in this block outside the inner try is reported as an invalid area, and
            // anything else as an unexpected internal error, which includes a failure while
            // consuming items after a spawn that already happened.
            SpawningZone spawningZone = playerSpawner.getGenerator().generate(playerSpawner, spawningZoneInput);
            MythsAndLegends.getLogger().debug("Generated SpawningZone for force spawn: {}", spawningZone);

            // Resolve Contexts
            List<AreaSpawnablePosition> contexts = playerSpawner.getResolver().resolve(
                    playerSpawner,
                    SpawnablePositionCalculator.Companion.getPrioritizedAreaCalculators(),
                    spawningZone
            );

            // An empty list would make random.nextInt(0) throw in the loop, so it becomes a
            // no_context message here instead.
            if (contexts.isEmpty()) {
                MythsAndLegends.getLogger().debug("No spawnable contexts found after resolving slice for area: {}", spawningZoneInput);
                sendFeedback(feedbackSource, serverPlayer, class_2561.method_43471("commands.mythsandlegends.forcespawn.error.no_context"));
                return class_1269.field_5814;
            }
            MythsAndLegends.getLogger().debug("Found {} spawnable contexts for force spawn.", contexts.size());

            // Find Matching SpawnDetail Manually
            Random random = new Random();
            // Positions are drawn with replacement, so with few contexts the same one may be tried
            // many times; the cap bounds the work when no detail names the key item.
            final int MAX_TRIES = 400;
            SpawnAction<?> chosenAction = null;
            SpawnDetail chosenDetail = null;

            searchLoop:
            for (int attempt = 0; attempt < MAX_TRIES && chosenAction == null; attempt++) {
                AreaSpawnablePosition context = contexts.get(random.nextInt(contexts.size()));
                // Influences are reset from a fresh copy on every attempt, so nothing from an
                // earlier pick of the same context carries into bucket choice or matching.
                context.getInfluences().clear();
                context.getInfluences().addAll(playerSpawner.copyInfluences());

                // Without a configured pool the bucket is chosen per attempt, so different
                // attempts can search different buckets.
                SpawnBucket bucketForMatching = (spawnBucketFromConfig != null) ? spawnBucketFromConfig : playerSpawner.chooseBucket(cause, context.getInfluences());
                List<SpawnDetail> matchingDetails = playerSpawner.getMatchingSpawns(bucketForMatching, context);

                if (matchingDetails == null || matchingDetails.isEmpty()) {
                    continue;
                }

                for (SpawnDetail detail : matchingDetails) {
                    if (detail == null) continue;

                    // With a configured pool, details from any other bucket are skipped even if
                    // getMatchingSpawns returned them.
                    if (spawnBucketFromConfig != null && !detail.getBucket().getName().equalsIgnoreCase(spawnBucketFromConfig.getName())) {
                        continue;
                    }

                    // The first qualifying detail in list order wins, and break searchLoop leaves
                    // both loops. If choose yields null, the check after the loop reports no match
                    // even though a detail qualified.
                    if (isSpawnDetailForKeyItem(detail, keyItemIdentifierPath)) {
                        MythsAndLegends.getLogger().debug("[ForceSpawn] Attempt {}: Found matching SpawnDetail '{}' for key item '{}'", attempt + 1, detail.getId(), keyItemIdentifierPath);
                        SpawnAction<?> action = detail.choose(context, detail.getBucket(), SpawnSelectionData.Companion.getEMPTY());
                        chosenAction = action;
                        chosenDetail = detail;
                        break searchLoop;
                    }
                }
            }

            if (chosenAction == null || chosenDetail == null) {
                MythsAndLegends.getLogger().debug("[ForceSpawn] No matching SpawnDetail found for keyItem='{}' after {} attempts.", keyItemIdentifierPath, MAX_TRIES);
                sendFeedback(feedbackSource, serverPlayer, class_2561.method_43469("commands.mythsandlegends.forcespawn.error.no_match", keyItemIdentifierPath));
                return class_1269.field_5814;
            }

            // Execute the Chosen Action
            try {
                // Kept in its own try so a failed action, including the IllegalStateException
                // thrown by executeSpawnAction, gets the action_failed message rather than being
                // read as an invalid area by the outer catch.
                executeSpawnAction(chosenAction);
            } catch (Exception e) {
                MythsAndLegends.getLogger().error("Error executing spawn action for key item {}", keyItemIdentifierPath, e);
                sendFeedback(feedbackSource, serverPlayer, class_2561.method_43471("commands.mythsandlegends.forcespawn.error.action_failed"));
                return class_1269.field_5814;
            }

            // Consume additional items AFTER successful spawn if configured
            consumeAdditionalItemsAfterForceSpawn(serverPlayer, chosenDetail, modConfig.item_consumption_mode);

            // Additional items have already been taken by this point; a null display name falls
            // back to the generic success message.
            String displayName = chosenDetail.getDisplayName();
            if (displayName != null) {
                sendFeedback(feedbackSource, serverPlayer, class_2561.method_43469("commands.mythsandlegends.forcespawn.success_spawned", displayName));
            } else {
                MythsAndLegends.getLogger().warn("SpawnDetail {} provided a null display name. Using generic success message.", chosenDetail.getId());
                sendFeedback(feedbackSource, serverPlayer, class_2561.method_43471("commands.mythsandlegends.forcespawn.success"));
            }

            return class_1269.field_5812;

        } catch (IllegalStateException e) {
            MythsAndLegends.getLogger().error("Failed to prospect area during force spawn: {}", spawningZoneInput, e);
            sendFeedback(feedbackSource, serverPlayer, class_2561.method_43471("commands.mythsandlegends.forcespawn.error.invalid_area"));
            return class_1269.field_5814;
        } catch (Exception e) {
            MythsAndLegends.getLogger().error("Unexpected error during force spawn process for key item {}", keyItemIdentifierPath, e);
            sendFeedback(feedbackSource, serverPlayer, class_2561.method_43469("commands.mythsandlegends.forcespawn.error.internal", "Unexpected Error"));
            return class_1269.field_5814;
        }
    }

    /**
     * A command source, when given, receives the message; otherwise it goes to the player through
     * method_7353 with true. With both null nothing is sent.
     */
    private static void sendFeedback(class_2168 source, class_3222 player, class_2561 message) {
        if (source != null) {
            source.method_9213(message);
        } else if (player != null) {
            player.method_7353(message, true);
        }
    }

    /**
     * Matches on the identifier path only, case-insensitively, so a KeyItemCondition in any
     * namespace with the same path counts. The first qualifying appendage across all conditions
     * returns true.
     */
    private static boolean isSpawnDetailForKeyItem(SpawnDetail detail, String keyItemIdentifierPath) {
        MythsAndLegends.getLogger().debug("Checking Detail: {} against KeyItemPath: {}", detail.getId(), keyItemIdentifierPath);
        for (SpawningCondition<?> condition : detail.getConditions()) {
            for (AppendageCondition appendage : condition.getAppendages()) {
                if (appendage instanceof KeyItemCondition keyItemCondition) {
                    class_2960 conditionIdentifier = keyItemCondition.getKeyItemId();
                    if (conditionIdentifier != null && conditionIdentifier.method_12832().equalsIgnoreCase(keyItemIdentifierPath)) {
                        MythsAndLegends.getLogger().debug("Match found via KeyItemCondition appendage: {}", conditionIdentifier);
                        return true;
                    }
                }
                // Any ZygardeCubeChargeCondition that requires at least one cell or core matches
                // only when the key item path resolves to a Zygarde cube item. This test runs per
                // appendage, after the KeyItemCondition test on the same appendage.
                if (appendage instanceof ZygardeCubeChargeCondition zygardeCubeChargeCondition) {
                    if ((zygardeCubeChargeCondition.getRequired_cells() > 0 || zygardeCubeChargeCondition.getRequired_cores() > 0) && class_7923.field_41178.method_17966(class_2960.method_60655("mythsandlegends", keyItemIdentifierPath)).orElse(null) instanceof ZygardeCubeBundleItem) { return true; }
                }
            }
        }
        MythsAndLegends.getLogger().debug("No matching KeyItemCondition found for path: {}", keyItemIdentifierPath);
        return false;
    }

    /**
     * Completes the action, then attaches handlers that ignore the result and turn a failed future
     * into null. If the future has completed exceptionally, an exception is thrown, so the caller
     * does not count the spawn as successful or consume the additional items.
     */
    public static void executeSpawnAction(SpawnAction<?> spawnAction) {
        spawnAction.complete();
        if (spawnAction.getFuture().isCompletedExceptionally()) {
            throw new IllegalStateException("Spawn action completed exceptionally");
        }
        spawnAction.getFuture().thenAccept(result -> {
            if (result instanceof EntitySpawnResult result1) {}
        }).exceptionally(throwable -> {return null;});
    }

    /**
     * Called only after a successful spawn. It walks every appendage of every condition on the
     * chosen detail and removes what the mode allows; the Zygarde removal result is not inspected,
     * so removalAttempted is set whether or not the full amount came out.
     */
    private static void consumeAdditionalItemsAfterForceSpawn(class_3222 player, SpawnDetail detail, int consumptionMode) {
        // Modes 0 and 1 consume no additional items
        if (consumptionMode == 0 || consumptionMode == 1) {
            MythsAndLegends.getLogger().debug("Force Spawn: Skipping additional item consumption for mode {}", consumptionMode);
            return;
        }

        MythsAndLegends.getLogger().debug("Force Spawn: Checking for additional items to consume for detail {} with mode {}", detail.getName(), consumptionMode);
        boolean removalAttempted = false;

        for (SpawningCondition<?> condition : detail.getConditions()) {
            List<AppendageCondition> appendages = condition.getAppendages();
            if (appendages == null || appendages.isEmpty()) {
                continue;
            }
            for (AppendageCondition appendage : appendages) {
                if (appendage instanceof CustomItemsCondition customItemsCond) {
                    List<CustomItemsCondition.CustomItemCondition> items = customItemsCond.getItemConditions();
                    if (items != null) {
                        for (CustomItemsCondition.CustomItemCondition itemCond : items) {
                            if (itemCond == null || itemCond.getItemId() == null) continue;
                            // Determine if it should be consumed based on mode and item config
                            boolean consumeThis = switch (consumptionMode) {
                                // Modes 2 and 3 take every listed item, mode 4 takes only entries
                                // flagged isConsume, and other values reach default and take
                                // nothing. Under mode 4, two entries of which only one has
                                // isConsume true remove just that one.
                                case 2, 3 -> true;
                                case 4 -> itemCond.isConsume();
                                default -> false;
                            };

                            if (consumeThis) {
                                MythsAndLegends.getLogger().debug("Force Spawn (Mode {}): Consuming additional Custom Item: {} x{}", consumptionMode, itemCond.getItemId(), itemCond.getCount());
                                // The item is looked up by its registry ID and getCount() of it is
                                // removed; the same inventory_check_bundles setting is passed for
                                // both trailing flags.
                                InventoryUtils.removeItemFromInventory(player,
                                        class_7923.field_41178.method_10223(itemCond.getItemId()).method_8389(), // Get item from its ID
                                        itemCond.getCount(),
                                        MythsAndLegends.getConfigManager().getConfig().inventory_check_bundles,
                                        MythsAndLegends.getConfigManager().getConfig().inventory_check_bundles
                                );
                                removalAttempted = true;
                            }
                        }
                    }
                } else if (appendage instanceof ZygardeCubeChargeCondition zygardeCond) {
                    // Consume Zygarde components if mode 2 or 3
                    boolean consumeThis = switch (consumptionMode) {
                        // Unlike custom items, Zygarde components are not taken under mode 4; only
                        // modes 2 and 3 take them.
                        case 2, 3 -> true;
                        default -> false;
                    };

                    if (consumeThis) {
                        int cells = zygardeCond.getRequired_cells();
                        int cores = zygardeCond.getRequired_cores();
                        // A condition with zero cells and zero cores is skipped without counting
                        // as an attempt.
                        if (cells > 0 || cores > 0) {
                            MythsAndLegends.getLogger().debug("Force Spawn (Mode {}): Consuming additional Zygarde components: {} cells, {} cores", consumptionMode, cells, cores);
                            removeZygardeComponentsFromPlayer(player, cells, cores);
                            removalAttempted = true;
                        }
                    }
                }
            }
        }

        // Trigger synchronization if any removal was attempted
        if (removalAttempted) {
            // Player data is refreshed once, after all removals, and only when some removal was
            // tried.
            MythsAndLegends.getLogger().debug("Force Spawn: Additional item consumption finished for mode {}. Triggering inventory update.", consumptionMode);
            PlayerDataUtils.updatePlayerData(player);
        } else {
            MythsAndLegends.getLogger().debug("Force Spawn: No additional items required or consumed for mode {}.", consumptionMode);
        }
    }

    /**
     * Returns true only when both requested counts were removed in full. A shortfall becomes debt
     * for the missing amount and yields false, as does a missing cube. Cells are handled before
     * cores, both against the same cube stack.
     */
    private static boolean removeZygardeComponentsFromPlayer(class_3222 player, int cellsToRemove, int coresToRemove) {
        // Early exit if no removal needed
        if (cellsToRemove <= 0 && coresToRemove <= 0) {
            MythsAndLegends.getLogger().trace("Force Spawn Removal: No Zygarde components specified for removal.");
            return false; // No removal attempted
        }

        // A null stack or one for which method_7960 is true counts as no cube; the full requested
        // counts then become debt and nothing is removed.
        class_1799 zygardeCubeStack = ZygardeUtil.findZygardeCube(player);

        if (zygardeCubeStack == null || zygardeCubeStack.method_7960()) {
            MythsAndLegends.getLogger().warn("Force Spawn Removal: Could not find a Zygarde Cube in {}'s inventory.", player.method_5477().getString());

            // Add debt for both if cube wasn't found
            DebtUtils debtUtils = MythsAndLegends.getDebtUtils();
            UUID playerUuid = player.method_5667();
            boolean debtAdded = false;
            if (cellsToRemove > 0) {
                class_2960 cellId = Items.ZYGARDE_CELL.getId();
                if (cellId != null) {
                    MythsAndLegends.getLogger().debug("Force Spawn Removal: Adding debt for {} cells (cube not found).", cellsToRemove);
                    debtUtils.addDebt(playerUuid, cellId, cellsToRemove);
                    debtAdded = true;
                } else {
                    MythsAndLegends.getLogger().error("Cannot add Zygarde Cell debt: Cell Item ID is null!");
                }
            }
            if (coresToRemove > 0) {
                class_2960 coreId = Items.ZYGARDE_CORE.getId();
                if (coreId != null) {
                    MythsAndLegends.getLogger().debug("Force Spawn Removal: Adding debt for {} cores (cube not found).", coresToRemove);
                    debtUtils.addDebt(playerUuid, coreId, coresToRemove);
                    debtAdded = true;
                } else {
                    MythsAndLegends.getLogger().error("Cannot add Zygarde Core debt: Core Item ID is null!");
                }
            }
            // Return false as components weren't actually removed, even if debt added
            return false;
        }

        MythsAndLegends.getLogger().debug("Force Spawn Removal: Found Zygarde Cube. Attempting to remove {} cells, {} cores.", cellsToRemove, coresToRemove);

        int cellsActuallyRemoved = 0;
        int coresActuallyRemoved = 0;
        boolean fullCellRemoval = true;
        boolean fullCoreRemoval = true;

        // Try to remove cells first
        if (cellsToRemove > 0) {
            // Debt is the shortfall: 10 cells requested with 6 removed adds a debt of 4 under the
            // cell item ID.
            cellsActuallyRemoved = ZygardeCubeBundleItem.removeCells(zygardeCubeStack, cellsToRemove);
            if (cellsActuallyRemoved != cellsToRemove) {
                fullCellRemoval = false;
                int debtCells = cellsToRemove - cellsActuallyRemoved;
                MythsAndLegends.getLogger().warn("Force Spawn Removal: Failed to remove required {} cells. Removed: {}. Adding debt for {}.", cellsToRemove, cellsActuallyRemoved, debtCells);
                class_2960 cellId = Items.ZYGARDE_CELL.getId();
                if (cellId != null) {
                    MythsAndLegends.getDebtUtils().addDebt(player.method_5667(), cellId, debtCells);
                } else {
                    MythsAndLegends.getLogger().error("Cannot add Zygarde Cell debt: Cell Item ID is null!");
                }
            } else {
                MythsAndLegends.getLogger().debug("Force Spawn Removal: Successfully removed {} cells.", cellsActuallyRemoved);
            }
        }

        // Try to remove cores
        if (coresToRemove > 0) {
            // Same shortfall rule as for cells: 3 cores requested with 1 removed adds a debt of 2
            // under the core item ID.
            coresActuallyRemoved = ZygardeCubeBundleItem.removeCores(zygardeCubeStack, coresToRemove);
            if (coresActuallyRemoved != coresToRemove) {
                fullCoreRemoval = false;
                int debtCores = coresToRemove - coresActuallyRemoved;
                MythsAndLegends.getLogger().warn("Force Spawn Removal: Failed to remove required {} cores. Removed: {}. Adding debt for {}.", coresToRemove, coresActuallyRemoved, debtCores);
                class_2960 coreId = Items.ZYGARDE_CORE.getId();
                if (coreId != null) {
                    MythsAndLegends.getDebtUtils().addDebt(player.method_5667(), coreId, debtCores);
                } else {
                    MythsAndLegends.getLogger().error("Cannot add Zygarde Core debt: Core Item ID is null!");
                }
            } else {
                MythsAndLegends.getLogger().debug("Force Spawn Removal: Successfully removed {} cores.", coresActuallyRemoved);
            }
        }

        // Mark the inventory changed after modifying the cube
        player.method_31548().method_5431();

        // Overall success requires both cells and cores to be fully removed
        boolean overallSuccess = fullCellRemoval && fullCoreRemoval;
        // Logged at info only when both counts came out exactly, matching the return value.
        if (overallSuccess) {
            MythsAndLegends.getLogger().info("Force Spawn Removal: Successfully removed exact required amounts ({} cells, {} cores) from Zygarde Cube.", cellsToRemove, coresToRemove);
        } else {
            MythsAndLegends.getLogger().warn("Force Spawn Removal: Failed to remove exact required amounts (Needed:{}/{}, Removed:{}/{}. Debt may have been added.", cellsToRemove, coresToRemove, cellsActuallyRemoved, coresActuallyRemoved);
        }

        return overallSuccess;
    }
}
