// Stand-in for the creature mod's permission node (com.cobblemon.mod.common.api.permission.CobblemonPermission): a node
// name and the operator level that grants it by default.
package com.cobblemon.mod.common.api.permission;

public class CobblemonPermission implements Permission {
    private final String literal;
    private final PermissionLevel level;

    public CobblemonPermission(String literal, PermissionLevel level) {
        this.literal = literal;
        this.level = level;
    }

    @Override
    public PermissionLevel getLevel() {
        return level;
    }

    @Override
    public String toString() {
        return literal;
    }
}
