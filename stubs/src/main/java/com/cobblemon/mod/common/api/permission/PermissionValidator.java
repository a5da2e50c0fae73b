// Stand-in for the creature mod's permission validator (com.cobblemon.mod.common.api.permission.PermissionValidator).
package com.cobblemon.mod.common.api.permission;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public interface PermissionValidator {
    boolean hasPermission(ServerPlayer player, Permission permission);

    boolean hasPermission(CommandSourceStack source, Permission permission);
}
