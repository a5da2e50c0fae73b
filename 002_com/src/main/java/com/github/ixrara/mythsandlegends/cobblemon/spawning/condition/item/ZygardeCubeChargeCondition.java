/*
 * Lets a spawn require state from the player's Zygarde cube view. The requirement is either an
 * exact spawn choice (collect, 10 or 50) or, when no choice is named, catch mode with at least the
 * set numbers of cells and cores. fits() finds the player and passes that player's view to
 * matches(). An unconfigured condition always fits.
 */
package com.github.ixrara.mythsandlegends.cobblemon.spawning.condition.item;

import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.github.ixrara.mythsandlegends.utils.ZygardeSpawnPolicy;
import com.github.ixrara.mythsandlegends.utils.ZygardeSpawning;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

/** {@code zygarde_spawn} appendage requiring the player's Cell Cube state. */
public class ZygardeCubeChargeCondition implements AppendageCondition {
    public String zygarde_spawn;
    public boolean consume_charge = true;
    public int required_cells;
    public int required_cores;

    /**
     * Counts as configured when a spawn choice is named or either threshold is above zero; zero or
     * negative thresholds alone leave the gate open.
     */
    public boolean configured() {
        return zygarde_spawn != null || required_cells > 0 || required_cores > 0;
    }

    /**
     * Call only with zygarde_spawn set: a null string makes the switch throw NullPointerException,
     * and any other text throws IllegalArgumentException.
     */
    public ZygardeSpawnPolicy.Spawn requested() {
        return switch (zygarde_spawn) {
            case "collect" -> ZygardeSpawnPolicy.Spawn.COLLECT;
            case "10" -> ZygardeSpawnPolicy.Spawn.TEN;
            case "50" -> ZygardeSpawnPolicy.Spawn.FIFTY;
            default -> throw new IllegalArgumentException("zygarde_spawn must be collect, 10 or 50");
        };
    }

    public boolean matches(ZygardeSpawning.View view) {
        if (!configured()) return true;
        if (!view.present()) return false;
        // A named spawn choice takes precedence, and the cell and core thresholds are then
        // ignored.
        if (zygarde_spawn != null) return view.spawn() == requested();
        // Example: required_cells 10 against a CATCH view with 12 cells and 0 cores fits, since
        // required_cores 0 is met.
        return view.mode() == ZygardeSpawnPolicy.Mode.CATCH
            && view.cells() >= required_cells
            && view.cores() >= required_cores;
    }

    @Override
    public boolean fits(@NotNull SpawningContext position) {
        if (!configured()) return true;
        ServerPlayer player = null;
        // Player spawners resolve the player by UUID on the server; otherwise a player who caused
        // the spawn, such as by fishing, is used. Anything else fails the check.
        if (position.getSpawner() instanceof PlayerSpawner spawner) {
            player = position.getWorld().m_7654_().m_6846_().m_11259_(spawner.getUuid());
        } else if (position.getCause().getEntity() instanceof ServerPlayer fisher) {
            player = fisher;
        }
        return player != null && matches(ZygardeSpawning.view(player));
    }

    public int getRequired_cells() { return required_cells; }
    public int getRequired_cores() { return required_cores; }
}
