/*
 * Diagnoses why spawn entries from the spawner pool of the command source's player would or would
 * not spawn nearby, and reports each check as translated chat lines. explain picks the entries,
 * either by query or by an item requirement naming the player's item, and samples nearby area
 * contexts nearest first. It hands each of up to four entries to explainDetail. explainDetail
 * picks one sample position and reports the pool, prefilter, condition, anticondition, composite
 * and postfilter checks there, passing per-condition detail to explainConditions and explainBase.
 * Every message goes through send, which builds keys under one translation prefix and colors them
 * by suffix.
 */
package com.github.ixrara.mythsandlegends.cobblemon.spawning;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.spawning.CobblemonWorldSpawnerManager;
import com.cobblemon.mod.common.api.spawning.SpawnLoader;
import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;
import com.cobblemon.mod.common.api.spawning.condition.AreaTypeSpawningCondition;
import com.cobblemon.mod.common.api.spawning.condition.CompositeSpawningCondition;
import com.cobblemon.mod.common.api.spawning.condition.GroundedTypeSpawningCondition;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import com.cobblemon.mod.common.api.spawning.condition.SubmergedTypeSpawningCondition;
import com.cobblemon.mod.common.api.spawning.context.AreaSpawningContext;
import com.cobblemon.mod.common.api.spawning.context.FlooredSpawningContext;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.spawning.context.SubmergedSpawningContext;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.github.ixrara.mythsandlegends.MythsAndLegends;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.LegendaryPreferenceCondition;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.item.ItemRequirementsCondition;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.item.ZygardeCubeChargeCondition;
import com.github.ixrara.mythsandlegends.utils.ForceSpawningUtils;
import com.github.ixrara.mythsandlegends.utils.InventoryTracking;
import com.github.ixrara.mythsandlegends.utils.SpawnItemCosts;
import com.github.ixrara.mythsandlegends.utils.ZygardeSpawnPolicy;
import com.github.ixrara.mythsandlegends.utils.ZygardeSpawning;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentUtils;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Formats Cobblemon's condition predicates for a player's surroundings. */
public final class SpawnConditionDiagnostics {
    /**
     * RADIUS and HEIGHT size the sampled area, a width of 2*8+1 = 17. MAX_POSITIONS is the total
     * sample budget shared by the entries shown and MAX_DETAILS caps how many entries are
     * explained. MAX_CONDITIONS caps the conditions, appendages and item entries listed at each
     * level.
     */
    private static final int RADIUS = 8, HEIGHT = 12, MAX_POSITIONS = 256, MAX_DETAILS = 4, MAX_CONDITIONS = 16;

    private SpawnConditionDiagnostics() {}

    /**
     * Matches by exact id first, then by species. Entries that are not Pokémon spawn details give
     * a null species, which the lookup turns into an empty string, so it never matches a non-empty
     * query.
     */
    public static List<SpawnDetail> find(List<SpawnDetail> candidates, String query) {
        return SpawnDiagnosticLookup.find(candidates, SpawnDetail::getId,
            detail -> detail instanceof PokemonSpawnDetail pokemon ? pokemon.getPokemon().getSpecies() : null, query);
    }

