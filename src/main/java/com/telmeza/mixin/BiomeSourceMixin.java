/*
 * The result of possibleBiomes is extended after vanilla computes it. Holders come from ModBiomes'
 * cached accessors, or else from the biome registry lookup found through the owner of any
 * reference holder in vanilla's set. Two per-instance fields remember the last vanilla set, by
 * identity, and the set returned for it, so repeated calls skip rebuilding. findClosestBiome3d on
 * the End source tries an island scan first and falls back to vanilla's search when that scan does
 * not find Void Chorus.
 */
package com.telmeza.mixin;

import com.mojang.datafixers.util.Pair;
import com.telmeza.worldgen.EndVoidChorusPlacement;
import com.telmeza.worldgen.ModBiomes;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderOwner;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.biome.TheEndBiomeSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds custom biomes to {@link BiomeSource#possibleBiomes()}.
 *
 * <p>Overworld: the infected grove, woods and core biomes are appended on the overworld
 * {@link MultiNoiseBiomeSource}.
 *
 * <p>End: Void Chorus is appended on {@link TheEndBiomeSource}.
 *
 * <p>The expanded set is cached, so the same vanilla input set always yields the same returned set.
 *
 * <p>{@code findClosestBiome3d} is overridden for {@link TheEndBiomeSource} to locate Void Chorus
 * through {@link EndVoidChorusPlacement}.
 */
@Mixin(BiomeSource.class)
public class BiomeSourceMixin {

	/**
	 * Compared with == below, so a new vanilla set forces a rebuild even when its contents are
	 * equal.
	 */
	@Unique
	private Set<Holder<Biome>> telmeza$vanillaPossibleBiomes;

	/**
	 * The set returned for that vanilla set. It is the same instance when nothing needed adding.
	 */
	@Unique
	private Set<Holder<Biome>> telmeza$expandedPossibleBiomes;

	@Inject(method = "possibleBiomes", at = @At("RETURN"), cancellable = true)
	private void telmeZa$addCustomBiomes(CallbackInfoReturnable<Set<Holder<Biome>>> cir) {
		BiomeSource self = (BiomeSource) (Object) this;
		Set<Holder<Biome>> current = cir.getReturnValue();
		// Null or empty results pass through unchanged, and nothing is cached.
		if (current == null || current.isEmpty()) {
			return;
		}

		// Cache hit: the stored expansion replaces vanilla's value only when the two are different
		// instances.
		if (current == telmeza$vanillaPossibleBiomes && telmeza$expandedPossibleBiomes != null) {
			if (telmeza$expandedPossibleBiomes != current) {
				cir.setReturnValue(telmeza$expandedPossibleBiomes);
			}
			return;
		}

		if (self instanceof MultiNoiseBiomeSource multi) {
			// Either check is enough: the source is recognised as the overworld noise source, or
			// its biome set looks like the overworld's.
			if (!ModBiomes.isOverworldNoiseSource(multi) && !ModBiomes.looksLikeOverworldBiomeSet(current)) {
				return;
			}
			Holder<Biome> groveHolder = resolveCustom(current, ModBiomes.INFECTED_GROVE, ModBiomes.groveHolder());
			Holder<Biome> woodsHolder = resolveCustom(current, ModBiomes.INFECTED_WOODS, ModBiomes.woodsHolder());
			Holder<Biome> coreHolder = resolveCustom(current, ModBiomes.INFECTED_CORE, ModBiomes.coreHolder());
			// Only a resolved, bound holder is added. If none of the three qualifies, vanilla's
			// set is returned untouched.
			boolean needGrove = groveHolder != null && groveHolder.isBound();
			boolean needWoods = woodsHolder != null && woodsHolder.isBound();
			boolean needCore = coreHolder != null && coreHolder.isBound();
			if (!needGrove && !needWoods && !needCore) {
				return;
			}

			boolean hasGrove = needGrove && current.contains(groveHolder);
			boolean hasWoods = needWoods && current.contains(woodsHolder);
			boolean hasCore = needCore && current.contains(coreHolder);
			// When every biome is already present, current is cached as its own expansion, so
			// later calls return at the cache check.
			if (hasGrove && hasWoods && hasCore) {
				telmeza$vanillaPossibleBiomes = current;
				telmeza$expandedPossibleBiomes = current;
				return;
			}

			Set<Holder<Biome>> expanded = new HashSet<>(current);
			if (needGrove) {
				expanded.add(groveHolder);
			}
			if (needWoods) {
				expanded.add(woodsHolder);
			}
			if (needCore) {
				expanded.add(coreHolder);
			}
			// Set.copyOf gives an unmodifiable set, so callers cannot alter the cached instance.
			Set<Holder<Biome>> frozen = Set.copyOf(expanded);
			telmeza$vanillaPossibleBiomes = current;
			telmeza$expandedPossibleBiomes = frozen;
			cir.setReturnValue(frozen);
			return;
		}

		if (self instanceof TheEndBiomeSource) {
			// The source qualifies if its set looks like the outer End or contains the
			// minecraft:the_end biome.
			if (!ModBiomes.looksLikeOuterEndBiomeSet(current)
					&& current.stream().noneMatch(h -> h.is(Biomes.THE_END))) {
				return;
			}
			Holder<Biome> voidChorusHolder =
					resolveCustom(current, ModBiomes.VOID_CHORUS, ModBiomes.voidChorusHolder());
			if (voidChorusHolder == null || !voidChorusHolder.isBound()) {
				return;
			}
			if (current.contains(voidChorusHolder)) {
				telmeza$vanillaPossibleBiomes = current;
				telmeza$expandedPossibleBiomes = current;
				return;
			}
			Set<Holder<Biome>> expanded = new HashSet<>(current);
			expanded.add(voidChorusHolder);
			Set<Holder<Biome>> frozen = Set.copyOf(expanded);
			telmeza$vanillaPossibleBiomes = current;
			telmeza$expandedPossibleBiomes = frozen;
			cir.setReturnValue(frozen);
		}
	}

	/**
	 * Locates Void Chorus in the End by scanning island cells around the origin; the result is
	 * only returned if the biome sampled there is Void Chorus.
	 */
	@Inject(method = "findClosestBiome3d", at = @At("HEAD"), cancellable = true)
	private void telmeZa$locateVoidChorus(
			BlockPos origin,
			int radius,
			int yStepSolid,
			int yStepSparse,
			Predicate<Holder<Biome>> predicate,
			Climate.Sampler noiseSampler,
			LevelReader levelReader,
			CallbackInfoReturnable<Pair<BlockPos, Holder<Biome>>> cir) {
		if (!((BiomeSource) (Object) this instanceof TheEndBiomeSource)) {
			return;
		}
		Holder<Biome> voidChorus = ModBiomes.voidChorusHolder();
		// Skips the override when Void Chorus is unbound or is not the biome being searched for,
		// leaving vanilla's search.
		if (voidChorus == null || !voidChorus.isBound() || !predicate.test(voidChorus)) {
			return;
		}

		// Derives the scan extent from the radius, with a floor of 2. For radius 3000: 3000
		// floorDiv 1280 = 2, plus 1 gives 3. For radius 0: max(1, 0) = 1, 1 floorDiv 1280 = 0,
		// plus 1 gives 1, raised to 2.
		int quarts = Math.max(2, Math.floorDiv(Math.max(1, radius), 1280) + 1);
		BiomeSource self = (BiomeSource) (Object) this;
		// Shifting by 2 turns the block Y into the quart Y that getNoiseBiome takes. It stays
		// fixed for the whole scan.
		int qY = origin.getY() >> 2;
		BlockPos found = EndVoidChorusPlacement.findNearestIslandQuart(
				origin.getX(),
				origin.getZ(),
				quarts,
				(qx, qz) -> self.getNoiseBiome(qx, qY, qz, noiseSampler));

		if (found == null) {
			return;
		}

		// found is in block coordinates, so it is shifted back to quarts and sampled again. If the
		// biome there is not Void Chorus, vanilla's search runs instead.
		Holder<Biome> atFound =
				self.getNoiseBiome(found.getX() >> 2, qY, found.getZ() >> 2, noiseSampler);
		if (!ModBiomes.isVoidChorus(atFound)) {
			return;
		}

		// The returned position keeps the origin's Y rather than a height taken from the island.
		cir.setReturnValue(Pair.of(new BlockPos(found.getX(), origin.getY(), found.getZ()), atFound));
	}

	@Unique
	private static Holder<Biome> resolveCustom(
			Set<Holder<Biome>> current, ResourceKey<Biome> key, Holder<Biome> cached) {
		// A bound cached holder wins. Otherwise the registry is asked, and the cached value, which
		// may be null or unbound, is returned when there is no lookup or the key is absent.
		if (cached != null && cached.isBound()) {
			return cached;
		}
		HolderLookup.RegistryLookup<Biome> lookup = biomeRegistryLookup(current);
		if (lookup == null) {
			return cached;
		}
		return lookup.get(key).map(h -> (Holder<Biome>) h).orElse(cached);
	}

	@Unique
	private static HolderLookup.RegistryLookup<Biome> biomeRegistryLookup(Set<Holder<Biome>> current) {
		// Takes the first Reference holder whose owner, read through HolderReferenceAccessor, is a
		// lookup keyed by Registries.BIOME. A holder whose cast fails is skipped, and null means
		// no holder qualified.
		for (Holder<Biome> holder : current) {
			if (!(holder instanceof Holder.Reference<?> ref)) {
				continue;
			}
			HolderOwner<?> owner;
			try {
				owner = ((HolderReferenceAccessor) ref).telmeza$getOwner();
			} catch (ClassCastException ignored) {
				continue;
			}
			if (owner instanceof HolderLookup.RegistryLookup<?> lookup
					&& Registries.BIOME.equals(lookup.key())) {
				return (HolderLookup.RegistryLookup<Biome>) lookup;
			}
		}
		return null;
	}
}
