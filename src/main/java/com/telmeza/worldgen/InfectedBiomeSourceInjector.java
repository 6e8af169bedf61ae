/*
 * Installs the infected overworld biomes and refreshes End feature lookup when the server starts.
 * install binds ModBiomes to the server registries, then runs each step on both the level stem's
 * generator and the live level's generator. The overworld step puts an
 * InfectedOverworldBiomeSource around a MultiNoiseBiomeSource. Both steps then replace the
 * generator's cached per-step feature index through reflection, so features of the added biomes
 * are placed.
 */
package com.telmeza.worldgen;

import com.google.common.base.Suppliers;
import com.telmeza.TelmeZaMod;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.FeatureSorter;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.biome.TheEndBiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.LevelStem;

/**
 * Wraps the overworld {@link MultiNoiseBiomeSource} in the level stem and the live level,
 * and rebuilds the End generators' feature index.
 */
public final class InfectedBiomeSourceInjector {
    private InfectedBiomeSourceInjector() {
    }

    public static void install(MinecraftServer server) {
        // ModBiomes is bound to this server's registries before any of its biome keys is used
        // below.
        ModBiomes.bind(server.registryAccess());

        // True if either overworld generator was wrapped; it only drives the warning.
        boolean wrapped = false;
        Registry<LevelStem> stems = server.registryAccess().lookupOrThrow(Registries.LEVEL_STEM);

        Optional<Holder.Reference<LevelStem>> overworldStem = stems.get(LevelStem.OVERWORLD);
        if (overworldStem.isPresent()) {
            // If the stem and live generator are the same object, the second pass finds the source
            // already wrapped and only rebuilds the index again.
            wrapped |= wrapOverworldGenerator(overworldStem.get().value().generator(), "level_stem");
        } else {
            TelmeZaMod.LOGGER.warn("Overworld LevelStem missing; cannot wrap biome source from registry");
        }

        ServerLevel overworld = server.overworld();
        if (overworld != null) {
            wrapped |= wrapOverworldGenerator(overworld.getChunkSource().getGenerator(), "live_overworld");
        }

        if (!wrapped) {
            TelmeZaMod.LOGGER.warn("Did not wrap any overworld biome source");
        }

        boolean endRebound = false;
        Optional<Holder.Reference<LevelStem>> endStem = stems.get(LevelStem.END);
        if (endStem.isPresent()) {
            endRebound |= rebindEndGenerator(endStem.get().value().generator(), "end_level_stem");
        }
        ServerLevel end = server.getLevel(Level.END);
        if (end != null) {
            endRebound |= rebindEndGenerator(end.getChunkSource().getGenerator(), "live_end");
        }
        if (!endRebound) {
            TelmeZaMod.LOGGER.warn("Did not rebind any End biome feature index");
        }
    }

    private static boolean wrapOverworldGenerator(ChunkGenerator generator, String where) {
        BiomeSource current = generator.getBiomeSource();
        // An existing InfectedOverworldBiomeSource is kept, so no wrapper is put around a wrapper.
        if (!(current instanceof InfectedOverworldBiomeSource)) {
            if (!(current instanceof MultiNoiseBiomeSource multi)) {
                TelmeZaMod.LOGGER.info(
                    "Skipping biome wrap at {} — source is {}",
                    where,
                    current == null ? "null" : current.getClass().getName()
                );
                return false;
            }
            // Assigned in place on the generator, so later getBiomeSource calls on it return the
            // wrapper.
            generator.biomeSource = new InfectedOverworldBiomeSource(multi);
        }

        // Features run from ChunkGenerator's cached FeatureSorter index, not BiomeSource — always rebind.
        rebindFeatureIndex(generator);

        BiomeSource wrapped = generator.getBiomeSource();
        // These checks only feed the log line, showing whether the wrapped source reports each
        // infected biome.
        boolean grove = contains(wrapped, ModBiomes.INFECTED_GROVE);
        boolean woods = contains(wrapped, ModBiomes.INFECTED_WOODS);
        boolean core = contains(wrapped, ModBiomes.INFECTED_CORE);
        TelmeZaMod.LOGGER.info(
            "Wrapped overworld biome source at {} ({} biomes, grove={} woods={} core={})",
            where,
            wrapped.possibleBiomes().size(),
            grove,
            woods,
            core
        );
        return true;
    }

