// Stand-in for Fabric's FluidRenderingRegistry: keeps the fluid models mods register, by fluid.
package net.fabricmc.fabric.api.client.render.fluid.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.world.level.material.Fluid;

public final class FluidRenderingRegistry {
    private static final Map<Fluid, FluidModel.Unbaked> MODELS = new LinkedHashMap<>();

    private FluidRenderingRegistry() {
    }

    public static synchronized void register(Fluid still, Fluid flowing, FluidModel.Unbaked model) {
        MODELS.put(still, model);
        MODELS.put(flowing, model);
    }
}
