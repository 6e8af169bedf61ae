/*
 * Client-to-server reload request naming only which hand holds the salt gun.
 * ModNetworking.handleReload passes that flag to SaltGunItem.reload for the sending player.
 */
package com.telmeza.networking;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;

public record ReloadSaltGunPayload(boolean mainHand) implements CustomPacketPayload {
    public static final Identifier ID = Identifier.fromNamespaceAndPath("telmeza", "salt_gun_reload");
    /**
     * A single boolean is the whole wire format, read back through the one-argument constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ReloadSaltGunPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, ReloadSaltGunPayload::mainHand,
            ReloadSaltGunPayload::new
    );

    @NotNull
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ModNetworking.RELOAD_SALT_GUN_TYPE;
    }
}
