// Stand-in for the game's block argument (net.minecraft.commands.arguments.blocks.BlockStateArgument): a registered
// block id (block properties are not supported), suggesting the registered ids.
package net.minecraft.commands.arguments.blocks;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockStateArgument implements ArgumentType<BlockInput> {
    private static final DynamicCommandExceptionType ERROR_UNKNOWN_BLOCK = new DynamicCommandExceptionType(
        id -> Component.translatableWithFallback("argument.block.id.invalid", "Unknown block type '%s'", id));

    private BlockStateArgument() {
    }

    /**
     * The context is ignored here, while the game looks blocks up through the registry access it
     * carries.
     */
    public static BlockStateArgument m_234650_(CommandBuildContext context) {
        return new BlockStateArgument();
    }

    public static BlockInput m_116123_(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, BlockInput.class);
    }

    /**
     * Reads only a block id and always gives its default state, while the game also parses a
     * [property=value] list and {NBT} after the id.
     */
    @Override
    public BlockInput parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        ResourceLocation id = ResourceLocation.read(reader);
        Block block = BuiltInRegistries.f_256975_.m_6612_(id).orElse(null);
        if (block == null) {
            reader.setCursor(start);
            throw ERROR_UNKNOWN_BLOCK.createWithContext(reader, id.toString());
        }
        return new BlockInput(block.defaultBlockState());
    }

    /** The registered block ids, and the bare path for minecraft ones. */
    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        List<String> candidates = new ArrayList<>();
        BuiltInRegistries.f_256975_.m_123024_().forEach(block -> {
            ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(block);
            candidates.add(id.toString());
            if (id.getNamespace().equals(ResourceLocation.DEFAULT_NAMESPACE)) {
                candidates.add(id.getPath());
            }
        });
        return SharedSuggestionProvider.m_82970_(candidates, builder);
    }
}
