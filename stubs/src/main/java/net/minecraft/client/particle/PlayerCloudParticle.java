// Stand-in for Minecraft's PlayerCloudParticle: the cloud puff, drifting with the motion it is given.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

public class PlayerCloudParticle extends SingleQuadParticle {
    PlayerCloudParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z, sprites.get(level.getRandom()));
        // Uses motion as given; Minecraft's cloud damps it, tints grey, sets its own lifetime and
        // animates sprites.
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    @Override
    protected Layer getLayer() {
        return Layer.TRANSLUCENT;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double xd, double yd, double zd, RandomSource random) {
            return new PlayerCloudParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