    /**
     * Returns 1 after reporting at least one entry, and 0 when nothing matched or anything threw.
     * Any exception is logged with the query and reported to the source as error text instead of
     * propagating.
     */
    public static int explain(CommandSourceStack source, String query, boolean verbose) {
        try {
            ServerPlayer player = source.m_81375_();
            PlayerSpawner spawner = CobblemonWorldSpawnerManager.INSTANCE.getSpawnersForPlayers().get(player.m_20148_());
            List<SpawnDetail> candidates = new ArrayList<>();
            // Copies the spawn pool into a list so it can be streamed and handed to the lookup.
            spawner.getSpawnPool().forEach(candidates::add);
            // Without a query, keeps entries whose positive conditions (regular and composite, not
            // anticonditions) carry an item requirement whose item location equals the registry id
            // of the player's item. With a query, uses find instead.
            List<SpawnDetail> matches = query == null ? candidates.stream().filter(detail -> positiveConditions(detail)
                    .anyMatch(condition -> condition.getAppendages().stream()
                        .anyMatch(appendage -> appendage instanceof ItemRequirementsCondition keys
                            && keys.getRequiredItems().stream().anyMatch(entry -> entry.getItemLocation() != null
                                && BuiltInRegistries.f_257033_.m_7981_(player.m_21205_().m_41720_()).equals(entry.getItemLocation()))))).toList()
                : find(candidates, query);
            if (matches.isEmpty()) {
                // With no query, an empty result sends the help text because no entry required the
                // player's item; with a query, the unmatched query is echoed back.
                send(source, query == null ? "help" : "not_found", query == null ? new Object[0] : new Object[]{query});
                return 0;
            }

            // Positions are sorted by distance to the player so that the per-entry sample limit
            // keeps the nearest ones.
            List<AreaSpawningContext> positions = new ArrayList<>(ForceSpawningUtils.positions(player, RADIUS * 2 + 1, HEIGHT));
            positions.sort(Comparator.comparingDouble(position -> position.getPosition().m_123331_(player.m_20183_())));
            // Splits the 256-position budget across the entries shown: 1 match gives 256, 3 give
            // 85, and 10 give 64 because only 4 are explained. matches is non-empty here, so the
            // divisor is at least 1.
            int limit = MAX_POSITIONS / Math.min(matches.size(), MAX_DETAILS);
            for (SpawnDetail detail : matches.stream().limit(MAX_DETAILS).toList()) explainDetail(source, player, spawner, detail, positions, limit, verbose);
            // For example, 7 matches explain 4 and "more_entries" reports the other 3.
            if (matches.size() > MAX_DETAILS) send(source, "more_entries", matches.size() - MAX_DETAILS);
            // These notes about global settings and spawner state come after the per-entry reports
            // and do not change the return value.
            if (!Cobblemon.INSTANCE.getConfig().getEnableSpawning()) send(source, "disabled");
            if (!spawner.getActive()) send(source, "inactive");
            send(source, "scope", player.m_284548_().m_46472_().m_135782_());
            if (player.m_7500_()) send(source, "creative");
            // With no query, the hint names the first matched id so the player can rerun the
            // command with it.
            if (!verbose) send(source, "details_hint", query == null ? matches.get(0).getId() : query);
            return 1;
        } catch (Exception exception) {
            MythsAndLegends.getLogger().error("Spawn diagnostics failed for {}", query, exception);
            source.m_81352_(text("error", exception.getClass().getSimpleName(), exception.getMessage()));
            return 0;
        }
    }

    /**
     * Anticonditions are left out, so item requirements are only looked for in conditions that
     * must hold.
     */
    private static Stream<SpawningCondition<?>> positiveConditions(SpawnDetail detail) {
        return Stream.concat(detail.getConditions().stream(), detail.getCompositeCondition() == null ? Stream.empty()
            : detail.getCompositeCondition().getConditions().stream());
    }

