/*
 * Defines the permission nodes named in the constructor as Cobblemon permissions, and gives one
 * static check that passes a command source to Cobblemon's permission validator. The nodes are
 * instance fields built in the constructor, so a caller needs an instance to reach them, while
 * checkPermission needs none. Every node shown is paired with the OP_LEVEL_2 level.
 */
package com.github.ixrara.mythsandlegends.permissions;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.permission.CobblemonPermission;
import com.cobblemon.mod.common.api.permission.PermissionLevel;

import net.minecraft.class_2168;
import net.minecraft.class_2172;
import net.minecraft.class_3222;

public class MythsAndLegendsPermissions {
    // Top level permissions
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

    // OP Levels
    public final PermissionLevel OP_LEVEL_4 = PermissionLevel.ALL_COMMANDS;
    public final PermissionLevel OP_LEVEL_3 = PermissionLevel.MULTIPLAYER_MANAGEMENT;
    /**
     * OP_LEVEL_2 is read by every node in the constructor. Because it is a field initializer, it
     * is set before the constructor body runs, so it is never null there.
     */
    public final PermissionLevel OP_LEVEL_2 = PermissionLevel.CHEAT_COMMANDS_AND_COMMAND_BLOCKS;
    public final PermissionLevel OP_LEVEL_1 = PermissionLevel.SPAWN_PROTECTION_BYPASS;
    public final PermissionLevel OP_LEVEL_0 = PermissionLevel.NONE;

    /**
     * Pairs each node string with OP_LEVEL_2. The string is the identifier the node carries, so
     * editing one gives a different permission node.
     */
    public MythsAndLegendsPermissions() {
        // Top level permissions
        ACCESS_PERMISSION = new CobblemonPermission("mythsandlegends.access", OP_LEVEL_2);
        LIST_ITEMS_PERMISSION = new CobblemonPermission("mythsandlegends.items.list", OP_LEVEL_2);
        // This node carries the string items.sync, not items.check. The string, not the field
        // name, is what the validator sees.
        CHECK_INVENTORY_PERMISSION = new CobblemonPermission("mythsandlegends.items.sync", OP_LEVEL_2);
        LIST_POKEMON_PERMISSION = new CobblemonPermission("mythsandlegends.pokemon.list", OP_LEVEL_2);
        CHECK_POKEMON_PERMISSION = new CobblemonPermission("mythsandlegends.pokemon.check", OP_LEVEL_2);
        SET_BLOCK_CHECK_SPECIES_PERMISSION = new CobblemonPermission("mythsandlegends.pokemon.placeifhas", OP_LEVEL_2);
        FORCE_SPAWN_PERMISSION = new CobblemonPermission("mythsandlegends.pokemon.forcespawn", OP_LEVEL_2);
        APPLY_ASPECTS_AND_FORMS = new CobblemonPermission("mythsandlegends.pokemon.update", OP_LEVEL_2);
        OPEN_SETTINGS_PERMISSION = new CobblemonPermission("mythsandlegends.settings.open", OP_LEVEL_2);
        CHECK_COOLDOWN_PERMISSION = new CobblemonPermission("mythsandlegends.cooldown.check", OP_LEVEL_2);
        CLEAR_COOLDOWN_PERMISSION = new CobblemonPermission("mythsandlegends.cooldown.clear", OP_LEVEL_2);
        CLEAR_ALL_COOLDOWNS_PERMISSION = new CobblemonPermission("mythsandlegends.cooldown.clearall", OP_LEVEL_2);
    }

    /**
     * Dispatches on the runtime type of source, testing class_3222 first. A class_3222 goes to the
     * validator's player overload and a class_2168 to its command-source overload. Any other
     * source, null included, gets false, so access is refused by default.
     */
    public static boolean checkPermission(class_2172 source, CobblemonPermission permission) {
        if (source instanceof class_3222 player) {
            return Cobblemon.INSTANCE.getPermissionValidator().hasPermission(player, permission);
        } else if (source instanceof class_2168 commandSource) {
            return Cobblemon.INSTANCE.getPermissionValidator().hasPermission(commandSource, permission);
        }

        return false;
    }
}
