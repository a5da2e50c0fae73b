// Stand-in for the creature mod's default permission validator: with no permissions mod installed, a node is granted
// when the player or command source has the node's operator level, as the game checks it.
package com.cobblemon.mod.common.api.permission;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class VanillaPermissionValidator implements PermissionValidator {
    @Override
    public boolean hasPermission(ServerPlayer player, Permission permission) {
        return hasPermission(player.m_20203_(), permission);
    }

    @Override
    public boolean hasPermission(CommandSourceStack source, Permission permission) {
        return source.m_6761_(permission.getLevel().getNumericalValue());
    }
}
