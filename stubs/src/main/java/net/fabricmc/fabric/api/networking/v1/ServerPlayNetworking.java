// Stand-in for Fabric's ServerPlayNetworking: server-side payload receivers and sending to players.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new LinkedHashMap<>();
    private static final List<Sent> SENT = new ArrayList<>();
    private static BiConsumer<ServerPlayer, CustomPacketPayload> sink = (player, payload) -> { };

    private ServerPlayNetworking() {
    }

    public record Context(MinecraftServer server, ServerPlayer player) {
    }

    public record Sent(ServerPlayer player, CustomPacketPayload payload) {
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public static synchronized <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    /**
     * Nothing is sent over a connection here. The payload is recorded in SENT and handed to sink,
     * whereas Fabric sends it to the player's client.
     */
    public static synchronized void send(ServerPlayer player, CustomPacketPayload payload) {
        SENT.add(new Sent(player, payload));
        sink.accept(player, payload);
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> boolean receive(MinecraftServer server, ServerPlayer player, T payload) {
        PlayPayloadHandler<T> handler;
        synchronized (ServerPlayNetworking.class) {
            handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type().id());
        }
        if (handler == null) {
            return false;
        }
        handler.receive(payload, new Context(server, player));
        return true;
    }
}
