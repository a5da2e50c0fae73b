/*
 * Hooks Cobblemon's SpawnAction.run so that, when the config enables consumption, the items that
 * gated a player-driven spawn are taken from that player. The injected handler reads the shadowed
 * context and detail, and processSpawnAction resolves the player and keeps only the conditions the
 * context satisfies. filterAppendageConditions then flags whether a stone appendage is present,
 * and processConditions removes key items and stones. A config option lets a stone requirement
 * take precedence, so the key item is kept.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.mixins.cobblemon;

import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.spawning.detail.SpawnAction;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.Spawner;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.Cobblemon_MythsAndLegends_Addon;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.config.ModConfig;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.spawning.cobblemon.ItemSpawningCondition;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.spawning.cobblemon.StoneCondition;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.utils.InventoryUtils;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.utils.PlayerDataManager;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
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
     * Shadow of SpawnAction's own spawning context; the injected code only reads it.
     */
    @Final
    @Shadow
    private SpawningContext ctx;

    /**
     * Shadow of the spawn detail being run; its conditions decide which items are charged.
     */
    @Final
    @Shadow private SpawnDetail detail;

    /**
     * Injects into run right after the first call to SpawningContext.getWorld returns; ordinal 0
     * picks that first call and the AFTER shift places the handler after it.
     */
    @Inject(
            method = "run",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/cobblemon/mod/common/api/spawning/context/SpawningContext;getWorld()Lnet/minecraft/server/world/ServerWorld;",
                    ordinal = 0,
                    shift = At.Shift.AFTER
            )
    )

    private void afterSpawnEntity(CallbackInfo ci) {
        SpawningContext ctx = this.ctx;
        SpawnDetail detail = this.detail;

        ModConfig config = Cobblemon_MythsAndLegends_Addon.getConfigManager().getConfig();
        // When the flag is off, run continues and no inventory is changed.
        if (config.consumeConditionalItemOnSuccessfulSpawn) {
            processSpawnAction(this.ctx, this.detail);
        }
    }

    @Unique
    private void processSpawnAction(SpawningContext ctx, SpawnDetail detail) {
        // Only spawns from a PlayerSpawner are charged, since other spawners have no player to
        // take items from.
        Spawner spawner = ctx.getSpawner();
        if (spawner instanceof PlayerSpawner playerSpawner) {
            // Null when no player in the spawn world carries the spawner's UUID.
            class_3222 player = ItemSpawningCondition.getPlayerFromUUID(ctx.getWorld(), playerSpawner.getUuid());

            // Every condition of the detail that the context satisfies is charged, so appendages
            // on several fitting conditions are each charged.
            for (SpawningCondition<?> condition : detail.getConditions()) {
                if (!condition.isSatisfiedBy(ctx)) {
                    continue;
                }
                // The cast to the mixin interface exposes the appendages attached to the
                // condition; conditions without it are passed over.
                if (condition instanceof SpawningConditionMixin conditionMixin) {
                    List<AppendageCondition> appendages = conditionMixin.getAppendages();
                    filterAppendageConditions(appendages, player);
                }
            }
        }
    }

    /**
     * Scans the appendages once to note whether any key-item or stone appendage is present,
     * whether or not its requirement is set.
     */
    @Unique
    private void filterAppendageConditions(List<AppendageCondition> appendages, class_3222 player) {
        boolean keyItemConditionMet = false;
        boolean stoneConditionMet = false;

        for (AppendageCondition appendage : appendages) {
            if (appendage instanceof ItemSpawningCondition.MythsAndLegendsItemCondition) {
                keyItemConditionMet = true;
            } else if (appendage instanceof StoneCondition) {
                stoneConditionMet = true;
            }
        }

        processConditions(appendages, player, keyItemConditionMet, stoneConditionMet);
    }

    /**
     * Charges appendages in list order: a key-item appendage with key_item set loses one item, and
     * a stone appendage loses its required count. Example: a key_item plus a fire stone appendage
     * with requirement path "2", with the only-stones option on, keeps the key item and takes two
     * fire stones; with the option off, one key item and two fire stones are taken.
     */
    @Unique
    private void processConditions(List<AppendageCondition> appendages, class_3222 player, boolean keyItemConditionMet, boolean stoneConditionMet) {

        ModConfig config = Cobblemon_MythsAndLegends_Addon.getConfigManager().getConfig();
        for (AppendageCondition appendage : appendages) {
            if (appendage instanceof ItemSpawningCondition.MythsAndLegendsItemCondition itemCondition && itemCondition.key_item != null) {

                if (stoneConditionMet && config.IfKeyItemAndStoneRequirementIsSetConsumeOnlyStones) {
                    continue;
                }
                removeKeyItemFromPlayer(player, itemCondition.key_item.method_12832());
            } else if (appendage instanceof StoneCondition stoneCondition) {
                processStoneRequirement(player, stoneCondition.getStoneRequirement(), stoneCondition.getStoneName());
            }
        }
    }

    /**
     * Takes one item from the first slot holding the key item, clears the slot once its stack is
     * empty, and stops; with no such slot nothing is removed. The item is looked up in the addon's
     * namespace by path alone.
     */
    @Unique
    private void removeKeyItemFromPlayer(class_3222 player, String keyItemPath) {
        class_1792 keyItem = (class_1792) class_7923.field_41178.method_10223(new class_2960("cobblemon-mythsandlegends-addon", keyItemPath));
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (stack.method_7909().equals(keyItem)) {
                stack.method_7934(1);
                if (stack.method_7960()) {
                    player.method_31548().method_5447(i, class_1799.field_8037);
                }
                break;
            }
        }
        PlayerDataManager.checkPlayerInventory(player);
    }

    /**
     * A null requirement charges nothing. Otherwise the stone is found by the condition's stone
     * name and the count comes from the requirement's path: "3" removes three, and a non-numeric
     * path parses to 0.
     */
    @Unique
    private void processStoneRequirement(class_3222 player, class_2960 stoneRequirement, String stoneName) {
        if (stoneRequirement == null) {
            return;
        }
        String namespace = "cobblemon"; // Always use "cobblemon" namespace
        class_1792 item = (class_1792) class_7923.field_41178.method_10223(new class_2960(namespace, stoneName));
        int requiredCount = ItemSpawningCondition.parseRequiredCount(stoneRequirement.method_12832());
        InventoryUtils.decrementItemInInventory(player, item, requiredCount);
        PlayerDataManager.checkPlayerInventory(player);
    }

}
