package com.telmeza.worldgen;

import com.telmeza.TelmeZaMod;
import com.telmeza.containment.MasterContainmentManager;

import java.lang.ref.WeakReference;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.biome.MultiNoiseBiomeSourceParameterLists;

import org.jetbrains.annotations.Nullable;

/**
 * Runtime biome holders and overlay decisions (ring / core).
 */
public final class ModBiomes {

    /**
     * The four own keys are matched by equals in both holder(key) and resolve. A new key must be
     * added to both chains and given a cache field, or it is looked up on every call and never
     * cached.
     */
    public static final ResourceKey<Biome> INFECTED_GROVE = ResourceKey.create(
        Registries.BIOME, Identifier.fromNamespaceAndPath("telmeza", "infected_grove"));
    public static final ResourceKey<Biome> INFECTED_WOODS = ResourceKey.create(
        Registries.BIOME, Identifier.fromNamespaceAndPath("telmeza", "infected_woods"));
    public static final ResourceKey<Biome> INFECTED_CORE = ResourceKey.create(
        Registries.BIOME, Identifier.fromNamespaceAndPath("telmeza", "infected_core"));
    /**
     * Overgrown End biome. If it is missing from the registry, this key never
     * resolves and the End override stays a no-op.
     */
    public static final ResourceKey<Biome> VOID_CHORUS = ResourceKey.create(
        Registries.BIOME, Identifier.fromNamespaceAndPath("telmeza", "void_chorus"));

    /**
     * Null means either not yet resolved or absent from the registry. The fields are volatile, so
     * a write from bind, clear or resolve is seen by other threads that read them.
     */
    @Nullable
    private static volatile Holder<Biome> cachedGrove;
    @Nullable
    private static volatile Holder<Biome> cachedWoods;
    @Nullable
    private static volatile Holder<Biome> cachedCore;
    @Nullable
    private static volatile Holder<Biome> cachedVoidChorus;
    /**
     * Held weakly so this cache does not keep a dropped RegistryAccess alive. Once it is
     * collected, resolve can only return what is already cached.
     */
    @Nullable
    private static volatile WeakReference<RegistryAccess> accessRef;

    private ModBiomes() {
    }

    /**
     * Resolves all four holders eagerly. A missing key leaves its field null and logs a warning
     * instead of throwing. lookupOrThrow still throws if the access has no biome registry at all.
     */
    public static void bind(RegistryAccess access) {
        accessRef = new WeakReference<>(access);
        Registry<Biome> biomes = access.lookupOrThrow(Registries.BIOME);
        cachedGrove = biomes.get(INFECTED_GROVE).orElse(null);
        cachedWoods = biomes.get(INFECTED_WOODS).orElse(null);
        cachedCore = biomes.get(INFECTED_CORE).orElse(null);
        cachedVoidChorus = biomes.get(VOID_CHORUS).orElse(null);
        // Logs isBound rather than presence, so a non-null but unbound reference still shows
        // false.
        TelmeZaMod.LOGGER.info("Bound biomes grove={} woods={} core={} void_chorus={}",
            cachedGrove != null && cachedGrove.isBound(),
            cachedWoods != null && cachedWoods.isBound(),
            cachedCore != null && cachedCore.isBound(),
            cachedVoidChorus != null && cachedVoidChorus.isBound());
        if (cachedGrove == null) {
            TelmeZaMod.LOGGER.warn("Biome {} missing from registry — /locate biome will not work",
                INFECTED_GROVE.identifier());
        }
        if (cachedWoods == null) {
            TelmeZaMod.LOGGER.warn("Biome {} missing from registry — /locate biome will not work",
                INFECTED_WOODS.identifier());
        }
        if (cachedCore == null) {
            TelmeZaMod.LOGGER.warn("Biome {} missing from registry — /locate biome will not work",
                INFECTED_CORE.identifier());
        }
        if (cachedVoidChorus == null) {
            TelmeZaMod.LOGGER.warn("Biome {} missing from registry — /locate biome will not work",
                VOID_CHORUS.identifier());
        }
    }

    /**
     * After this, every holder accessor returns null until bind runs again, because both the cache
     * and the access reference are gone.
     */
    public static void clear() {
        cachedGrove = null;
        cachedWoods = null;
        cachedCore = null;
        cachedVoidChorus = null;
        accessRef = null;
    }

    /**
     * Returns the ring entry ({@code infected_grove}) holder.
     */
    @Nullable
    public static Holder<Biome> holder() {
        return groveHolder();
    }

    @Nullable
    public static Holder<Biome> groveHolder() {
        return resolve(INFECTED_GROVE);
    }

    @Nullable
    public static Holder<Biome> woodsHolder() {
        return resolve(INFECTED_WOODS);
    }

    @Nullable
    public static Holder<Biome> coreHolder() {
        return resolve(INFECTED_CORE);
    }

    @Nullable
    public static Holder<Biome> voidChorusHolder() {
        return resolve(VOID_CHORUS);
    }

