// Stand-in for the creature mod's permission node interface (com.cobblemon.mod.common.api.permission.Permission).
package com.cobblemon.mod.common.api.permission;

public interface Permission {
    PermissionLevel getLevel();
}
