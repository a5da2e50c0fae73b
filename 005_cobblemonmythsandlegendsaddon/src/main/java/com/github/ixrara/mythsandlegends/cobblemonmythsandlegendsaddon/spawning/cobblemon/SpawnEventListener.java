/*
 * Listens for Pokémon entity spawns and, when the config flag is on and a player spawner caused
 * the spawn, takes key items from that player. setup subscribes the handler. The handler then
 * finds the spawn details that match both the context and the spawned Pokémon, walks the
 * appendages of their conditions, and removes one key item for each key-item appendage. Stone
 * requirements are not consumed on this path.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.spawning.cobblemon;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.Spawner;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.Cobblemon_MythsAndLegends_Addon;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.config.ModConfig;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.mixins.cobblemon.SpawningConditionMixin;
import com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.utils.PlayerDataManager;

import java.util.List;

import kotlin.Unit;

import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Contract;

public class SpawnEventListener {

    /**
     * Nothing here runs until this subscribes the handler, at normal priority.
     */
    public void setup() {
        CobblemonEvents.POKEMON_ENTITY_SPAWN.subscribe(Priority.NORMAL, this::onPokemonSpawn);
    }

    /**
     * Returns Unit.INSTANCE because the subscription expects a Kotlin function returning Unit; the
     * config flag decides whether any item is taken.
     */
    @Contract(pure = true)
    private Unit onPokemonSpawn(SpawnEvent<?> event) {
        ModConfig config = Cobblemon_MythsAndLegends_Addon.getConfigManager().getConfig();
        if (config.consumeConditionalItemOnSuccessfulSpawn) {
            processSpawnEvent(event);
        }
        return Unit.INSTANCE;
    }

    /**
     * Asks the spawner again which details match the context, then keeps only Pokémon details
     * whose Pokémon properties match the spawned entity. For each kept detail, every condition's
     * appendages are checked for key items.
     */
    private Unit processSpawnEvent(SpawnEvent<?> event) {
        SpawningContext context = event.getCtx();
        Spawner spawner = context.getSpawner();
        class_1297 entity = event.getEntity();

        if (spawner instanceof PlayerSpawner) {
            // Null when no player in the spawn world has the spawner's UUID.
            class_3222 player = ItemSpawningCondition.getPlayerFromUUID(context.getWorld(), ((PlayerSpawner) spawner).getUuid());
            // Items are taken only for spawn details that match the context and whose Pokémon
            // matches this entity.
            List<SpawnDetail> matchingSpawnDetails = spawner.getMatchingSpawns(context);
            for (SpawnDetail detail : matchingSpawnDetails) {
                if (!(detail instanceof PokemonSpawnDetail pokemonDetail) || !(entity instanceof PokemonEntity pokemonEntity)
                        || !pokemonDetail.getPokemon().matches(pokemonEntity.getPokemon())) {
                    continue;
                }
                for (SpawningCondition<?> condition : detail.getConditions()) {
                    // Conditions expose appendages only through the mixin interface; others are
                    // skipped.
                    if (condition instanceof SpawningConditionMixin conditionMixin) {
                        List<AppendageCondition> appendages = conditionMixin.getAppendages();
                        filterAppendageConditions(entity, appendages, player);
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Takes one key item for each key-item appendage that names one; stone appendages are not
     * charged here.
     */
    private void filterAppendageConditions(class_1297 entity, List<AppendageCondition> appendages, class_3222 player) {
        for (AppendageCondition appendage : appendages) {
            if (appendage instanceof ItemSpawningCondition.MythsAndLegendsItemCondition && ((ItemSpawningCondition.MythsAndLegendsItemCondition) appendage).key_item != null) {
                removeKeyItemFromPlayer(player, ((ItemSpawningCondition.MythsAndLegendsItemCondition) appendage).key_item.method_12832());
            }
        }
    }

    /**
     * Same removal as in SpawnActionMixin: one item comes off the first slot holding the
     * addon-namespace key item, the slot is cleared when emptied, and then PlayerDataManager
     * checks the inventory.
     */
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

    private void logAppendages(class_1297 entity, List<AppendageCondition> appendages) {
        if (appendages.isEmpty()) {
            System.out.println("[MythsAndLegendsDebug] Keine Appendage Conditions vorhanden für " + entity.method_5477().getString());
        } else {
            System.out.println("[MythsAndLegendsDebug] Appendage Conditions für " + entity.method_5477().getString() + ":");
            for (AppendageCondition appendage : appendages) {
                if (appendage instanceof ItemSpawningCondition.MythsAndLegendsItemCondition itemCondition) {
                    if (itemCondition.key_item != null) {
                        System.out.println("[MythsAndLegendsDebug] Appendage Condition für " + entity.method_5477().getString() + ": " + appendage);
                    }
                } else {
                    System.out.println("[MythsAndLegendsDebug] Appendage Condition für " + entity.method_5477().getString() + ": " + appendage);
                }
            }
        }
    }
}
