// Stand-in for the creature mod's spawn condition (com.cobblemon.mod.common.api.spawning.condition.SpawningCondition):
// the fields a spawn file's condition object may set, each tested only when set, plus its appendages.
// isSatisfiedBy(ctx) = the context is of the condition's context class, every set field passes, every appendage fits.
//
// Fields read from the condition JSON (all optional): "dimensions": ["minecraft:overworld"], "biomes": ["minecraft:plains"],
// "moonPhase": "0-3", "canSeeSky": true, "minX"/"minY"/"minZ"/"maxX"/"maxY"/"maxZ": number, "minLight"/"maxLight"/
// "minSkyLight"/"maxSkyLight": 0-15, "isRaining"/"isThundering": boolean, "timeRange": "day" | "night" | "any" | "0-12000".
package com.cobblemon.mod.common.api.spawning.condition;

import com.cobblemon.mod.common.api.conditional.RegistryLikeCondition;
import com.cobblemon.mod.common.api.spawning.MoonPhaseRange;
import com.cobblemon.mod.common.api.spawning.TimeRange;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class SpawningCondition<T extends SpawningContext> {
    private final Class<T> contextClass;
    private final List<AppendageCondition> appendages = new ArrayList<>();
    private List<ResourceLocation> dimensions;
    private Set<RegistryLikeCondition<Biome>> biomes;
    private MoonPhaseRange moonPhase;
    private Boolean canSeeSky;
    private Float minX, minY, minZ, maxX, maxY, maxZ;
    private Integer minLight, maxLight, minSkyLight, maxSkyLight;
    private Boolean isRaining, isThundering;
    private TimeRange timeRange;

    protected SpawningCondition(Class<T> contextClass) {
        this.contextClass = contextClass;
    }

    /** Reads this condition's own fields from a spawn file's condition object. */
    public void read(JsonObject json) {
        if (json.has("dimensions")) {
            dimensions = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray("dimensions")) dimensions.add(new ResourceLocation(element.getAsString()));
        }
        biomes = registryConditions(json, "biomes");
        if (json.has("moonPhase")) moonPhase = MoonPhaseRange.parse(json.get("moonPhase").getAsString());
        canSeeSky = bool(json, "canSeeSky");
        minX = number(json, "minX");
        minY = number(json, "minY");
        minZ = number(json, "minZ");
        maxX = number(json, "maxX");
        maxY = number(json, "maxY");
        maxZ = number(json, "maxZ");
        minLight = integer(json, "minLight");
        maxLight = integer(json, "maxLight");
        minSkyLight = integer(json, "minSkyLight");
        maxSkyLight = integer(json, "maxSkyLight");
        isRaining = bool(json, "isRaining");
        isThundering = bool(json, "isThundering");
        if (json.has("timeRange")) timeRange = TimeRange.parse(json.get("timeRange").getAsString());
    }

    protected static Boolean bool(JsonObject json, String key) {
        return json.has(key) ? json.get(key).getAsBoolean() : null;
    }

    protected static Float number(JsonObject json, String key) {
        return json.has(key) ? json.get(key).getAsFloat() : null;
    }

    protected static Integer integer(JsonObject json, String key) {
        return json.has(key) ? json.get(key).getAsInt() : null;
    }

    protected static <V> Set<RegistryLikeCondition<V>> registryConditions(JsonObject json, String key) {
        if (!json.has(key)) return null;
        Set<RegistryLikeCondition<V>> result = new LinkedHashSet<>();
        for (JsonElement element : json.getAsJsonArray(key)) result.add(RegistryLikeCondition.parse(element.getAsString()));
        return result;
    }

    protected static boolean within(double value, Number min, Number max) {
        return (min == null || value >= min.doubleValue()) && (max == null || value <= max.doubleValue());
    }

    public List<AppendageCondition> getAppendages() {
        return appendages;
    }

    public boolean contextMatches(SpawningContext ctx) {
        return contextClass.isInstance(ctx);
    }

    public boolean isSatisfiedBy(SpawningContext ctx) {
        if (!contextMatches(ctx) || !fits(contextClass.cast(ctx))) return false;
        for (AppendageCondition appendage : appendages) {
            if (!appendage.fits(ctx)) return false;
        }
        return true;
    }

    /**
     * Cobblemon's condition also has "structures", "isSlimeChunk" and "labels" fields; this stub
     * neither reads nor tests them, so a condition that sets them is not restricted by them here.
     */
    protected boolean fits(T ctx) {
        ServerLevel world = ctx.getWorld();
        BlockPos pos = ctx.getPosition();
        if (!within(pos.m_123341_(), minX, maxX) || !within(pos.m_123342_(), minY, maxY) || !within(pos.m_123343_(), minZ, maxZ)) return false;
        if (!within(ctx.getLight(), minLight, maxLight) || !within(ctx.getSkyLight(), minSkyLight, maxSkyLight)) return false;
        if (canSeeSky != null && canSeeSky != ctx.getCanSeeSky()) return false;
        if (isRaining != null && isRaining != world.m_46471_()) return false;
        if (isThundering != null && isThundering != world.m_46470_()) return false;
        if (timeRange != null && !timeRange.contains((int) (world.m_46468_() % 24000L))) return false;
        if (moonPhase != null && !moonPhase.contains(ctx.getMoonPhase())) return false;
        if (dimensions != null && !dimensions.isEmpty() && !dimensions.contains(world.m_46472_().m_135782_())) return false;
        return biomes == null || biomes.isEmpty()
                || biomes.stream().anyMatch(biome -> biome.fits(ctx.getBiome(), ctx.getBiomeRegistry()));
    }

    public List<ResourceLocation> getDimensions() {
        return dimensions;
    }

    public Set<RegistryLikeCondition<Biome>> getBiomes() {
        return biomes;
    }

    public MoonPhaseRange getMoonPhase() {
        return moonPhase;
    }

    public Boolean getCanSeeSky() {
        return canSeeSky;
    }

    public Float getMinX() {
        return minX;
    }

    public Float getMinY() {
        return minY;
    }

    public Float getMinZ() {
        return minZ;
    }

    public Float getMaxX() {
        return maxX;
    }

    public Float getMaxY() {
        return maxY;
    }

    public Float getMaxZ() {
        return maxZ;
    }

    public Integer getMinLight() {
        return minLight;
    }

    public Integer getMaxLight() {
        return maxLight;
    }

    public Integer getMinSkyLight() {
        return minSkyLight;
    }

    public Integer getMaxSkyLight() {
        return maxSkyLight;
    }

    public Boolean isRaining() {
        return isRaining;
    }

    public Boolean isThundering() {
        return isThundering;
    }

    public TimeRange getTimeRange() {
        return timeRange;
    }
}
