// Stand-in for Minecraft's SpellParticle: the small swirl of spells and potion effects.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

public class SpellParticle extends SingleQuadParticle {
    SpellParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z, sprites.get(level.getRandom()));
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    @Override
    protected Layer getLayer() {
        return Layer.TRANSLUCENT;
    }

    public static class WitchProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public WitchProvider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double xd, double yd, double zd, RandomSource random) {
            // Unlike Minecraft, this stub sets no tint, so witch particles keep the sprite's own
            // colour.
            return new SpellParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
