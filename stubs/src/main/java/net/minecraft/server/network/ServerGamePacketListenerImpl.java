// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection handler (no network exists here).
package net.minecraft.server.network;

public class ServerGamePacketListenerImpl {
}
