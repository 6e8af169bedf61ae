package com.telmeza.fluid;

import com.telmeza.platform.ParasiticRegistrySupplier;
import com.telmeza.registry.ModRegistries;

import java.util.function.Supplier;

import net.minecraft.world.level.material.Fluid;

/**
 * All the mod's modded fluids.
 *
 * <p>One source fluid + one flowing variant per modded liquid. Each is created through a
 * replaceable factory ({@code sourceFactory} / {@code flowingFactory}), so the fluid instance
 * behind a registration can be swapped before the registry supplier is resolved.</p>
 */
public final class ModFluids {

    private ModFluids() {
    }

    /** Factory for the stationary {@link InfectedWaterFluid.Source}. */
    public static Supplier<Fluid> sourceFactory = InfectedWaterFluid.Source::new;

    /** Factory for the flowing {@link InfectedWaterFluid.Flowing}. */
    public static Supplier<Fluid> flowingFactory = InfectedWaterFluid.Flowing::new;

    /**
     * The lambda reads sourceFactory only when the registry invokes it, not during class init, so
     * only a reassignment made before that call changes the registered instance.
     */
    public static final ParasiticRegistrySupplier<Fluid> INFECTED_WATER =
            ModRegistries.FLUIDS.register("infected_water", () -> sourceFactory.get());
    /**
     * Same deferred lookup as above, but for flowingFactory, which is swapped independently of the
     * source factory.
     */
    public static final ParasiticRegistrySupplier<Fluid> FLOWING_INFECTED_WATER =
            ModRegistries.FLUIDS.register("flowing_infected_water", () -> flowingFactory.get());

    /** Forces the static declarations above (and their registration) to run. */
    public static void register() {
    }
}
