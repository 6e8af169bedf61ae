/*
 * Client particle for a tinted honey drip, driven through three phases. It hangs still for 100
 * ticks, falls under gravity until it touches ground or its fall time runs out, and then lies
 * landed for a short random time before it is removed. The Provider holds a sprite set and RGB
 * tint fixed when it is created and makes one particle per spawn, without using the spawn
 * velocity.
 */
package com.telmeza.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

/**
 * Tinted honey drip that runs the whole drip cycle itself: it hangs, falls and lands.
 */
public class ThemedHoneyDripParticle extends SingleQuadParticle {
    /**
     * Subtracted from yd on each falling tick, before friction scales the velocity down.
     */
    private static final float FALL_GRAVITY = 0.02F;

    /**
     * Starts as HANGING; nextPhase and land are the only places that advance it.
     */
    private Phase phase = Phase.HANGING;

    protected ThemedHoneyDripParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites,
                                      float r, float g, float b) {
        super(level, x, y, z, sprites.get(level.getRandom()));
        this.setColor(r, g, b);
        // Velocity is zeroed so the drip hangs motionless, and tick moves it only in the falling
        // phase.
        this.xd = 0.0;
        this.yd = 0.0;
        this.zd = 0.0;
        this.setLifetime(100);
    }

    @Override
    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        // The comparison uses the age before the increment. Once that reaches the lifetime, the
        // phase advances, and if the particle was removed the tick ends before any movement.
        if (this.age++ >= this.lifetime) {
            nextPhase();
            if (this.removed) {
                return;
            }
        }
        if (this.phase == Phase.FALLING) {
            this.yd -= FALL_GRAVITY;
            this.move(this.xd, this.yd, this.zd);
            this.xd *= this.friction;
            this.yd *= this.friction;
            this.zd *= this.friction;
            // Landing resets the age and velocity, so the landed phase gets its own fresh
            // lifetime.
            if (this.onGround) {
                land();
            }
        }
    }

    @Override
    protected SingleQuadParticle.Layer getLayer() {
        return SingleQuadParticle.Layer.OPAQUE;
    }

    private void nextPhase() {
        switch (this.phase) {
            case HANGING -> {
                this.phase = Phase.FALLING;
                this.age = 0;
                // The fall time is 64 / (r·0.8 + 0.2) with r in [0, 1), so it runs from just over
                // 64 ticks up to 320. For r = 0.5 it is 64/0.6, truncated to 106.
                this.setLifetime((int) (64.0F / (this.random.nextFloat() * 0.8F + 0.2F)));
            }
            // A fall that times out without touching ground removes the particle without a landed
            // phase.
            case FALLING, LANDED -> this.remove();
        }
    }

    private void land() {
        this.phase = Phase.LANDED;
        this.age = 0;
        this.xd = 0.0;
        this.yd = 0.0;
        this.zd = 0.0;
        // The landed time is 28 / (r·0.8 + 0.2), from just over 28 up to 140 ticks.
        this.setLifetime((int) (28.0F / (this.random.nextFloat() * 0.8F + 0.2F)));
    }

    private enum Phase {
        HANGING,
        FALLING,
        LANDED
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        private final float r;
        private final float g;
        private final float b;

        public Provider(SpriteSet sprites, float r, float g, float b) {
            this.sprites = sprites;
            this.r = r;
            this.g = g;
            this.b = b;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double xd, double yd, double zd, RandomSource random) {
            return new ThemedHoneyDripParticle(level, x, y, z, this.sprites, this.r, this.g, this.b);
        }
    }
}
