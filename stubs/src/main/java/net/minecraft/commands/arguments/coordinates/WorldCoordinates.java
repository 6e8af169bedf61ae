// Stand-in for Minecraft's WorldCoordinates: three world coordinates, e.g. "1 ~2 ~".
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public record WorldCoordinates(WorldCoordinate x, WorldCoordinate y, WorldCoordinate z) implements Coordinates {
    /**
     * This message is literal English here, while Minecraft's is a translatable message.
     */
    private static final SimpleCommandExceptionType ERROR_NOT_COMPLETE = new SimpleCommandExceptionType(new LiteralMessage("Incomplete (expected 3 coordinates)"));

    @Override
    public Vec3 getPosition(CommandSourceStack source) {
        Vec3 base = source.getPosition();
        return new Vec3(x.get(base.x), y.get(base.y), z.get(base.z));
    }

    public static WorldCoordinates parseInt(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        WorldCoordinate x = WorldCoordinate.parseInt(reader);
        expectSeparator(reader, start);
        WorldCoordinate y = WorldCoordinate.parseInt(reader);
        expectSeparator(reader, start);
        WorldCoordinate z = WorldCoordinate.parseInt(reader);
        return new WorldCoordinates(x, y, z);
    }

    private static void expectSeparator(StringReader reader, int start) throws CommandSyntaxException {
        if (!reader.canRead() || reader.peek() != ' ') {
            reader.setCursor(start);
            throw ERROR_NOT_COMPLETE.createWithContext(reader);
        }
        reader.skip();
    }
}
