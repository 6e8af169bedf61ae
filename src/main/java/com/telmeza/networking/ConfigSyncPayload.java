/*
 * Carries the server's gameplay and particle settings to clients as a custom packet payload. The
 * codec writes the seven components in declaration order and reads them back in that same order
 * into the canonical constructor. Adding, removing or reordering a component therefore means
 * changing the codec list to match; otherwise, both sides misread the bytes.
 */
package com.telmeza.networking;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;

/// Server to client: config sync.
public record ConfigSyncPayload(
        String difficulty,
        double spreadRate,
        int packSizeMin,
        int packSizeMax,
        double cureRadius,
        boolean enablePheromoneMistParticles,
        boolean enableConfusedParticles
) implements CustomPacketPayload {

    public static final Identifier ID = Identifier.fromNamespaceAndPath("telmeza", "config_sync");

    /**
     * Typed on plain ByteBuf, not a registry-aware buffer, because every field is a primitive or a
     * string.
     */
    public static final StreamCodec<ByteBuf, ConfigSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, ConfigSyncPayload::difficulty,
            ByteBufCodecs.DOUBLE, ConfigSyncPayload::spreadRate,
            ByteBufCodecs.INT, ConfigSyncPayload::packSizeMin,
            ByteBufCodecs.INT, ConfigSyncPayload::packSizeMax,
            ByteBufCodecs.DOUBLE, ConfigSyncPayload::cureRadius,
            ByteBufCodecs.BOOL, ConfigSyncPayload::enablePheromoneMistParticles,
            ByteBufCodecs.BOOL, ConfigSyncPayload::enableConfusedParticles,
            ConfigSyncPayload::new
    );

    @NotNull
    @Override
    public Type<? extends CustomPacketPayload> type() {
        // Ties this payload to the type that ModNetworking builds from the same ID.
        return ModNetworking.CONFIG_SYNC_TYPE;
    }
}
