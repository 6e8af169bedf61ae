package com.telmeza.client.saltgun;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TaczAnimationSamplerTest {
    private static final String M870 = "m870.animation.json";
    private static final String RIFLE = "rifle_default.animation.json";

    @Test
    void samplesKeyframesAndInterpolatesBetweenThem() {
        assertArrayEquals(new float[]{0, 0, 3}, TaczAnimationSampler.sample(M870, "bolt", "slide2", "position", 0.1F), 1e-5F);
        assertArrayEquals(new float[]{0, 0, 1.5F}, TaczAnimationSampler.sample(M870, "bolt", "slide2", "position", 0.05F), 1e-5F);
        assertArrayEquals(new float[]{-80, -10, 0},
                TaczAnimationSampler.sample("rifle_default.player_animation.json", "hold_upper", "right_arm", "rotation", 7.0F), 1e-5F);
        assertEquals(11.5F, TaczAnimationSampler.length(M870, "inspect"));
        assertEquals(10.5F, TaczAnimationSampler.length(M870, "inspect_empty"));
    }

    @Test
    void loopingClipsWrapAndOthersHoldTheLastKey() {
        assertArrayEquals(new float[]{0, 0, 1.5F},
                TaczAnimationSampler.sample(RIFLE, "walk_forward", "root", "rotation", 0.2F + 0.8F * 50), 1e-3F);
        assertArrayEquals(new float[]{0, 0, 0}, TaczAnimationSampler.sample(M870, "shoot", "root", "position", 9.0F), 1e-5F);
        assertArrayEquals(new float[]{10, 15, 0},
                TaczAnimationSampler.sample("custom/third_person_inspect.animation.json", "third_person_inspect_edit", "head", "rotation", 1.0F), 1e-5F);
    }

    @Test
    void unknownBoneOrChannelGivesFreshZeros() {
        float[] missing = TaczAnimationSampler.sample(M870, "inspect", "no_such_bone", "position", 1.0F);
        assertArrayEquals(new float[]{0, 0, 0}, missing);
        assertNotSame(TaczAnimationSampler.ZERO, missing);
        assertFalse(TaczAnimationSampler.hasChannel(M870, "bolt", "slide2", "rotation"));
        assertTrue(TaczAnimationSampler.hasChannel(M870, "inspect", "camera", "rotation"));
    }
}
