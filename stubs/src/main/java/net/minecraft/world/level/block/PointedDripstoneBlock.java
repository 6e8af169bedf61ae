// Stand-in for Minecraft's PointedDripstoneBlock: dripstone with the drip particle choice the mod hooks.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;

public class PointedDripstoneBlock extends Block {
    public PointedDripstoneBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    private static ParticleOptions getDripParticle(Level level, Fluid fluid, BlockPos pos) {
        return null;
    }
}
