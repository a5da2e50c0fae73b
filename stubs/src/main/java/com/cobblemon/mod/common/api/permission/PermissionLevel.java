// Stand-in for the creature mod's permission levels (com.cobblemon.mod.common.api.permission.PermissionLevel): the
// game's operator levels 0 to 4.
package com.cobblemon.mod.common.api.permission;

public enum PermissionLevel {
    NONE(0),
    SPAWN_PROTECTION_BYPASS(1),
    CHEAT_COMMANDS_AND_COMMAND_BLOCKS(2),
    MULTIPLAYER_MANAGEMENT(3),
    ALL_COMMANDS(4);

    private final int numericalValue;

    PermissionLevel(int numericalValue) {
        this.numericalValue = numericalValue;
    }

    public int getNumericalValue() {
        return numericalValue;
    }
}
