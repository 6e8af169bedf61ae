// Stand-in for Minecraft's ServerPlayer: a named player living in a server level.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private final String name;

    public ServerPlayer(ServerLevel level, String name) {
        super(level);
        this.server = level.getServer();
        this.name = name;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

}
