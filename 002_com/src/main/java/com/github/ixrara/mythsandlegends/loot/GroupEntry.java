package com.github.ixrara.mythsandlegends.loot;

/**
 * One item of a loot group, picked by weight; it drops between minCount and maxCount items.
 */
public class GroupEntry {
    public String itemId;
    public int weight;
    public int minCount = 1;
    public int maxCount = 1;

    public GroupEntry() {
    }

    public GroupEntry(String itemId, int weight, int minCount, int maxCount) {
        this.itemId = itemId;
        this.weight = weight;
        this.minCount = minCount;
        this.maxCount = maxCount;
    }
}
