// Stand-in for Minecraft's AtmosphericFogEnvironment: the open-air fog environment.
package net.minecraft.client.renderer.fog.environment;

public class AtmosphericFogEnvironment {
}
