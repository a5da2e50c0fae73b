// Stand-in for the creature mod's subscription priority (com.cobblemon.mod.common.api.Priority): subscribers run
// from HIGHEST to LOWEST, and in registration order within one priority.
package com.cobblemon.mod.common.api;

public enum Priority {
    HIGHEST,
    HIGH,
    NORMAL,
    LOW,
    LOWEST
}
