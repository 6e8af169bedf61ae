// Stand-in for Minecraft's EmptyFluid: the absence of fluid.
package net.minecraft.world.level.material;

public class EmptyFluid extends Fluid {
    @Override
    protected boolean isEmpty() {
        return true;
    }
}
