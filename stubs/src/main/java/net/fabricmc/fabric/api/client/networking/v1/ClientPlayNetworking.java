// Stand-in for Fabric's ClientPlayNetworking: client-side payload receivers.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new LinkedHashMap<>();

    private ClientPlayNetworking() {
    }

    /**
     * Carries only the client and player; Fabric's context also offers a response sender.
     */
    public record Context(Minecraft client, LocalPlayer player) {
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public static synchronized <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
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
