package com.github.ixrara.mythsandlegends.loot;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One pool added to a loot table: rolled `rolls` times when the table passes `chance`, each roll
 * picking one entry by weight. Read from and written to the loot override file, where the group's
 * name is stored as "name".
 */
public class LootGroup {
    @SerializedName("name")
    public String groupName;
    public float chance;
    public int rolls = 1;
    public boolean enabled = true;
    public List<GroupEntry> entries = new ArrayList<>();

    public LootGroup() {
    }

    public LootGroup(String groupName, float chance, int rolls) {
        this.groupName = groupName;
        this.chance = chance;
        this.rolls = rolls;
    }
}
