/*
 * Client-to-server request to fire the salt gun, carrying which hand is used and whether the
 * player was aiming. ModNetworking.handleFire passes both flags to SaltGunItem.fire.
 */
package com.telmeza.networking;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.NotNull;

public record FireSaltGunPayload(boolean mainHand, boolean aiming) implements CustomPacketPayload {
    public static final Identifier ID = Identifier.fromNamespaceAndPath("telmeza", "salt_gun_fire");
    /**
     * Encodes mainHand and then aiming, one boolean each; reading uses the same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, FireSaltGunPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, FireSaltGunPayload::mainHand,
            ByteBufCodecs.BOOL, FireSaltGunPayload::aiming,
            FireSaltGunPayload::new
    );

    @NotNull
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ModNetworking.FIRE_SALT_GUN_TYPE;
    }
}
