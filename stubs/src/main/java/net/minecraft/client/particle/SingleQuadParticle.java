// Stand-in for Minecraft's SingleQuadParticle: a particle drawn as one coloured, textured quad.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class SingleQuadParticle extends Particle {
    protected TextureAtlasSprite sprite;
    protected float quadSize;
    protected float rCol = 1.0F;
    protected float gCol = 1.0F;
    protected float bCol = 1.0F;
    protected float alpha = 1.0F;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, TextureAtlasSprite sprite) {
        super(level, x, y, z);
        this.sprite = sprite;
        this.quadSize = 0.1F * (random.nextFloat() * 0.5F + 0.5F) * 2.0F;
    }

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
                                 TextureAtlasSprite sprite) {
        this(level, x, y, z, sprite);
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    public void setColor(float r, float g, float b) {
        rCol = r;
        gCol = g;
        bCol = b;
    }

    protected void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    protected void setSprite(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    public void pickSprite(SpriteSet sprites) {
        setSprite(sprites.get(random));
    }

    public void setSpriteFromAge(SpriteSet sprites) {
        if (!removed) {
            setSprite(sprites.get(age, lifetime));
        }
    }
}
