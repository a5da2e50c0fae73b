/*
 * Builds the debug command tree and runs its spawn and loot diagnostics. Spawn explanations are
 * handed to SpawnConditionDiagnostics, with a verbose flag when details is appended. The pool
 * branch summarizes the world spawn pool by key item and by legendary per bucket. The loot branch
 * runs a loot table a given number of times and lists the summed item counts.
 */
package com.github.ixrara.mythsandlegends.commands;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import com.cobblemon.mod.common.api.spawning.CobblemonWorldSpawnerManager;
import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnPool;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.SpawnConditionDiagnostics;
import com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.item.ItemRequirementsCondition;
import com.github.ixrara.mythsandlegends.utils.SpawnPoolInjectionHelper;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class SpawnDebugCommand {
    /**
     * The tree is spawns with an optional pool or detail argument, where a trailing details makes
     * the explanation verbose, and loot with a table name and a run count limited to 1 to 100; the
     * requirement at level 2 covers every branch.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> command() {
        return Commands.m_82127_("debug")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("spawns")
                        .executes(ctx -> SpawnConditionDiagnostics.explain(ctx.getSource(), null, false))
                        .then(Commands.m_82127_("pool")
                                .executes(SpawnDebugCommand::analyzeSpawns))
                        .then(Commands.m_82129_("detail", StringArgumentType.string())
                                .suggests((ctx, builder) -> {
                                    // A player source gets suggestions from its own spawner's
                                    // pool, and a non-player source gets them from the world pool.
                                    // The player spawner map is expected to hold a spawner for
                                    // that player.
                                    ServerPlayer player = ctx.getSource().m_230896_();
                                    SpawnPool pool = player == null
                                            ? CobblemonSpawnPools.INSTANCE.getWORLD_SPAWN_POOL()
                                            : CobblemonWorldSpawnerManager.INSTANCE.getSpawnersForPlayers().get(player.m_20148_()).getSpawnPool();
                                    // Suggestions match by prefix on either the detail id or the
                                    // Pokémon species, so one detail can offer both, and details
                                    // sharing a species offer the same name more than once.
                                    for (SpawnDetail d : pool) {
                                        if (d.getId().startsWith(builder.getRemaining())) builder.suggest(d.getId());
                                        if (d instanceof PokemonSpawnDetail psd) {
                                            String s = psd.getPokemon().getSpecies();
                                            if (s != null && s.startsWith(builder.getRemaining())) builder.suggest(s);
                                        }
                                    }
                                    return builder.buildFuture();
                                })
                                .executes(ctx -> SpawnConditionDiagnostics.explain(ctx.getSource(), StringArgumentType.getString(ctx, "detail"), false))
                                .then(Commands.m_82127_("details")
                                        .executes(ctx -> SpawnConditionDiagnostics.explain(ctx.getSource(), StringArgumentType.getString(ctx, "detail"), true)))))
                .then(Commands.m_82127_("loot")
                        .then(Commands.m_82129_("table", StringArgumentType.string())
                                .then(Commands.m_82129_("runs", IntegerArgumentType.integer(1, 100))
                                        .executes(SpawnDebugCommand::simulateLoot))));
    }

    /**
     * Reports on the world spawn pool only, not on any player spawner's pool.
     */
    private static int analyzeSpawns(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        src.m_288197_(() -> Component.m_237115_("commands.mythsandlegends.spawn_debug.pool_help"), false);

        SpawnPool pool = CobblemonSpawnPools.INSTANCE.getWORLD_SPAWN_POOL();

        Map<String, Integer> keyItemUsage = new HashMap<>();
        Map<String, List<String>> legendaryDetails = new HashMap<>();
        int totalKeyItemSpawns = 0;

        List<String> bucketNames = Cobblemon.INSTANCE.getBestSpawner().getConfig().getBuckets().stream()
                .map(b -> b.name)
                .toList();

        // Buckets are taken from the best spawner's config, so a detail whose bucket name is not
        // in that list is never counted; each bucket scans the whole pool again.
        for (String bucket : bucketNames) {
            for (SpawnDetail detail : pool) {
                if (!detail.getBucket().name.equals(bucket)) continue;

                // A detail adds at most one key item use: the first ItemRequirementsCondition
                // found.
                String keyItem = getKeyItemFromDetail(detail);
                if (keyItem != null) {
                    keyItemUsage.merge(keyItem, 1, Integer::sum);
                    totalKeyItemSpawns++;
                }

                // Legendary names are grouped by bucket name in a HashMap, so buckets print in no
                // set order.
                if (SpawnPoolInjectionHelper.isLegendary(detail)) {
                    legendaryDetails.computeIfAbsent(bucket, k -> new ArrayList<>())
                            .add(detail.getName().getString());
                }
            }
        }

        // The counter changes inside the loop, so it is copied to an effectively final local
        // before the lambda captures it.
        int finalTotal = totalKeyItemSpawns;
        src.m_288197_(() -> Component.m_237115_("commands.mythsandlegends.spawn_debug.pool_title"), false);
        src.m_288197_(() -> Component.m_237110_("commands.mythsandlegends.spawn_debug.pool_total", finalTotal), false);

        src.m_288197_(() -> Component.m_237115_("commands.mythsandlegends.spawn_debug.pool_items"), false);
        keyItemUsage.forEach((key, count) ->
                src.m_288197_(() -> Component.m_237113_("  " + key + ": " + count), false));

        src.m_288197_(() -> Component.m_237115_("commands.mythsandlegends.spawn_debug.pool_legendary"), false);
        legendaryDetails.forEach((bucketName, list) -> {
            src.m_288197_(() -> Component.m_237110_("commands.mythsandlegends.spawn_debug.pool_bucket", bucketName, list.size()), false);
            // Names are listed only for buckets with fewer than 10 legendaries; a bucket with 12
            // shows only its count line.
            if (list.size() < 10) {
                list.forEach(name -> src.m_288197_(() -> Component.m_237113_("    - " + name), false));
            }
        });

        return 1;
    }

    /**
     * Walks every condition's appendages in order and returns the key item id of the first
     * ItemRequirementsCondition, or null when no detail condition has one.
     */
    private static String getKeyItemFromDetail(SpawnDetail detail) {
        for (SpawningCondition<?> condition : detail.getConditions()) {
            for (AppendageCondition appendage : condition.getAppendages()) {
                if (appendage instanceof ItemRequirementsCondition ric) {
                    return ric.getKeyItemIdString();
                }
            }
        }
        return null;
    }

    private static int simulateLoot(CommandContext<CommandSourceStack> ctx) {
        try {
            CommandSourceStack src = ctx.getSource();
            String tableName = StringArgumentType.getString(ctx, "table");
            int runs = IntegerArgumentType.getInteger(ctx, "runs");

            // A null id is reported as an invalid table name before any lookup happens.
            ResourceLocation tableId = ResourceLocation.m_135820_(tableName);
            if (tableId == null) {
                src.m_81352_(Component.m_237110_("commands.mythsandlegends.spawn_debug.loot_invalid", tableName));
                return 0;
            }

            ServerLevel world = src.m_81372_();
            LootTable lootTable = world.m_7654_().m_278653_().m_278676_(tableId);

            // The lookup result is compared by reference with a shared LootTable constant, and a
            // match is reported as a missing table.
            if (lootTable == LootTable.f_79105_) {
                src.m_81352_(Component.m_237110_("commands.mythsandlegends.spawn_debug.loot_missing", tableName));
                return 0;
            }

            src.m_288197_(() -> Component.m_237110_("commands.mythsandlegends.spawn_debug.loot_start", runs, tableName), false);

            Map<String, Integer> itemCounts = new HashMap<>();

            // The parameters are built once from the command source and reused for every run, and
            // an entity is added only when the source has one.
            LootParams.Builder builder = new LootParams.Builder(world)
                    .m_287286_(LootContextParams.f_81460_, src.m_81371_());

            if (src.m_81373_() != null) {
                builder.m_287289_(LootContextParams.f_81455_, src.m_81373_());
            }

            LootParams params = builder.m_287235_(LootContextParamSets.f_81411_);

            // Each run rolls the table on its own, and stack sizes are summed per item id; three
            // runs giving 2, 0 and 1 of one item total 3.
            for (int i = 0; i < runs; i++) {
                var generatedLoot = lootTable.m_287195_(params);

                for (ItemStack stack : generatedLoot) {
                    ResourceLocation itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
                    itemCounts.merge(itemId.toString(), stack.m_41613_(), Integer::sum);
                }
            }

            src.m_288197_(() -> Component.m_237110_("commands.mythsandlegends.spawn_debug.loot_results", runs), false);

            // Results are sorted by total in descending order; ids in the mythsandlegends or
            // cobblemon namespace show in green and all others in gray.
            itemCounts.entrySet().stream()
                    .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                    .forEach(entry -> {
                        String item = entry.getKey();
                        int count = entry.getValue();
                        boolean isModItem = item.startsWith("mythsandlegends:") || item.startsWith("cobblemon:");
                        ChatFormatting color = isModItem ? ChatFormatting.GREEN : ChatFormatting.GRAY;

                        src.m_288197_(() -> Component.m_237113_("  " + item + ": " + count).m_130940_(color), false);
                    });

        } catch (Exception e) {
            // Any exception is shown to the source with its message and its stack trace is
            // printed; only the two early checks return 0, and every other path returns 1.
            ctx.getSource().m_81352_(Component.m_237110_("commands.mythsandlegends.spawn_debug.loot_error", e.getMessage()));
            e.printStackTrace();
        }
        return 1;
    }
}
