// Stand-in for the game's loot table store (net.minecraft.world.level.storage.loot.LootDataManager): the game's
// built-in chest/gameplay/archaeology tables (empty pools here), each built when the server is made and offered to
// mods through the cross-loader layer's MODIFY_LOOT_TABLE event (builtin = true) so they can add pools.
package net.minecraft.world.level.storage.loot;

import dev.architectury.event.events.common.LootEvent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class LootDataManager {
    private static final List<String> BUILT_IN_TABLES = List.of(
        "chests/abandoned_mineshaft", "chests/ancient_city", "chests/ancient_city_ice_box", "chests/bastion_bridge",
        "chests/bastion_hoglin_stable", "chests/bastion_other", "chests/bastion_treasure", "chests/buried_treasure",
        "chests/desert_pyramid", "chests/end_city_treasure", "chests/igloo_chest", "chests/jungle_temple",
        "chests/nether_bridge", "chests/pillager_outpost", "chests/ruined_portal", "chests/shipwreck_map",
        "chests/shipwreck_supply", "chests/shipwreck_treasure", "chests/simple_dungeon", "chests/stronghold_corridor",
        "chests/stronghold_crossing", "chests/stronghold_library", "chests/underwater_ruin_big",
        "chests/underwater_ruin_small", "chests/woodland_mansion", "chests/trial_chambers/reward_ominous_rare",
        "chests/trial_chambers/reward_rare", "chests/village/village_armorer", "chests/village/village_butcher",
        "chests/village/village_cartographer", "chests/village/village_desert_house", "chests/village/village_fisher",
        "chests/village/village_fletcher", "chests/village/village_mason", "chests/village/village_plains_house",
        "chests/village/village_savanna_house", "chests/village/village_shepherd", "chests/village/village_snowy_house",
        "chests/village/village_taiga_house", "chests/village/village_tannery", "chests/village/village_temple",
        "chests/village/village_toolsmith", "chests/village/village_weaponsmith", "gameplay/cat_morning_gift",
        "gameplay/hero_of_the_village/armorer_gift", "gameplay/hero_of_the_village/butcher_gift",
        "gameplay/hero_of_the_village/cartographer_gift", "gameplay/hero_of_the_village/cleric_gift",
        "gameplay/hero_of_the_village/farmer_gift", "gameplay/hero_of_the_village/fisherman_gift",
        "gameplay/hero_of_the_village/fletcher_gift", "gameplay/hero_of_the_village/leatherworker_gift",
        "gameplay/hero_of_the_village/librarian_gift", "gameplay/hero_of_the_village/mason_gift",
        "gameplay/hero_of_the_village/shepherd_gift", "gameplay/hero_of_the_village/toolsmith_gift",
        "gameplay/hero_of_the_village/weaponsmith_gift", "archaeology/desert_pyramid", "archaeology/desert_well",
        "archaeology/ocean_ruin_cold", "archaeology/ocean_ruin_warm", "archaeology/trail_ruins_common",
        "archaeology/trail_ruins_rare", "pots/trial_chambers/corridor");

    private final Map<ResourceLocation, LootTable> tables = new LinkedHashMap<>();

    /** Builds every built-in table, firing MODIFY_LOOT_TABLE for each. */
    public LootDataManager() {
        for (String name : BUILT_IN_TABLES) {
            ResourceLocation id = new ResourceLocation(name);
            LootTable.Builder builder = LootTable.lootTable();
            // The game loads its tables from data packs on each reload; here the set is fixed,
            // each table starts with no pools, and the event fires once per manager.
            LootEvent.MODIFY_LOOT_TABLE.invoker().modifyLootTable(this, id, builder::withPool, true);
            tables.put(id, builder.build());
        }
    }

    /** The table, or LootTable.EMPTY for an unknown id. */
    public LootTable m_278676_(ResourceLocation id) {
        return tables.getOrDefault(id, LootTable.f_79105_);
    }
}
