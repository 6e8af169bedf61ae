// Stand-in for Minecraft's WoodType: a named wood family with its block set.
package net.minecraft.world.level.block.state.properties;

public record WoodType(String name, BlockSetType setType) {
    /**
     * Unlike Minecraft, these constants never pass through register, so TYPES starts empty.
     */
    public static final WoodType OAK = new WoodType("oak", BlockSetType.OAK);
    public static final WoodType CRIMSON = new WoodType("crimson", BlockSetType.CRIMSON);
    public static final WoodType WARPED = new WoodType("warped", BlockSetType.WARPED);
    private static final java.util.Map<String, WoodType> TYPES = new java.util.LinkedHashMap<>();

    public static WoodType register(WoodType type) {
        TYPES.put(type.name(), type);
        return type;
    }
}
