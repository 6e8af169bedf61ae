// Stand-in for Minecraft's CommandBuildContext: the registry view handed to command registration.
package net.minecraft.commands;

public interface CommandBuildContext {
}
