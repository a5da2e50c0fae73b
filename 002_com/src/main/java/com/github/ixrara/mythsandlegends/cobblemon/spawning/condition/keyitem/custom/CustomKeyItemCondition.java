/*
 * Requires the spawning player to hold every item in a configured list, each in at least its own
 * count, as counted in the mod's player data. Entries that are null, have no id, use the path
 * "none" or name an item missing from the registry are skipped, so a list made only of such
 * entries passes. Fishing spawners always pass. Other non-player spawners fail, as does a player
 * spawner whose player can't be found.
 */
package com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.keyitem.custom;

import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.spawning.fishing.FishingSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.MythsAndLegendsConditions;
import com.github.ixrara.mythsandlegends.utils.PlayerDataUtils;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

public class CustomKeyItemCondition implements AppendageCondition {

  /**
   * A null or empty list places no requirement on a found player. Each id is looked up with its
   * own namespace.
   */
  List<CustomConditionItem> custom_key_items;

  @Override
  public boolean fits(@NotNull SpawningContext spawningContext) {
    var spawner = spawningContext.getSpawner();

    if (spawner instanceof PlayerSpawner playerSpawner) {
      ServerPlayer player = MythsAndLegendsConditions.getPlayerFromUUID(
          spawningContext.getWorld(), playerSpawner.getUuid());
      // When no player is found, control reaches the final false.
      if (player != null) {
        var playerData = PlayerDataUtils.getPlayerData(player);

        if (custom_key_items == null || custom_key_items.isEmpty()) return true;
        // Every listed item must be held in at least the required count; unknown items are ignored
        for (CustomConditionItem customKeyItem : custom_key_items) {
          if (customKeyItem == null || customKeyItem.id == null || customKeyItem.id.getPath().equals("none")) continue;
          var item = BuiltInRegistries.ITEM.get(customKeyItem.id);
          // An entry without a count requires the item at least once. With count 2 and 1 held,
          // the spawn fails.
          if (BuiltInRegistries.ITEM.containsKey(customKeyItem.id) && playerData.getItemCount(item) < (customKeyItem.count == null ? 1 : customKeyItem.count)) return false;
        }
        return true;
      }
    } else if (spawner instanceof FishingSpawner) {
      return true;
    }

    return false;
  }

  /**
   * Returns the list field itself, which may be null.
   */
  public List<CustomConditionItem> getItemConditions() {
    return custom_key_items;
  }

  /**
   * Entries sort by item id, and for equal ids the higher count comes first. For example, counts 3
   * and 1 for the same id order as 3, then 1.
   */
  public class CustomConditionItem implements Comparable<CustomConditionItem> {

    public ResourceLocation id;
    public Integer count;
    public boolean consume;

    @Override
    public int compareTo(@NotNull CustomKeyItemCondition.CustomConditionItem o) {
      if (id.compareTo(o.id) == 0) {
        // Subtracting this count from the other's gives descending order by count: this=3 and o=1
        // yields 1-3=-2, so this entry comes first.
        return o.count - count;
      } else {
        return id.compareTo(o.id);
      }
    }
  }
}
