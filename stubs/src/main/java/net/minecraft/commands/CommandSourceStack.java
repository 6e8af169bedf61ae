// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, with what permission; prints its feedback.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Vec3 position;
    private final int permissionLevel;
    private final Entity entity;
    private final List<String> messages = new ArrayList<>();

    public CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 position, int permissionLevel, Entity entity) {
        this.server = server;
        this.level = level;
        this.position = position;
        this.permissionLevel = permissionLevel;
        this.entity = entity;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public Vec3 getPosition() {
        return position;
    }

    public Entity getEntity() {
        return entity;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /**
     * Ignores broadcastToOps, and records and prints the text, while Minecraft sends the text to
     * the source and, when asked, also to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        print(message.get().getString());
    }

    public void sendFailure(Component message) {
        print(message.getString());
    }

    private void print(String text) {
        messages.add(text);
        System.out.println(text);
    }

    public List<String> getMessages() {
        return messages;
    }
}