    /**
     * Resolves a biome key to a holder: our own keys through the cache, any
     * other key through the bound registry access.
     */
    @Nullable
    public static Holder<Biome> holder(ResourceKey<Biome> key) {
        // Own keys go through resolve so they use and refresh the cache. Any other key, vanilla
        // ones included, hits the registry on every call and returns null when no access is bound
        // or it has been collected.
        if (key == null) return null;
        if (key.equals(INFECTED_GROVE)) return groveHolder();
        if (key.equals(INFECTED_WOODS)) return woodsHolder();
        if (key.equals(INFECTED_CORE)) return coreHolder();
        if (key.equals(VOID_CHORUS)) return voidChorusHolder();
        WeakReference<RegistryAccess> ref = accessRef;
        RegistryAccess access = ref != null ? ref.get() : null;
        if (access == null) return null;
        return access.lookupOrThrow(Registries.BIOME).get(key).orElse(null);
    }

    /**
     * True only when the noise source uses the overworld parameter list.
     */
    public static boolean isOverworldNoiseSource(MultiNoiseBiomeSource source) {
        if (source == null) {
            return false;
        }
        // Every list other than the overworld preset is rejected, including custom lists, and a
        // null source returns false.
        if (source.stable(MultiNoiseBiomeSourceParameterLists.OVERWORLD)) {
            return true;
        }
        if (source.stable(MultiNoiseBiomeSourceParameterLists.NETHER)) {
            return false;
        }
        return false;
    }

    /**
     * True when the set has no nether or end biomes and contains at least one
     * of plains, forest, ocean or river.
     */
    public static boolean looksLikeOverworldBiomeSet(Set<Holder<Biome>> biomes) {
        // A single nether or end biome vetoes the whole set. For example, {plains, nether_wastes}
        // gives false even though plains is present.
        if (biomes == null || biomes.isEmpty()) {
            return false;
        }
        boolean overworldish = false;
        for (Holder<Biome> biome : biomes) {
            if (biome.is(BiomeTags.IS_NETHER) || biome.is(BiomeTags.IS_END)) {
                return false;
            }
            if (biome.is(Biomes.PLAINS)
                || biome.is(Biomes.FOREST)
                || biome.is(Biomes.OCEAN)
                || biome.is(Biomes.RIVER)) {
                overworldish = true;
            }
        }
        return overworldish;
    }

    /**
     * True when the set has no nether biomes and contains {@link #VOID_CHORUS}
     * or any of the vanilla outer-End biomes.
     */
    public static boolean looksLikeOuterEndBiomeSet(Set<Holder<Biome>> biomes) {
        // Only nether biomes veto. A set holding just the_end gives false, because the main-island
        // biome is not one of the outer biomes listed.
        if (biomes == null || biomes.isEmpty()) {
            return false;
        }
        boolean outer = false;
        for (Holder<Biome> biome : biomes) {
            if (biome.is(BiomeTags.IS_NETHER)) {
                return false;
            }
            if (biome.is(Biomes.END_HIGHLANDS)
                || biome.is(Biomes.END_MIDLANDS)
                || biome.is(Biomes.END_BARRENS)
                || biome.is(Biomes.SMALL_END_ISLANDS)
                || biome.is(VOID_CHORUS)) {
                outer = true;
            }
        }
        return outer;
    }

    public static boolean isInfected(Holder<Biome> biome) {
        return biome != null && (biome.is(INFECTED_GROVE) || biome.is(INFECTED_WOODS) || biome.is(INFECTED_CORE));
    }

    public static boolean isCore(Holder<Biome> biome) {
        return biome != null && biome.is(INFECTED_CORE);
    }

    public static boolean isWoods(Holder<Biome> biome) {
        return biome != null && biome.is(INFECTED_WOODS);
    }

    public static boolean isVoidChorus(Holder<Biome> biome) {
        return biome != null && biome.is(VOID_CHORUS);
    }

    /**
     * Decides whether a host biome may be overlaid with an infected biome.
     * Delegates to {@link #canReplaceHost(Holder, InfectedGrovePlacement.Kind)}
     * with {@link InfectedGrovePlacement.Kind#NONE}.
     */
    public static boolean canReplaceHost(Holder<Biome> original) {
        // NONE is not CORE, so this overload rejects ocean hosts.
        return canReplaceHost(original, InfectedGrovePlacement.Kind.NONE);
    }

    /**
     * If the infection layout places an infected biome at this quart and
     * {@code original} is an eligible host, returns the infected biome holder;
     * otherwise returns {@code original} unchanged.
     *
     * <p>Returns {@code original} when master containment is on for the
     * overworld or when the infected holder is not bound.
     */
    public static Holder<Biome> applyOverride(Holder<Biome> original, int quartX, int quartZ) {
        if (original == null) {
            return original;
        }
        // Containment is checked before the layout query, so a contained overworld never computes
        // placement.
        if (MasterContainmentManager.isDimensionContained(Level.OVERWORLD)) {
            return original;
        }
        InfectedGrovePlacement.Kind kind = InfectedGrovePlacement.infectedKindAt(quartX, quartZ);
        if (kind == InfectedGrovePlacement.Kind.NONE) {
            return original;
        }
        // The kind is passed through because it decides whether ocean hosts qualify.
        if (!canReplaceHost(original, kind)) {
            return original;
        }
        // The key comes from a separate query and goes through holder(key). A null key or an
        // unresolvable key gives null, which falls back to original below.
        ResourceKey<Biome> key = InfectedGrovePlacement.biomeKeyAt(quartX, quartZ);
        Holder<Biome> infected = holder(key);
        // Never returns null for a non-null original, so a missing or unbound infected biome
        // leaves the host unchanged.
        return infected != null && infected.isBound() ? infected : original;
    }

