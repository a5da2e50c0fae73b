/*
 * Gates a spawn on the spawning player holding a single key item, counted in the mod's stored
 * player data. A player spawner must resolve to a found player who holds the item at least once.
 * Fishing spawners always pass, and any other spawner fails.
 */
package com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.keyitem;

import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.spawning.fishing.FishingSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.MythsAndLegendsConditions;
import com.github.ixrara.mythsandlegends.utils.PlayerDataUtils;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

public class KeyItemConditions {

  public static class KeyItem implements KeyItemCondition {

    /**
     * Only the path of this location is used for matching, and its namespace is replaced by the
     * mod's own.
     */
    public ResourceLocation key_item;

    @Override
    public boolean fits(@NotNull SpawningContext spawningContext) {
      var spawner = spawningContext.getSpawner();

      if (spawner instanceof PlayerSpawner playerSpawner) {
        ServerPlayer player = MythsAndLegendsConditions.getPlayerFromUUID(
            spawningContext.getWorld(), playerSpawner.getUuid());
        // An unresolved player falls through to the final false, so the spawn is refused.
        if (player != null) {
          var playerData = PlayerDataUtils.getPlayerData(player);

          // A missing key item or "none" means no item is required
          if (key_item == null  || key_item.getPath().equals("none")) {
            return true;
          }

          // For example, a key item "example:stone" is looked up as "myths_and_legends:stone".
          var item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("myths_and_legends", key_item.getPath()));
          return playerData.getItemCount(item) >= 1;
        }
      } else if (spawner instanceof FishingSpawner) {
        // Fishing spawns skip the player and item check entirely.
        return true;
      }

      return false;
    }

    /**
     * Returns the configured location as given, which may be null or have the path "none", not the
     * rewritten one used by fits.
     */
    @Override
    public ResourceLocation getItemCondtionIdentifier() {
      return key_item;
    }
  }
}
