// Stand-in for Minecraft's DamageType: a data-driven kind of damage (one entry per damage_type data file).
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
    public DamageType(String msgId) {
        this(msgId, 0.1F);
    }
}