    /**
     * Reports one entry: a sampling summary first, then a breakdown at a single representative
     * position.
     */
    private static void explainDetail(CommandSourceStack source, ServerPlayer player, PlayerSpawner spawner, SpawnDetail detail,
            List<AreaSpawningContext> positions, int limit, boolean verbose) {
        // A position passes only if the pool offers the entry there and the entry's own
        // isSatisfiedBy accepts it. An exception from either check counts as an error in the
        // sample.
        SpawnDiagnosticSample result = SpawnDiagnosticSample.evaluate(positions, limit,
            position -> spawner.getSpawnPool().retrieve(position).contains(detail) && detail.isSatisfiedBy(position));
        // Picks the header: any pass gives "eligible"; no pass but some errors gives "incomplete",
        // since passes may be hidden behind errors; otherwise "not_found_nearby".
        send(source, result.passing() > 0 ? "eligible" : result.errors() > 0 ? "incomplete" : "not_found_nearby",
            detail.getName(), detail.getId(), result.passing(), result.checked());
        if (result.errors() > 0) {
            send(source, "predicate_errors", result.errors(), result.firstError());
            MythsAndLegends.getLogger().warn("Spawn diagnostic predicate errors for {}: {}", detail.getId(), result.firstError());
        }
        // Prefers the first, and so nearest, passing position. Otherwise it falls back to the
        // first checked position whose class is the entry's context type, so the breakdown
        // explains failures in a context the entry can use.
        SpawningContext sample = result.firstPassingIndex() >= 0 ? positions.get(result.firstPassingIndex()) : null;
        if (sample == null) for (int i = 0; i < result.checked(); i++) if (detail.getContext().getClazz().isInstance(positions.get(i))) {
            sample = positions.get(i);
            break;
        }
        // No checked position has the entry's context type, so there is nothing to break down
        // condition by condition.
        if (sample == null) {
            send(source, "no_context", context(detail.getContext().getName()));
            return;
        }

        send(source, "location", sample.getPosition().m_123344_(), context(detail.getContext().getName()));
        // These checks are rerun one at a time at the sample so the player sees each check that
        // rejects it; several may report.
        if (!spawner.getSpawnPool().retrieve(sample).contains(detail)) send(source, "pool_rejected");
        if (!sample.preFilter(detail)) send(source, "prefilter_rejected");
        // Regular conditions and anticonditions come first, then the composite, whose overall
        // result is sent before its own lists.
        explainConditions(source, player, detail.getConditions(), sample, false, verbose);
        explainConditions(source, player, detail.getAnticonditions(), sample, true, verbose);
        if (detail.getCompositeCondition() != null) {
            CompositeSpawningCondition composite = detail.getCompositeCondition();
            send(source, composite.satisfiedBy(sample) ? "composite_ok" : "composite_blocked");
            explainConditions(source, player, composite.getConditions(), sample, false, verbose);
            explainConditions(source, player, composite.getAnticonditions(), sample, true, verbose);
        }
        if (!sample.postFilter(detail)) send(source, "space_rejected");
        // Verbose output adds the bucket, the context class, the dimension, the time value modulo
        // 24000, the light values and whether sampling was cut at the limit.
        if (verbose) send(source, "technical", detail.getBucket(), sample.getClass().getSimpleName(),
            sample.getWorld().m_46472_().m_135782_(),
            sample.getWorld().m_46468_() % 24000L, sample.getLight(), sample.getSkyLight(), result.truncated());
    }

