// Stand-in for Minecraft's ClientPacketListener: the client's connection to a server; none exists here.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.Packet;

public class ClientPacketListener {
    public void send(Packet<?> packet) {
    }
}
