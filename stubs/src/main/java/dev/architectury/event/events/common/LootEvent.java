// Stand-in for the cross-loader layer's loot events (dev.architectury.event.events.common.LootEvent): loot table modification on load.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.level.storage.loot.LootPool;

public interface LootEvent {
    /**
     * Fired for each loot table as it loads; listeners add pools through the context. builtin is true for tables
     * that come from the game or a mod rather than a user datapack.
     */
    Event<ModifyLootTable> MODIFY_LOOT_TABLE = EventFactory.of(listeners -> (manager, id, context, builtin) -> {
        for (ModifyLootTable listener : listeners) listener.modifyLootTable(manager, id, context, builtin);
    });

    interface ModifyLootTable {
        void modifyLootTable(LootDataManager manager, ResourceLocation id, LootTableModificationContext context,
                             boolean builtin);
    }

    /** Given by the loader (the host) for the table being loaded. */
    interface LootTableModificationContext {
        void addPool(LootPool.Builder pool);
    }
}