    /**
     * Host eligibility for an infected override. Infected hosts are always
     * eligible; nether and end hosts never are; the CORE kind may also
     * overwrite ocean hosts.
     */
    public static boolean canReplaceHost(Holder<Biome> original, InfectedGrovePlacement.Kind kind) {
        if (original == null) {
            return false;
        }
        // Checked before the tag tests, so an infected host is always replaceable whatever other
        // tags it carries.
        if (isInfected(original)) {
            return true;
        }
        // Never overwrite nether/end identities with overworld biomes.
        if (original.is(BiomeTags.IS_NETHER) || original.is(BiomeTags.IS_END)) {
            return false;
        }
        // For example, an ocean host with CORE gives true, while the same host with NONE or any
        // other kind gives false.
        if (kind == InfectedGrovePlacement.Kind.CORE) {
            return true;
        }
        return !original.is(BiomeTags.IS_OCEAN);
    }

    /**
     * End-dim override mirroring {@link #applyOverride}. Swaps eligible
     * End hosts for the modded {@link #VOID_CHORUS} biome wherever
     * {@link EndVoidChorusPlacement} places it.
     *
     * <p>No-op when master containment is on for the end dim, when the
     * host is not eligible, or when the quart is not a void chorus quart.
     */
    public static Holder<Biome> applyEndOverride(Holder<Biome> original, int quartX, int quartZ) {
        if (original == null) {
            return original;
        }
        // Order is containment, then host eligibility, then the placement test.
        if (MasterContainmentManager.isDimensionContained(Level.END)) {
            return original;
        }
        if (!canReplaceEndHost(original)) {
            return original;
        }
        if (!EndVoidChorusPlacement.isVoidChorusQuart(quartX, quartZ)) {
            return original;
        }
        Holder<Biome> voidChorus = voidChorusHolder();
        return voidChorus != null && voidChorus.isBound() ? voidChorus : original;
    }

    /**
     * End-host eligibility: {@link #VOID_CHORUS} and the vanilla highlands,
     * midlands and barrens.
     */
    public static boolean canReplaceEndHost(Holder<Biome> original) {
        if (original == null) {
            return false;
        }
        // An already swapped quart stays eligible, so applying the override twice gives the same
        // result.
        if (isVoidChorus(original)) {
            return true;
        }
        // The main island and the small islands are never replaced.
        if (original.is(Biomes.THE_END) || original.is(Biomes.SMALL_END_ISLANDS)) {
            return false;
        }
        // Only vanilla highlands, midlands and barrens are swapped.
        return original.is(Biomes.END_HIGHLANDS)
            || original.is(Biomes.END_MIDLANDS)
            || original.is(Biomes.END_BARRENS)
            || original.unwrapKey().filter(key -> key.equals(Biomes.END_HIGHLANDS)
                                              || key.equals(Biomes.END_MIDLANDS)
                                              || key.equals(Biomes.END_BARRENS)).isPresent();
    }

    @Nullable
    private static Holder<Biome> resolve(ResourceKey<Biome> key) {
        // A cache hit needs both a non-null and a bound holder. An unbound cached holder triggers
        // a fresh lookup while the access is alive.
        Holder<Biome> cached = key.equals(INFECTED_GROVE) ? cachedGrove
            : key.equals(INFECTED_WOODS) ? cachedWoods
            : key.equals(INFECTED_CORE) ? cachedCore
            : key.equals(VOID_CHORUS) ? cachedVoidChorus
            : null;
        if (cached != null && cached.isBound()) {
            return cached;
        }
        WeakReference<RegistryAccess> ref = accessRef;
        RegistryAccess access = ref != null ? ref.get() : null;
        if (access != null) {
            // The result overwrites the cache even when it is null, so a biome later missing from
            // the registry clears its field. Keys other than the four are returned without
            // caching.
            Holder<Biome> looked = access.lookupOrThrow(Registries.BIOME).get(key).orElse(null);
            if (key.equals(INFECTED_GROVE)) cachedGrove = looked;
            else if (key.equals(INFECTED_WOODS)) cachedWoods = looked;
            else if (key.equals(INFECTED_CORE)) cachedCore = looked;
            else if (key.equals(VOID_CHORUS)) cachedVoidChorus = looked;
            return looked;
        }
        // With no live access this may be null or an unbound holder, so callers check isBound.
        return cached;
    }
}
