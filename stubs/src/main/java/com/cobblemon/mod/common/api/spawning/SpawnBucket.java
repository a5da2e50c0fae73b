// Stand-in for the creature mod's spawn bucket (com.cobblemon.mod.common.api.spawning.SpawnBucket): a rarity tier with
// the percentage of spawn attempts that roll it.
package com.cobblemon.mod.common.api.spawning;

public class SpawnBucket {
    public final String name;
    public final float percentage;

    public SpawnBucket(String name, float percentage) {
        this.name = name;
        this.percentage = percentage;
    }

    @Override
    public String toString() {
        return name;
    }
}
