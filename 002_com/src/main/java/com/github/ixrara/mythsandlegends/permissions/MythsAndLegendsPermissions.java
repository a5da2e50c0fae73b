/*
 * Declares the mod's permission nodes, each with a default op level, and a static helper that asks
 * Cobblemon's permission validator whether a source holds one. All nodes are instance fields, so
 * each MythsAndLegendsPermissions object builds its own set. OTHERS_PERMISSION is created at its
 * declaration. The rest are created in an instance initializer block placed after the OP_LEVEL_*
 * aliases.
 */
package com.github.ixrara.mythsandlegends.permissions;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.permission.CobblemonPermission;
import com.cobblemon.mod.common.api.permission.PermissionLevel;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.server.level.ServerPlayer;

public class MythsAndLegendsPermissions {

    public MythsAndLegendsPermissions() {}

    /**
     * Uses the PermissionLevel constant directly, because OP_LEVEL_2 is declared further down and
     * cannot be referenced from an earlier field initializer.
     */
    public final CobblemonPermission OTHERS_PERMISSION = new CobblemonPermission("mythsandlegends.others", PermissionLevel.CHEAT_COMMANDS_AND_COMMAND_BLOCKS);
    public final CobblemonPermission ACCESS_PERMISSION;
    public final CobblemonPermission LIST_ITEMS_PERMISSION;
    public final CobblemonPermission CHECK_INVENTORY_PERMISSION;
    public final CobblemonPermission LIST_POKEMON_PERMISSION;
    public final CobblemonPermission CHECK_POKEMON_PERMISSION;
    public final CobblemonPermission SET_BLOCK_CHECK_SPECIES_PERMISSION;
    public final CobblemonPermission FORCE_SPAWN_PERMISSION;
    public final CobblemonPermission APPLY_ASPECTS_AND_FORMS;
    public final CobblemonPermission OPEN_SETTINGS_PERMISSION;
    public final CobblemonPermission CHECK_COOLDOWN_PERMISSION;
    public final CobblemonPermission CLEAR_COOLDOWN_PERMISSION;
    public final CobblemonPermission CLEAR_ALL_COOLDOWNS_PERMISSION;

    /**
     * Aliases naming op levels 4 down to 0 after Cobblemon's PermissionLevel values, so node
     * definitions read as numeric op levels.
     */
    public final PermissionLevel OP_LEVEL_4 = PermissionLevel.ALL_COMMANDS;
    public final PermissionLevel OP_LEVEL_3 = PermissionLevel.MULTIPLAYER_MANAGEMENT;
    public final PermissionLevel OP_LEVEL_2 = PermissionLevel.CHEAT_COMMANDS_AND_COMMAND_BLOCKS;
    public final PermissionLevel OP_LEVEL_1 = PermissionLevel.SPAWN_PROTECTION_BYPASS;
    public final PermissionLevel OP_LEVEL_0 = PermissionLevel.NONE;

    {
        // Field initializers and this block run in textual order, so the OP_LEVEL_* fields above
        // are already set here; moving the block above them would pass null levels. Listing,
        // checking and inventory nodes default to level 0. Block checks, spawning, aspects,
        // settings and cooldown clearing default to level 2.
        ACCESS_PERMISSION = new CobblemonPermission("mythsandlegends.access", OP_LEVEL_0);
        LIST_ITEMS_PERMISSION = new CobblemonPermission("mythsandlegends.listitems", OP_LEVEL_0);
        CHECK_INVENTORY_PERMISSION = new CobblemonPermission("mythsandlegends.checkinvent", OP_LEVEL_0);
        LIST_POKEMON_PERMISSION = new CobblemonPermission("mythsandlegends.listpokemon", OP_LEVEL_0);
        CHECK_POKEMON_PERMISSION = new CobblemonPermission("mythsandlegends.checkpokemon", OP_LEVEL_0);
        SET_BLOCK_CHECK_SPECIES_PERMISSION = new CobblemonPermission("mythsandlegends.setblockcheckspecies", OP_LEVEL_2);
        FORCE_SPAWN_PERMISSION = new CobblemonPermission("mythsandlegends.forcespawn", OP_LEVEL_2);
        APPLY_ASPECTS_AND_FORMS = new CobblemonPermission("mythsandlegends.applyaspectsandforms", OP_LEVEL_2);
        OPEN_SETTINGS_PERMISSION = new CobblemonPermission("mythsandlegends.settings.open", OP_LEVEL_2);
        CHECK_COOLDOWN_PERMISSION = new CobblemonPermission("mythsandlegends.cooldown.check", OP_LEVEL_0);
        CLEAR_COOLDOWN_PERMISSION = new CobblemonPermission("mythsandlegends.cooldown.clear", OP_LEVEL_2);
        CLEAR_ALL_COOLDOWNS_PERMISSION = new CobblemonPermission("mythsandlegends.cooldown.clearall", OP_LEVEL_2);
    }

    /**
     * Convenience function for checking if a player or command source has permission.
     * */
    public static boolean checkPermission(SharedSuggestionProvider source, CobblemonPermission permission) {
        // ServerPlayer is tested first so a player goes through the player overload of
        // hasPermission.
        if (source instanceof ServerPlayer player) {
            return Cobblemon.INSTANCE.getPermissionValidator().hasPermission(player, permission);
        }
        else if (source instanceof CommandSourceStack commandSource) {
            return Cobblemon.INSTANCE.getPermissionValidator().hasPermission(commandSource, permission);
        }
        // Any other SharedSuggestionProvider is refused.
        return false;
    }
}
