// Stand-in for Fabric's ClientPlayNetworking: client-side payload receivers and sending to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new LinkedHashMap<>();
    private static final List<CustomPacketPayload> SENT = new ArrayList<>();
    private static Consumer<CustomPacketPayload> sink = payload -> { };

    private ClientPlayNetworking() {
    }

    public record Context(Minecraft client, LocalPlayer player) {
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public static synchronized <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static synchronized void send(CustomPacketPayload payload) {
        SENT.add(payload);
        sink.accept(payload);
    }

    public static synchronized List<CustomPacketPayload> getSent() {
        return List.copyOf(SENT);
    }

    public static synchronized void setSink(Consumer<CustomPacketPayload> newSink) {
        sink = newSink;
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> boolean receive(T payload) {
        PlayPayloadHandler<T> handler;
        synchronized (ClientPlayNetworking.class) {
            handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type().id());
        }
        if (handler == null) {
            return false;
        }
        Minecraft client = Minecraft.getInstance();
        handler.receive(payload, new Context(client, client.player));
        return true;
    }
}
