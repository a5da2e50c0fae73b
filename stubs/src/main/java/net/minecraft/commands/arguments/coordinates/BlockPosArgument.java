// Stand-in for the game's block position argument (net.minecraft.commands.arguments.coordinates.BlockPosArgument):
// "x y z", each an integer or ~ / ~offset relative to the source position.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class BlockPosArgument implements ArgumentType<WorldCoordinates> {
    private static final SimpleCommandExceptionType ERROR_NOT_COMPLETE = new SimpleCommandExceptionType(
        Component.translatableWithFallback("argument.pos3d.incomplete", "Incomplete (expected 3 coordinates)"));
    private static final SimpleCommandExceptionType ERROR_OUT_OF_WORLD = new SimpleCommandExceptionType(
        Component.translatableWithFallback("argument.pos.outofworld", "That position is out of this world!"));

    public static BlockPosArgument m_118239_() {
        return new BlockPosArgument();
    }

    /** The position, which must lie within the level's build height (every position is loaded here). */
    public static BlockPos m_118242_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        // Only the height is checked in this stub, while the game also rejects positions beyond
        // its horizontal world limit and in unloaded chunks.
        BlockPos pos = context.getArgument(name, WorldCoordinates.class).getBlockPos(context.getSource());
        ServerLevel level = context.getSource().m_81372_();
        if (pos.m_123342_() < level.m_141937_() || pos.m_123342_() >= level.m_151558_()) {
            throw ERROR_OUT_OF_WORLD.create();
        }
        return pos;
    }

    /**
     * ^ local coordinates are not accepted here, though the game takes them.
     */
    @Override
    public WorldCoordinates parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        boolean[] relative = new boolean[3];
        double[] values = new double[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    reader.setCursor(start);
                    throw ERROR_NOT_COMPLETE.createWithContext(reader);
                }
                reader.skip();
            }
            if (!reader.canRead()) {
                reader.setCursor(start);
                throw ERROR_NOT_COMPLETE.createWithContext(reader);
            }
            if (reader.peek() == '~') {
                reader.skip();
                relative[i] = true;
                values[i] = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0;
            } else {
                values[i] = reader.readInt();
            }
        }
        return new WorldCoordinates(relative, values);
    }
}
