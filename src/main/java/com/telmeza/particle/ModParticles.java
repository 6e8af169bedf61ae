/*
 * Builds seven particle types when the class loads and queues them for registration. Each constant
 * is created eagerly through createSimpleParticleType, before register() is ever called.
 * register() then queues one supplier per name on ModRegistries.PARTICLE_TYPES, and each supplier
 * hands back the constant that already exists rather than building a new one.
 */
package com.telmeza.particle;

import com.telmeza.registry.ModRegistries;

import java.lang.reflect.Constructor;

import net.minecraft.core.particles.SimpleParticleType;

/**
 * Registry holder for all particle types.
 * Creates SimpleParticleType instances and registers them.
 */
public class ModParticles {

    // Simple particle types
    public static final SimpleParticleType PHEROMONE_MIST = createSimpleParticleType();
    public static final SimpleParticleType CONFUSED = createSimpleParticleType();
    public static final SimpleParticleType DRIPPING_CRIMSON_HONEY = createSimpleParticleType();
    public static final SimpleParticleType DRIPPING_WARPED_HONEY = createSimpleParticleType();
    public static final SimpleParticleType DRIPPING_VOID_HONEY = createSimpleParticleType();
    public static final SimpleParticleType DRIPPING_PARASITIC_HONEY = createSimpleParticleType();
    public static final SimpleParticleType DRIPPING_INFECTED_WATER = createSimpleParticleType();

    /**
     * Creates a new SimpleParticleType using reflection to access the non-public constructor.
     */
    private static SimpleParticleType createSimpleParticleType() {
        try {
            // The constructor is looked up by its single boolean parameter and made accessible, so
            // this depends on that exact signature existing on SimpleParticleType.
            Constructor<SimpleParticleType> constructor = SimpleParticleType.class.getDeclaredConstructor(boolean.class);
            constructor.setAccessible(true);
            return constructor.newInstance(false);
        } catch (Exception e) {
            // Any reflective failure is rethrown unchecked. Because this runs from the static
            // field initializers, it aborts class initialization and leaves every constant
            // unusable.
            throw new RuntimeException("Failed to create SimpleParticleType", e);
        }
    }


    /**
     * Queues all particle types on the particle-type deferred register.
     */
    public static void register() {
        // Queue order follows these calls. Because the suppliers return the shared constants, code
        // that already holds, say, CONFUSED has the exact object queued under "confused".
        ModRegistries.PARTICLE_TYPES.register("pheromone_mist", () -> PHEROMONE_MIST);
        ModRegistries.PARTICLE_TYPES.register("confused", () -> CONFUSED);
        ModRegistries.PARTICLE_TYPES.register("dripping_crimson_honey", () -> DRIPPING_CRIMSON_HONEY);
        ModRegistries.PARTICLE_TYPES.register("dripping_warped_honey", () -> DRIPPING_WARPED_HONEY);
        ModRegistries.PARTICLE_TYPES.register("dripping_void_honey", () -> DRIPPING_VOID_HONEY);
        ModRegistries.PARTICLE_TYPES.register("dripping_parasitic_honey", () -> DRIPPING_PARASITIC_HONEY);
        ModRegistries.PARTICLE_TYPES.register("dripping_infected_water", () -> DRIPPING_INFECTED_WATER);
    }
}
