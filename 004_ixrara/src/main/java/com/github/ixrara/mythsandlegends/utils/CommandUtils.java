/*
 * Decides whether a command source may use a permission. When the LuckPerms API class can be
 * loaded, it finds the source's player in LuckPerms and checks the permission under that user's
 * current context; otherwise it uses the source's own level check.
 */
package com.github.ixrara.mythsandlegends.utils;

import java.util.Optional;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.user.User;
import net.luckperms.api.query.QueryOptions;
import net.minecraft.class_2168;
import net.minecraft.class_3222;

public class CommandUtils {
    public static boolean hasPermission(class_2168 source, String permission) {
        if (isLuckPermsPresent()) {
            class_3222 player = source.method_44023();
            // A source that yields no player is refused here, without falling back to the level
            // check.
            if (player == null) return false;

            LuckPerms luckPerms = LuckPermsProvider.get();
            // getUser returns null for a user LuckPerms has not loaded, which ends in false below.
            User user = luckPerms.getUserManager().getUser(player.method_5667());
            if (user != null) {
                Optional<QueryOptions> queryOptionsOptional = luckPerms.getContextManager().getQueryOptions(user);
                if (queryOptionsOptional.isEmpty()) return false;

                QueryOptions queryOptions = queryOptionsOptional.orElse(null);
                // asBoolean counts an undefined permission as false, so only an explicit grant
                // passes.
                return user.getCachedData().getPermissionData(queryOptions).checkPermission(permission).asBoolean();
            }
            return false;
        } else {
            // Without LuckPerms, fall back to the vanilla permission level 2
            return source.method_9259(2);
        }
    }

    private static boolean isLuckPermsPresent() {
        try {
            // The class lookup runs on every call, and its result is not cached.
            Class.forName("net.luckperms.api.LuckPerms");
            return true;
        } catch (ClassNotFoundException ignored) {
            return false;
        }
    }
}
