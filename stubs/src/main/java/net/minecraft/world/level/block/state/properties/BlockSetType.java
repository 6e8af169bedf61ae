// Stand-in for Minecraft's BlockSetType: a named family of doors/buttons/plates.
package net.minecraft.world.level.block.state.properties;

/**
 * Name only; Minecraft's record adds sounds and opening rules.
 */
public record BlockSetType(String name) {
    public static final BlockSetType OAK = new BlockSetType("oak");
    public static final BlockSetType CRIMSON = new BlockSetType("crimson");
    public static final BlockSetType WARPED = new BlockSetType("warped");
    private static final java.util.Map<String, BlockSetType> TYPES = new java.util.LinkedHashMap<>();

    public static BlockSetType register(BlockSetType type) {
        TYPES.put(type.name(), type);
        return type;
    }
}