    /**
     * Explains one list at a single position. With exclusion false the list holds alternatives,
     * and any one may pass; with exclusion true, each satisfied entry blocks the spawn. At most 16
     * entries are examined.
     */
    private static void explainConditions(CommandSourceStack source, ServerPlayer player, List<SpawningCondition<?>> conditions,
            SpawningContext position, boolean exclusion, boolean verbose) {
        // Only lists of two or more are announced as alternatives, numbered from 1.
        if (!exclusion && conditions.size() > 1) send(source, "alternatives", conditions.size());
        for (int i = 0; i < Math.min(conditions.size(), MAX_CONDITIONS); i++) {
            SpawningCondition<?> condition = conditions.get(i);
            boolean satisfied = condition.isSatisfiedBy(position);
            // Non-verbose output shows only the anticonditions that block. Verbose output also
            // lists the clear ones by number but gives no detail for them.
            if (exclusion) {
                if (!(satisfied || verbose)) continue;
                send(source, satisfied ? "exclusion_blocks" : "exclusion_clear", i + 1);
                if (!satisfied) continue;
            } else if (conditions.size() > 1) send(source, satisfied ? "alternative_ok" : "alternative_failed", i + 1);
            // A condition for another context type is reported once and its fields are not
            // checked, since its typed checks do not apply to this position.
            if (!condition.contextMatches(position)) send(source, "wrong_context");
            else {
                explainBase(source, condition, position);
                // Typed checks run only when both the condition and the position have the matching
                // subtype; clearance height, for example, needs an area condition and an area
                // context.
                if (condition instanceof AreaTypeSpawningCondition<?> area && position instanceof AreaSpawningContext place) {
                    range(source, text("clearance"), place.getHeight(), area.getMinHeight(), area.getMaxHeight());
                    if (area.getNeededNearbyBlocks() != null) {
                        // Passes if any required block matcher fits any block type recorded near
                        // the position.
                        boolean nearby = area.getNeededNearbyBlocks().stream().anyMatch(required ->
                            place.getNearbyBlockTypes().stream().anyMatch(block -> required.fits(block, place.getBlockRegistry())));
                        send(source, nearby ? "nearby_ok" : "nearby_missing");
                    }
                }
                if (condition instanceof GroundedTypeSpawningCondition<?> ground && position instanceof FlooredSpawningContext floored
                        && ground.getNeededBaseBlocks() != null) {
                    boolean base = ground.getNeededBaseBlocks().stream().anyMatch(required ->
                        required.fits(floored.getBaseBlock().m_60734_(), floored.getBlockRegistry()));
                    // On a mismatch, up to 7 registered blocks that would meet the base
                    // requirement are listed as examples.
                    send(source, base ? "base_ok" : "base_wrong", floored.getBaseBlock().m_60734_().m_49954_());
                    if (!base) {
                        List<Component> examples = BuiltInRegistries.f_256975_.m_123024_().filter(holder -> ground.getNeededBaseBlocks().stream()
                            .anyMatch(required -> required.fits(holder, floored.getBlockRegistry()))).limit(7).<Component>map(holder -> holder.m_49954_()).toList();
                        send(source, "base_examples", ComponentUtils.m_178433_(examples, Component.m_237113_(", ")));
                    }
                }
                if (condition instanceof SubmergedTypeSpawningCondition<?> water && position instanceof SubmergedSpawningContext submerged) {
                    range(source, text("depth"), submerged.getDepth(), water.getMinDepth(), water.getMaxDepth());
                    // Only checked when the condition sets the flag, which is then compared with
                    // whether the position's fluid is a source.
                    if (water.getFluidIsSource() != null) send(source, water.getFluidIsSource() == submerged.getFluid().m_76170_() ? "source_ok" : "source_wrong",
                        text(water.getFluidIsSource() ? "yes" : "no"));
                }
                // Both the appendages and the item entries inside each one are capped at 16.
                for (AppendageCondition appendage : condition.getAppendages().stream().limit(MAX_CONDITIONS).toList())
                    if (appendage instanceof ItemRequirementsCondition keys) for (ItemRequirementsCondition.ItemEntry entry : keys.getRequiredItems().stream().limit(MAX_CONDITIONS).toList()) {
                        ResourceLocation id = entry.getItemLocation();
                        // An entry with no location, or one missing from the item registry, is
                        // reported as invalid and not counted.
                        if (id == null || !BuiltInRegistries.f_257033_.m_7804_(id)) send(source, "invalid_item", entry.item);
                        else {
                            Item item = BuiltInRegistries.f_257033_.m_7745_(id);
                            // A count of 0 or less still needs 1 item; count 0 gives needed 1.
                            // Entries with model data are counted through InventoryTracking for
                            // that model, all others through SpawnItemCosts.
                            int needed = Math.max(1, entry.count), count = entry.model_data == null ? SpawnItemCosts.count(player, item) : countModelItems(player, item, entry.model_data);
                            send(source, count >= needed ? "item_ok" : "item_missing", Component.m_237115_(item.m_5524_()), needed, count);
                            // The inventory comparison runs only for plain items, because
                            // explainSnapshot sums stacks without looking at model data.
                            if (entry.model_data == null) explainSnapshot(source, player, item, count);
                            if (entry.model_data != null) send(source, "model", entry.model_data);
                        }
                    } else if (appendage instanceof LegendaryPreferenceCondition preference)
                        send(source, preference.fits(position) ? "preference_ok" : "preference_blocked");
                    else if (appendage instanceof ZygardeCubeChargeCondition cube) {
                        // An unconfigured cube condition sends nothing. With a spawn mode set, the
                        // player's current mode and charge percent (one decimal) are shown against
                        // the requested mode; otherwise the required cell and core counts are
                        // shown.
                        if (cube.configured()) {
                            if (cube.zygarde_spawn != null) {
                                ZygardeSpawning.View view = ZygardeSpawning.view(player);
                                send(source, cube.fits(position) ? "cube_mode_ok" : "cube_mode_missing",
                                    Component.m_237115_("mythsandlegends.cube.mode." + view.mode().name().toLowerCase(Locale.ROOT)),
                                    String.format(Locale.ROOT, "%.1f", ZygardeSpawnPolicy.percent(view.cells(), view.cores())),
                                    Component.m_237115_("mythsandlegends.cube.spawn." + cube.requested().name().toLowerCase(Locale.ROOT)));
                            } else send(source, cube.fits(position) ? "cube_ok" : "cube_missing", cube.required_cells, cube.required_cores);
                        }
                    } else {
                        // Any other appendage is serialized with the spawn loader's Gson to judge
                        // whether it carries configuration.
                        JsonElement config = SpawnLoader.INSTANCE.getGson().toJsonTree(appendage);
                        boolean fits = appendage.fits(position);
                        // Passing appendages without any configuration carry no useful information.
                        if (!fits || !config.isJsonObject() || config.getAsJsonObject().size() != 0) {
                            send(source, fits ? "other_ok" : "other_failed");
                            if (verbose) send(source, "appendage", appendage.getClass().getSimpleName(), configuration(appendage));
                        }
                    }
                // Each failed positive condition ends with the alternative note, even in a
                // one-condition list.
                if (!satisfied && !exclusion) send(source, "alternative_note");
                if (verbose) send(source, "condition_type", condition.getClass().getSimpleName());
            }
        }
        // Tells the reader that entries after the 16th were not shown.
        if (conditions.size() > MAX_CONDITIONS) send(source, "conditions_truncated", MAX_CONDITIONS);
    }

