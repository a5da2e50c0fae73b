/*
 * One item's loot settings as read from or written to the JSON config: its id string, an on/off
 * flag and the tables it joins.
 */
package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.loot;

import java.util.ArrayList;
import java.util.List;

public class LootTableItemConfig {
    public boolean enabled;
    public String itemId;
    public List<LootTableEntry> lootTables = new ArrayList<>();
}