    private static boolean rebindEndGenerator(ChunkGenerator generator, String where) {
        BiomeSource current = generator.getBiomeSource();
        // Only TheEndBiomeSource is handled. Its source is not replaced; just the feature index is
        // rebuilt, so the features of its biomes, such as void chorus, are indexed.
        if (!(current instanceof TheEndBiomeSource)) {
            TelmeZaMod.LOGGER.info(
                "Skipping End rebind at {} — source is {}",
                where,
                current == null ? "null" : current.getClass().getName()
            );
            return false;
        }
        rebindFeatureIndex(generator);
        boolean voidChorus = contains(current, ModBiomes.VOID_CHORUS);
        TelmeZaMod.LOGGER.info(
            "Rebound End feature index at {} ({} biomes, void_chorus={})",
            where,
            current.possibleBiomes().size(),
            voidChorus
        );
        return true;
    }

    private static boolean contains(BiomeSource source, ResourceKey<Biome> key) {
        for (Holder<Biome> biome : source.possibleBiomes()) {
            if (biome.is(key)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static void rebindFeatureIndex(ChunkGenerator generator) {
        try {
            // Reads the generator's private biome-to-settings function, so the rebuilt index uses
            // the same feature lists as before.
            Field getterField = ChunkGenerator.class.getDeclaredField("generationSettingsGetter");
            getterField.setAccessible(true);
            Function<Holder<Biome>, BiomeGenerationSettings> getter = (Function<Holder<Biome>, BiomeGenerationSettings>) getterField.get(generator);

            // The supplier calls getBiomeSource when evaluated, not now, so it sees the wrapped
            // source; the biome set is copied into a list before sorting.
            Supplier<List<FeatureSorter.StepFeatureData>> supplier = () -> FeatureSorter.buildFeaturesPerStep(
                List.copyOf(generator.getBiomeSource().possibleBiomes()),
                biome -> getter.apply(biome).features(),
                true
            );
            Object lazy = createFeatureLazy(supplier);

            Field lazyField = ChunkGenerator.class.getDeclaredField("featuresPerStep");
            setField(generator, lazyField, lazy);
            // The logged count comes from possibleBiomes directly, not from the index.
            TelmeZaMod.LOGGER.info(
                "Rebuilt chunk feature index from {} biomes",
                generator.getBiomeSource().possibleBiomes().size()
            );
        } catch (ReflectiveOperationException e) {
            // Reflection failures only log and leave the old index in place; an
            // IllegalStateException from setField is not caught here and reaches install's caller.
            TelmeZaMod.LOGGER.warn("Failed to rebuild chunk feature index after biome wrap", e);
        }
    }

    private static Object createFeatureLazy(Supplier<List<FeatureSorter.StepFeatureData>> supplier) throws ReflectiveOperationException {
        try {
            // Forge's ClearableLazy is looked up by name, so this class still loads when Forge is
            // absent.
            Class<?> clearable = Class.forName("net.minecraftforge.common.util.ClearableLazy");
            Method concurrentOf = clearable.getMethod("concurrentOf", Supplier.class);
            return concurrentOf.invoke(null, supplier);
        } catch (ClassNotFoundException | NoSuchMethodException ignored) {
            // Otherwise Guava's memoize runs the supplier once on the first get and caches the
            // list.
            return Suppliers.memoize(supplier::get);
        }
    }

    private static void setField(Object instance, Field field, Object value) throws ReflectiveOperationException {
        field.setAccessible(true);
        try {
            // Plain reflection comes first. Reading the field back confirms the write; a set that
            // throws or leaves another value falls through.
            field.set(instance, value);
            if (field.get(instance) == value) {
                return;
            }
        } catch (IllegalAccessException ignored) {
        }
        try {
            // Fallback writes the reference directly at the field's offset through
            // sun.misc.Unsafe, bypassing access checks.
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Object unsafe = theUnsafe.get(null);
            long offset = (Long) unsafeClass.getMethod("objectFieldOffset", Field.class).invoke(unsafe, field);
            unsafeClass.getMethod("putObject", Object.class, long.class, Object.class)
                .invoke(unsafe, instance, offset, value);
        } catch (ReflectiveOperationException e) {
            // Any failure here is wrapped in IllegalStateException naming the field.
            throw new IllegalStateException("Cannot replace ChunkGenerator." + field.getName(), e);
        }
    }
}
