// Stand-in for Minecraft's ClipContext: a ray between two points and what stops it.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    public boolean hits(BlockState state, FluidState fluidState) {
        // In this stub, COLLIDER, OUTLINE and VISUAL all treat any non-air, non-liquid block as a
        // full hit and WATER acts as ANY, unlike Minecraft, which uses each mode's shapes.
        boolean solid = block != Block.FALLDAMAGE_RESETTING && !state.isAir() && !state.liquid();
        boolean wet = fluid == Fluid.SOURCE_ONLY ? fluidState.isSource() : fluid != Fluid.NONE && !fluidState.isEmpty();
        return solid || wet;
    }

    public enum Block {
        COLLIDER,
        OUTLINE,
        VISUAL,
        FALLDAMAGE_RESETTING
    }

    public enum Fluid {
        NONE,
        SOURCE_ONLY,
        ANY,
        WATER
    }
}
