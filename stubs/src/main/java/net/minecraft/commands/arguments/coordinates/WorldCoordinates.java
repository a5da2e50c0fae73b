// Stand-in for the game's parsed coordinates (net.minecraft.commands.arguments.coordinates.WorldCoordinates): three
// values, each absolute or relative (~) to the source position.
package net.minecraft.commands.arguments.coordinates;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/**
 * Offers only getBlockPos; the game class also implements Coordinates, with getPosition,
 * getRotation and the per-axis relative checks.
 */
public final class WorldCoordinates {
    private final boolean[] relative;
    private final double[] values;

    WorldCoordinates(boolean[] relative, double[] values) {
        this.relative = relative;
        this.values = values;
    }

    public BlockPos getBlockPos(CommandSourceStack source) {
        Vec3 origin = source.m_81371_();
        double[] base = {origin.x, origin.y, origin.z};
        double[] resolved = new double[3];
        for (int i = 0; i < 3; i++) {
            resolved[i] = relative[i] ? base[i] + values[i] : values[i];
        }
        return BlockPos.containing(resolved[0], resolved[1], resolved[2]);
    }
}
