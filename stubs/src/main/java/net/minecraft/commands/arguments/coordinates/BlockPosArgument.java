// Stand-in for Minecraft's BlockPosArgument: parses "x y z" (with `~` relative to the source) into a block position.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

public class BlockPosArgument implements ArgumentType<Coordinates> {
    public static BlockPosArgument blockPos() {
        return new BlockPosArgument();
    }

    /**
     * Skips the game's loaded-chunk and world-bounds checks on the resolved position.
     */
    public static BlockPos getBlockPos(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Coordinates.class).getBlockPos(context.getSource());
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        // Caret (^) local coordinates are not accepted here, unlike the game's parser.
        return WorldCoordinates.parseInt(reader);
    }
}
