// Stand-in for Minecraft's FlowingFluid: a fluid with a source form and a flowing form (no flow simulation).
package net.minecraft.world.level.material;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public abstract class FlowingFluid extends Fluid {
    public static final BooleanProperty FALLING = BooleanProperty.create("falling");
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 1, 8);

    @Override
    protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {
        builder.add(FALLING);
    }

    public abstract Fluid getFlowing();

    public abstract Fluid getSource();

    protected boolean canConvertToSource(ServerLevel level) {
        return false;
    }

    protected static int getLegacyLevel(FluidState state) {
        return state.isSource() ? 0 : 8 - Math.min(state.getAmount(), 8) + (state.getValue(FALLING) ? 8 : 0);
    }
}
