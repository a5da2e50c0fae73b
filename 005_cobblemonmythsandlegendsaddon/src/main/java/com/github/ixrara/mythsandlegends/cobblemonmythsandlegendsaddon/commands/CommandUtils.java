package com.github.ixrara.mythsandlegends.cobblemonmythsandlegendsaddon.commands;

import java.util.Optional;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.user.User;
import net.luckperms.api.query.QueryOptions;
import net.minecraft.class_2168;
import net.minecraft.class_3222;

public class CommandUtils {

    /**
     * With LuckPerms present, the node decides and any non-player source is denied; without
     * LuckPerms, only permission level 2 or higher passes.
     */
    public static boolean hasPermission(class_2168 source, String permission) {
        // Checked first so that LuckPerms types are only touched when the library is on the
        // classpath.
        if (isLuckPermsPresent()) {

            // Get the player
            class_3222 player = source.method_44023();
            if (player == null) {
                // If the player is null the source is not a player and it is denied
                return false;
            }

            LuckPerms luckPerms = LuckPermsProvider.get();
            User user = luckPerms.getUserManager().getUser(player.method_5667());

            // A user LuckPerms does not return is denied.
            if (user != null) {
                Optional<QueryOptions> queryOptionsOptional = luckPerms.getContextManager().getQueryOptions(user);

                // A user with no query options gets no permission.
                if (queryOptionsOptional.isEmpty()) {
                    return false;
                }

                QueryOptions queryOptions = queryOptionsOptional.orElse(null);

                // Check the permission
                return user.getCachedData().getPermissionData(queryOptions).checkPermission(permission).asBoolean();
            }

            return false;
        } else {
            // When the source has permission level 2 or higher it is OP
            return source.method_9259(2);
        }
    }

    private static boolean isLuckPermsPresent() {
        try {
            // Try to load a class from LuckPerms to check if it is present
            Class.forName("net.luckperms.api.LuckPerms");
            return true;
        } catch (ClassNotFoundException e) {
            // LuckPerms class not found, it is not available
            return false;
        }
    }
}
