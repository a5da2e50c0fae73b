/*
 * Injected into Cobblemon's SpawnAction.run just after its first call to getWorld on the spawning
 * context. It takes items from the player whose spawner caused the spawn, according to the item
 * conditions attached to the spawn detail. For each condition it reads the appendages through
 * SpawningConditionMixin. It first notes whether any plain or secondary item condition is present,
 * then walks the appendages again and removes items as the config flags allow. When a removal
 * fails, the count is recorded as a debt in the MythsAndLegends config folder. The player's
 * inventory is rechecked after every attempt.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.mixins;

import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.spawning.detail.SpawnAction;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.Spawner;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.Cobblemon_MythsAndLegends_Addon;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.spawning.condition.MythsAndLegendsConditions;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.spawning.condition.items.ItemCondition;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.spawning.condition.keyitem.KeyItemConditions;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.spawning.condition.keyitem.custom.CustomKeyItemCondition;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.cobblemon.spawning.condition.keyitem.custom.CustomSecondaryItemCondition;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.config.ModConfig;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.utils.DebtUtils;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.utils.InventoryUtils;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.utils.PlayerDataManager;

import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SpawnAction.class)
public abstract class SpawnActionMixin {

    /**
     * Shadowed from SpawnAction so the injected code sees the context and detail of the action
     * being run.
     */
    @Final
    @Shadow
    private SpawningContext ctx;

    @Final
    @Shadow
    private SpawnDetail detail;

    /**
     * Evaluated as each SpawnAction instance is constructed, so the addon must already be
     * initialised by then.
     */
    @Unique
    ModConfig config = Cobblemon_MythsAndLegends_Addon.getConfigManager().getConfig();
    // Consumes the items required by the spawn's conditions once the spawn goes ahead
    @Inject(at = @At(
            value = "INVOKE",
            target = "Lcom/cobblemon/mod/common/api/spawning/context/SpawningContext;getWorld()Lnet/minecraft/server/world/ServerWorld;",
            ordinal = 0,
            shift= At.Shift.AFTER
    ), method = "run")
    private void afterSpawnEntity(CallbackInfo ci) {
        processSpawnAction(ctx, detail);
    }

    @Unique
    private void processSpawnAction(SpawningContext ctx, SpawnDetail detail) {
        Spawner spawner = ctx.getSpawner();

        // Only player-driven spawns consume items; spawns from other spawner types are left
        // untouched.
        if (spawner instanceof PlayerSpawner playerSpawner) {
            class_3222 player = MythsAndLegendsConditions.getPlayerFromUUID(ctx.getWorld(),
                    playerSpawner.getUuid());

            for (SpawningCondition<?> condition : detail.getConditions()) {
                // The cast works because the accessor mixin is applied to SpawningCondition, which
                // exposes its appendage list.
                if (condition instanceof SpawningConditionMixin) {
                    SpawningConditionMixin conditionMixin = (SpawningConditionMixin) condition;
                    List<AppendageCondition> appendages = conditionMixin.getAppendages();
                    filterAppendageConditions(appendages, player);
                }
            }
        }
    }

    @Unique
    private void filterAppendageConditions(List<AppendageCondition> appendages, class_3222 player) {
        // True means at least one ItemCondition or CustomSecondaryItemCondition with a non-null
        // identifier is in this list, not that the player holds the item. It is computed
        // separately for each condition's appendages.
        boolean itemConditionMet = false;

        for (AppendageCondition appendage : appendages) {
            if (appendage instanceof ItemCondition itemCondition) {
                if (itemCondition.getItemConditionIdentifier() != null) {
                    itemConditionMet = true;
                }
            } else if (appendage instanceof CustomSecondaryItemCondition customSecondaryItemCondition) {
                if (customSecondaryItemCondition.getItemConditionIdentifier() != null) {
                    itemConditionMet = true;
                }
            }
        }

        processConditions(appendages, player, itemConditionMet);
    }

    @Unique
    private void processConditions(List<AppendageCondition> appendages, class_3222 player, boolean itemConditionMet) {

        // configConsume is the global switch. consumeOnlyItems (ignore_key_items) lets key items
        // be kept when a regular item condition is also present.
        boolean configConsume = config.consume_items_on_successful_spawn;
        boolean consumeOnlyItems = config.ignore_key_items;

        for (AppendageCondition appendage : appendages) {
            if (appendage instanceof CustomKeyItemCondition customKeyItemCondition) {
                CustomKeyItemCondition.CustomConditionItem item = customKeyItemCondition.getItemConditionIdentifier();
                if (item != null && (configConsume || item.consume)) {
                    // Example: with configConsume true, ignore_key_items true, an item condition
                    // present and item.consume false, the item is kept. The same case without an
                    // item condition removes it. item.consume true always removes it.
                    if (!consumeOnlyItems || !itemConditionMet || item.consume) {
                        removeCustomItemFromPlayer(player, item.id, item.count);
                    }
                }
            } else if (appendage instanceof CustomSecondaryItemCondition customStoneCondition) {
                CustomKeyItemCondition.CustomConditionItem item = customStoneCondition.getItemConditionIdentifier();

                // Secondary items ignore ignore_key_items; they are removed whenever the global
                // switch or their own consume flag is on.
                if (item != null && (configConsume || item.consume)) {
                    removeCustomItemFromPlayer(player, item.id, item.count);
                }
            } else if (appendage instanceof KeyItemConditions.KeyItem keyItem) {
                // Built-in key items need the global switch, are always taken one at a time, and
                // are kept when ignore_key_items is on and an item condition is present.
                if (configConsume && keyItem.getItemCondtionIdentifier() != null) {
                    if (!itemConditionMet || !config.ignore_key_items) {
                        removeKeyItemFromPlayer(player, keyItem.getItemCondtionIdentifier().method_12832());
                    }
                }
            } else if (appendage instanceof ItemCondition itemCondition) {
                // Plain item conditions have no per-item override; only the global switch decides.
                if (configConsume && itemCondition.getItemConditionIdentifier() != null) {
                    removeItemFromPlayer(player, itemCondition.getItemConditionIdentifier(),
                            itemCondition.getItemNamespace(), itemCondition.getItemPath());
                }
            }
        }
    }


    @Unique
    private void removeItemFromPlayer(class_3222 player, class_2960 itemConditionIdentifier,
                                      String itemNamespace, String itemPath) {
        if (itemConditionIdentifier == null) return;

        // The item is resolved from namespace and path. The count is parsed separately from the
        // condition identifier's path, so the two need not match.
        class_2960 itemIdentifier = new class_2960(itemNamespace, itemPath);
        class_1792 item = class_7923.field_41178.method_10223(itemIdentifier);
        int requiredCount = MythsAndLegendsConditions.parseRequiredCount(itemConditionIdentifier.method_12832());

        boolean successfulRemovalOfItem = InventoryUtils.removeItemFromInventory(player, item, requiredCount
                , config.inventory_check_bundles
                , config.inventory_check_shulker_boxes);
        if (!successfulRemovalOfItem) {
            // A DebtUtils is created per failed removal, rooted at the MythsAndLegends folder
            // under the loader's config directory.
            DebtUtils debtUtils = new DebtUtils(FabricLoader.getInstance().getConfigDir().resolve("MythsAndLegends"));

            // The debt amount is requiredCount, under the item's own identifier rather than the
            // condition identifier.
            debtUtils.addDebt(player.method_5667(), itemIdentifier, requiredCount);
        }
        // Runs whether or not the removal succeeded.
        PlayerDataManager.checkPlayerInventory(player);
    }

    @Unique
    private void removeCustomItemFromPlayer(class_3222 player, class_2960 keyItemPath, int count) {
        // The stored id is used directly as the registry key, unlike removeItemFromPlayer, which
        // rebuilds it from parts.
        class_1792 keyItem = class_7923.field_41178.method_10223(keyItemPath);
        boolean successfulRemovalOfItem = InventoryUtils.removeItemFromInventory(player, keyItem, count
                , config.inventory_check_bundles
                , config.inventory_check_shulker_boxes);
        if (!successfulRemovalOfItem) {
            DebtUtils debtUtils = new DebtUtils(FabricLoader.getInstance().getConfigDir().resolve("MythsAndLegends"));
            debtUtils.addDebt(player.method_5667(), keyItemPath, count);
        }
        PlayerDataManager.checkPlayerInventory(player);
    }

    @Unique
    private void removeKeyItemFromPlayer(class_3222 player, String keyItemPath) {
        // Key items always live in the addon's own namespace, so the stored path alone identifies
        // them.
        class_2960 keyItemId = new class_2960("cobblemon-mythsandlegends-addon", keyItemPath);
        class_1792 keyItem = class_7923.field_41178.method_10223(keyItemId);
        boolean successfulRemovalOfItem = InventoryUtils.removeItemFromInventory(player, keyItem, 1
                , config.inventory_check_bundles
                , config.inventory_check_shulker_boxes);
        if (!successfulRemovalOfItem) {
            DebtUtils debtUtils = new DebtUtils(FabricLoader.getInstance().getConfigDir().resolve("MythsAndLegends"));
            debtUtils.addDebt(player.method_5667(), keyItemId, 1);
        }
        PlayerDataManager.checkPlayerInventory(player);
    }
}