    /**
     * Sums the counts of matching stacks in one player inventory list and reports only when that
     * sum differs from the tracked count, for example 3 loose against 5 tracked.
     */
    private static void explainSnapshot(CommandSourceStack source, ServerPlayer player, Item item, int tracked) {
        int loose = player.m_150109_().f_35974_.stream().filter(stack -> stack.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
        if (loose != tracked) send(source, "snapshot_difference", Component.m_237115_(item.m_5524_()), loose, tracked);
    }

    /**
     * Counts only items carrying the given model value; used for item entries that set model data.
     */
    private static int countModelItems(ServerPlayer player, Item item, int model) {
        return InventoryTracking.count(player, item, model);
    }

    /**
     * Checks the fields that every condition type shares. Each part is reported only when the
     * condition sets it, and range skips checks whose two bounds are both null.
     */
    private static void explainBase(CommandSourceStack source, SpawningCondition<?> condition, SpawningContext position) {
        if (condition.getBiomes() != null && !condition.getBiomes().isEmpty()) {
            // Passes if any of the condition's biome matchers fits the position's biome.
            boolean fits = condition.getBiomes().stream().anyMatch(biome -> biome.fits(position.getBiome(), position.getBiomeRegistry()));
            send(source, fits ? "biome_ok" : "biome_wrong", biomeName(position.getBiomeName().toString()));
            if (!fits) {
                // Lists up to 7 registry biomes that would match; if none do, "no_biomes" is shown
                // instead.
                List<Component> examples = position.getBiomeRegistry().m_123024_().filter(holder -> condition.getBiomes().stream()
                    .anyMatch(biome -> biome.fits(holder, position.getBiomeRegistry())))
                    .limit(7).map(holder -> biomeName(position.getBiomeRegistry().m_7981_(holder).toString())).toList();
                send(source, "biome_examples", examples.isEmpty() ? text("no_biomes") : ComponentUtils.m_178433_(examples, Component.m_237113_(", ")));
            }
        }
        range(source, "X", position.getPosition().m_123341_(), condition.getMinX(), condition.getMaxX());
        range(source, "Y", position.getPosition().m_123342_(), condition.getMinY(), condition.getMaxY());
        range(source, "Z", position.getPosition().m_123343_(), condition.getMinZ(), condition.getMaxZ());
        range(source, text("light"), position.getLight(), condition.getMinLight(), condition.getMaxLight());
        range(source, text("sky_light"), position.getSkyLight(), condition.getMinSkyLight(), condition.getMaxSkyLight());
        if (condition.getTimeRange() != null) {
            int time = (int) (position.getWorld().m_46468_() % 24000L);
            Component expected = null;
            // Day time 0 corresponds to 06:00 on the clock.
            int clock = (time + 6000) % 24000;
            // The check uses the raw time, and only the display is shifted. For example, time
            // 18000 gives clock 0, shown as 00:00; time 7500 gives clock 13500, minutes
            // 500*60/1000 = 30, shown as 13:30.
            send(source, condition.getTimeRange().contains(time) ? "time_ok" : "time_wrong",
                String.format(Locale.ROOT, "%02d:%02d", clock / 1000, clock % 1000 * 60 / 1000), expected == null ? condition.getTimeRange().getRanges().toString() : expected);
        }
        // The moon phase number serves both as part of the translation key and as the value
        // checked against the range.
        if (condition.getMoonPhase() != null) send(source, condition.getMoonPhase().contains(position.getMoonPhase()) ? "moon_ok" : "moon_wrong",
            text("moon." + position.getMoonPhase()), condition.getMoonPhase().getRanges().toString());
        // An empty dimension list counts as no restriction and is not reported.
        if (condition.getDimensions() != null && !condition.getDimensions().isEmpty())
            send(source, condition.getDimensions().contains(position.getWorld().m_46472_().m_135782_()) ? "dimension_ok" : "dimension_wrong",
                position.getWorld().m_46472_().m_135782_(), condition.getDimensions().toString());
        // Sky, rain and thunder are compared only when the condition sets a value, and the
        // expected value is shown as yes or no.
        if (condition.getCanSeeSky() != null) send(source, condition.getCanSeeSky() == position.getCanSeeSky() ? "sky_ok" : "sky_wrong", text(condition.getCanSeeSky() ? "yes" : "no"));
        if (condition.isRaining() != null) send(source, condition.isRaining() == position.getWorld().m_46471_() ? "rain_ok" : "rain_wrong", text(condition.isRaining() ? "yes" : "no"));
        if (condition.isThundering() != null) send(source, condition.isThundering() == position.getWorld().m_46470_() ? "thunder_ok" : "thunder_wrong", text(condition.isThundering() ? "yes" : "no"));
    }

    /**
     * Turns a resource id into a biome translation key: "minecraft:plains" becomes
     * "biome.minecraft.plains", and slashes also become dots.
     */
    private static Component biomeName(String id) {
        return Component.m_237115_("biome." + id.replace(':', '.').replace('/', '.'));
    }

    /**
     * Known context names map to their own keys and any other name uses the generic "context" key.
     * The raw name is passed as an argument in every case.
     */
    private static Component context(String name) {
        return text(switch (name.toLowerCase(Locale.ROOT)) {
            case "submerged" -> "underwater";
            case "grounded" -> "ground";
            case "surface" -> "surface";
            default -> "context";
        }, name);
    }

    /**
     * Sends nothing when both bounds are null. Bounds are compared as doubles, and an open side is
     * shown as "-" or "+"; current 50 with minimum 60 and no maximum sends range_wrong with 50, 60
     * and "+".
     */
    private static void range(CommandSourceStack source, Object name, int current, Number minimum, Number maximum) {
        if (minimum == null && maximum == null) return;
        send(source, (minimum != null && !(current >= minimum.doubleValue())) || (maximum != null && !(current <= maximum.doubleValue())) ? "range_wrong" : "range_ok",
            name, current, minimum == null ? "-" : minimum, maximum == null ? "+" : maximum);
    }

    /**
     * Collapses whitespace runs to single spaces, and cuts output longer than 400 characters to
     * its first 400 plus "...".
     */
    private static String configuration(Object value) {
        String json = SpawnLoader.INSTANCE.getGson().toJson(value).replaceAll("\\s+", " ");
        return json.length() <= 400 ? json : json.substring(0, 400) + "...";
    }

    /**
     * Builds a translatable component under the spawn_debug prefix. Arguments that are not
     * components, strings, numbers or booleans become strings through String.valueOf, so a null
     * becomes "null".
     */
    static Component text(String key, Object... args) {
        Object[] encoded = Arrays.stream(args).map(argument -> argument instanceof Component || argument instanceof String
            || argument instanceof Number || argument instanceof Boolean ? argument : String.valueOf(argument)).toArray();
        return Component.m_237110_("commands.mythsandlegends.spawn_debug." + key, encoded);
    }

    /**
     * Colors by key: the suffixes _wrong, _missing, _blocked and _blocks are red, while _ok and
     * "eligible" are green. All other keys, such as "pool_rejected", keep the default style.
     */
    private static void send(CommandSourceStack source, String key, Object... args) {
        MutableComponent message = text(key, args).m_6881_();
        if (key.endsWith("_wrong") || key.endsWith("_missing") || key.endsWith("_blocked") || key.endsWith("_blocks"))
            message.m_130940_(ChatFormatting.RED);
        else if (key.endsWith("_ok") || key.equals("eligible")) message.m_130940_(ChatFormatting.GREEN);
        source.m_288197_(() -> message, false);
    }
}
