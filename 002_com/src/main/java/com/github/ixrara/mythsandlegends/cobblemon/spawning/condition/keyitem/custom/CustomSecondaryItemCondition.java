/*
 * Requires the spawning player to hold one secondary item in at least its configured count, as
 * counted in the mod's player data. It reuses the entry type of the list-based key item condition.
 * Fishing spawners always pass, while other non-player spawners and unresolved players fail.
 */
package com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.keyitem.custom;

import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.spawning.fishing.FishingSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.MythsAndLegendsConditions;
import com.github.ixrara.mythsandlegends.utils.PlayerDataUtils;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

public class CustomSecondaryItemCondition implements AppendageCondition {

  /**
   * The id is looked up with its own namespace, and the consume flag is not read here.
   */
  CustomKeyItemCondition.CustomConditionItem custom_secondary_item;

  @Override
  public boolean fits(@NotNull SpawningContext spawningContext) {
    var spawner = spawningContext.getSpawner();

    if (spawner instanceof PlayerSpawner playerSpawner) {
      ServerPlayer player = MythsAndLegendsConditions.getPlayerFromUUID(
          spawningContext.getWorld(), playerSpawner.getUuid());
      // A player that can't be found is refused by the final return false.
      if (player != null) {
        var playerData = PlayerDataUtils.getPlayerData(player);

        // A missing entry, a missing id or the path "none" means nothing is required.
        if (custom_secondary_item == null || custom_secondary_item.id == null || custom_secondary_item.id.getPath().equals("none")) return true;

        var item = BuiltInRegistries.ITEM.get(custom_secondary_item.id);
        // An id that is absent from the registry also passes. For example, a misspelt id lets the
        // spawn through rather than blocking it.
        if (!BuiltInRegistries.ITEM.containsKey(custom_secondary_item.id)) return true;
        // An item without a count is required at least once.
        return playerData.getItemCount(item) >= (custom_secondary_item.count == null ? 1 : custom_secondary_item.count);
      }
    } else if (spawner instanceof FishingSpawner) {
      return true;
    }

    return false;
  }

  /**
   * Returns the configured entry unchanged, which may be null.
   */
  public CustomKeyItemCondition.CustomConditionItem getItemConditionIdentifier() {
    return custom_secondary_item;
  }

}
