/*
 * Rewrites the Iris block-state-to-material-id map so that this mod's blocks carry the same shader
 * material ids as chosen vanilla blocks, and adds an item-id entry for the blightiron lantern.
 * Block maps are patched as they enter setBlockStateIds, checked again after it returns, and
 * patched lazily on the first non-empty read through getBlockStateIds. The shared flag
 * telmeza$getPathPatched records that the stored map is already handled, so later reads skip the
 * work. patchMaterials copies the map and runs mirror helpers over the copy. Those helpers either
 * give one reference id to every state of a target block, or copy ids state by state, matched on
 * shared property values. Ids equal to the map's default return value, or to one of the three
 * lantern-family constants, are treated as absent throughout.
 */
package com.telmeza.mixin.client;

import com.telmeza.TelmeZaMod;

import it.unimi.dsi.fastutil.objects.Object2IntFunction;
import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.Iterator;
import java.util.Objects;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Maps mod blocks onto the Iris block-material ids of their vanilla counterparts.
 * {@link #telmeza$patchOnGetOnce} patches the block map once on read if it is not patched yet.
 */
@Pseudo
@Mixin(targets = {
        "net.irisshaders.iris.shaderpack.materialmap.WorldRenderingSettings",
        "net.coderbot.iris.shaderpack.materialmap.WorldRenderingSettings"
}, remap = false)
public class IrisWorldRenderingSettingsMixin {

    // isMissingOrLanternFamily treats the three lantern constants as "no usable id".
    // COMPLEMENTARY_PEARLESCENT becomes the pink id when the froglight lookup yields nothing
    // usable but the map already holds that value, or the lantern value in the block case.
    private static final int COMPLEMENTARY_PEARLESCENT = 10688;
    private static final int COMPLEMENTARY_LANTERN = 10560;
    private static final int COMPLEMENTARY_HANGING_LANTERN = 10562;
    private static final int COMPLEMENTARY_SOUL_LANTERN = 10564;

    // The target's stored map; the RETURN and getter hooks replace it with the patched copy
    // whenever a new one is built.
    @Shadow(remap = false)
    private Object2IntMap blockStateIds;

    // Set once the stored map passes materialsAlreadyPatched or has been patched on read. Cleared
    // at the start of every setBlockStateIds, so each newly assigned map gets checked again.
    @Unique private boolean telmeza$getPathPatched;

    // Swaps the argument before the target body runs, so the target stores the patched copy.
    // patchMaterials builds a new map rather than writing into the caller's map.
    @ModifyVariable(method = "setBlockStateIds", at = @At("HEAD"), argsOnly = true, remap = false)
    private Object2IntMap telmeza$patchIncomingMaterials(Object2IntMap incoming) {
        telmeza$getPathPatched = false;
        return patchMaterials(incoming);
    }

    @Inject(method = "setBlockStateIds", at = @At("RETURN"), remap = false)
    private void telmeza$ensurePatchedAfterSet(CallbackInfo ci) {
        // Patching again returns the same instance when the stored map already passes
        // materialsAlreadyPatched, so the field is reassigned only when a new copy was built.
        Object2IntMap patched = patchMaterials(blockStateIds);
        if (patched != blockStateIds) {
            blockStateIds = patched;
        }
        // The flag is recomputed instead of set to true, so a map that could not be fully patched,
        // for example because mod blocks are not registered yet, is retried on the next read.
        telmeza$getPathPatched = materialsAlreadyPatched(blockStateIds);
    }

    // Lazy patch on read. When a new copy is built, both the stored field and the returned value
    // are replaced, so the caller and later reads see the same map.
    @Inject(method = "getBlockStateIds", at = @At("RETURN"), cancellable = true, remap = false)
    private void telmeza$patchOnGetOnce(CallbackInfoReturnable<Object2IntMap> cir) {
        if (telmeza$getPathPatched) {
            return;
        }
        Object2IntMap map = cir.getReturnValue();
        // A null or empty map leaves the flag false, so a later read after the map is filled still
        // patches it.
        if (map == null || map.isEmpty()) {
            return;
        }
        if (materialsAlreadyPatched(map)) {
            telmeza$getPathPatched = true;
            return;
        }
        Object2IntMap patched = patchMaterials(map);
        // Set even when the patch could not complete, so a failing patch is not repeated on every
        // read; only the next setBlockStateIds clears it.
        telmeza$getPathPatched = true;
        if (patched != map) {
            blockStateIds = patched;
            cir.setReturnValue(patched);
        }
    }

    // Item ids take a separate path: the argument is swapped for a copy that maps the blightiron
    // lantern item to the pink id, or passed through unchanged.
    @ModifyVariable(method = "setItemIds", at = @At("HEAD"), argsOnly = true, remap = false)
    private Object2IntFunction telmeza$patchItemIds(Object2IntFunction incoming) {
        return patchItemIds(incoming);
    }

    // Returns the input itself when it is null, empty or already patched. Otherwise it returns a
    // copy with the mod entries written in. Callers detect a change by comparing references.
    private static Object2IntMap patchMaterials(Object2IntMap incoming) {
        if (incoming == null || incoming.isEmpty()) {
            return incoming;
        }
        if (materialsAlreadyPatched(incoming)) {
            return incoming;
        }
        Object2IntOpenHashMap mutable = new Object2IntOpenHashMap(incoming);
        // Every helper reads the default return value as the "missing" marker, so the copy must
        // report the same value for absent keys as the source did.
        mutable.defaultReturnValue(incoming.defaultReturnValue());
        // Any throwable is logged and the copy is still returned, holding whatever entries were
        // written before the failure.
        try {
            // mirror gives every state of the target the first usable id found for the reference
            // block, ignoring state properties. Targets not in the registry arrive as null and are
            // skipped.
            mirror(mutable, Blocks.CRIMSON_STEM, block("crimson_hive"));
            mirror(mutable, Blocks.WARPED_STEM, block("warped_hive"));
            mirror(mutable, Blocks.CHORUS_FLOWER, block("void_hive"));
            mirror(mutable, Blocks.BEE_NEST, block("parasitic_hive"));

            mirror(mutable, Blocks.IRON_ORE, block("blightiron_ore"));
            mirror(mutable, Blocks.DEEPSLATE_IRON_ORE, block("deepslate_blightiron_ore"));
            mirror(mutable, Blocks.IRON_BLOCK, block("blightiron_block"));
            mirror(mutable, Blocks.RAW_IRON_BLOCK, block("raw_blightiron_block"));
            // The lantern is forced to the pink id resolved from the froglight, rather than
            // copying another lantern's id.
            mapBlightironLanternToPink(mutable);
            mirrorInfectedTerrain(mutable);
            mirrorVoidChorusTerrain(mutable);
        } catch (Throwable t) {
            TelmeZaMod.LOGGER.warn("Iris material map patch failed", t);
        }
        return mutable;
    }

    // Samples a fixed set of mirrored blocks, not all of them; every check must pass. A listed mod
    // block missing from the registry makes counterpartAlreadyMapped return false, so the whole
    // result becomes false.
    private static boolean materialsAlreadyPatched(Object2IntMap map) {
        if (!lanternAlreadyPink(map)) {
            return false;
        }
        if (!counterpartAlreadyMapped(map, Blocks.IRON_ORE, block("blightiron_ore"))) {
            return false;
        }
        if (!counterpartAlreadyMapped(map, Blocks.DEEPSLATE_IRON_ORE, block("deepslate_blightiron_ore"))) {
            return false;
        }
        if (!counterpartAlreadyMapped(map, Blocks.SHORT_GRASS, block("infected_short_grass"))) {
            return false;
        }
        if (!counterpartAlreadyMapped(map, Blocks.TALL_GRASS, block("infected_tall_grass"))) {
            return false;
        }
        if (!counterpartAlreadyMapped(map, Blocks.FIREFLY_BUSH, block("weeping_honeycomb_vine"))) {
            return false;
        }
        if (!counterpartAlreadyMapped(map, Blocks.FIREFLY_BUSH, block("weeping_honeycomb_vine_plant"))) {
            return false;
        }
        if (!counterpartAlreadyMapped(map, Blocks.NETHER_SPROUTS, block("void_sprouts"))) {
            return false;
        }
        if (!counterpartAlreadyMapped(map, Blocks.FIREFLY_BUSH, block("void_hanging_comb"))) {
            return false;
        }
        // Farmland is checked differently. If infected_farmland is not registered, the map counts
        // as patched. If vanilla farmland has no usable id, no mirror could have been written, so
        // that also counts as patched.
        Block infectedFarmland = block("infected_farmland");
        if (infectedFarmland == null) {
            return true;
        }
        int missing = map.defaultReturnValue();
        return findMaterialId(map, Blocks.FARMLAND, missing) == missing
                || counterpartAlreadyMapped(map, Blocks.FARMLAND, infectedFarmland);
    }

    // Per-state mirroring, so properties such as slab type, door half or leaf distance keep the
    // matching vanilla state's id. Several targets share one reference: all four honeycomb blocks
    // copy HONEYCOMB_BLOCK, and all four honey blocks copy HONEY_BLOCK.
    private static void mirrorInfectedTerrain(Object2IntMap map) {
        mirrorMatching(map, Blocks.FARMLAND, block("infected_farmland"));
        mirrorMatching(map, Blocks.GRASS_BLOCK, block("infected_grass_block"));
        mirrorMatching(map, Blocks.DIRT, block("infected_dirt"));
        mirrorMatching(map, Blocks.SHORT_GRASS, block("infected_short_grass"));
        mirrorMatching(map, Blocks.FERN, block("infected_fern"));
        mirrorMatching(map, Blocks.TALL_GRASS, block("infected_tall_grass"));
        mirrorMatching(map, Blocks.VINE, block("infected_vine"));
        mirrorMatching(map, Blocks.OAK_LEAVES, block("infected_oak_leaves"));
        mirrorMatching(map, Blocks.POPPY, block("infected_poppy"));
        mirrorMatching(map, Blocks.DANDELION, block("infected_dandelion"));
        mirrorMatching(map, Blocks.AZURE_BLUET, block("infected_azure_bluet"));
        mirrorMatching(map, Blocks.POTTED_POPPY, block("potted_infected_poppy"));
        mirrorMatching(map, Blocks.POTTED_DANDELION, block("potted_infected_dandelion"));
        mirrorMatching(map, Blocks.POTTED_AZURE_BLUET, block("potted_infected_azure_bluet"));
        mirrorMatching(map, Blocks.OAK_SAPLING, block("infected_sapling"));
        mirrorMatching(map, Blocks.OAK_LOG, block("infected_log"));
        mirrorMatching(map, Blocks.OAK_WOOD, block("infected_wood"));
        mirrorMatching(map, Blocks.STRIPPED_OAK_LOG, block("stripped_infected_log"));
        mirrorMatching(map, Blocks.STRIPPED_OAK_WOOD, block("stripped_infected_wood"));
        mirrorMatching(map, Blocks.OAK_PLANKS, block("infected_planks"));
        mirrorMatching(map, Blocks.OAK_STAIRS, block("infected_stairs"));
        mirrorMatching(map, Blocks.OAK_SLAB, block("infected_slab"));
        mirrorMatching(map, Blocks.OAK_FENCE, block("infected_fence"));
        mirrorMatching(map, Blocks.OAK_FENCE_GATE, block("infected_fence_gate"));
        mirrorMatching(map, Blocks.OAK_DOOR, block("infected_door"));
        mirrorMatching(map, Blocks.OAK_TRAPDOOR, block("infected_trapdoor"));
        mirrorMatching(map, Blocks.OAK_BUTTON, block("infected_button"));
        mirrorMatching(map, Blocks.OAK_PRESSURE_PLATE, block("infected_pressure_plate"));
        mirrorMatching(map, Blocks.OAK_SIGN, block("infected_sign"));
        mirrorMatching(map, Blocks.OAK_WALL_SIGN, block("infected_wall_sign"));
        mirrorMatching(map, Blocks.OAK_HANGING_SIGN, block("infected_hanging_sign"));
        mirrorMatching(map, Blocks.OAK_WALL_HANGING_SIGN, block("infected_wall_hanging_sign"));
        mirrorMatching(map, Blocks.HONEYCOMB_BLOCK, block("infected_honeycomb_block"));
        mirrorMatching(map, Blocks.HONEYCOMB_BLOCK, block("crimson_honeycomb_block"));
        mirrorMatching(map, Blocks.HONEYCOMB_BLOCK, block("warped_honeycomb_block"));
        mirrorMatching(map, Blocks.HONEYCOMB_BLOCK, block("void_honeycomb_block"));
        mirrorMatching(map, Blocks.HONEY_BLOCK, block("infected_honey_block"));
        mirrorMatching(map, Blocks.HONEY_BLOCK, block("crimson_honey_block"));
        mirrorMatching(map, Blocks.HONEY_BLOCK, block("warped_honey_block"));
        mirrorMatching(map, Blocks.HONEY_BLOCK, block("void_honey_block"));
        mirrorMatching(map, Blocks.WATER, block("infected_water"));
        mirrorMatching(map, Blocks.FIREFLY_BUSH, block("weeping_honeycomb_vine"));
        mirrorMatching(map, Blocks.FIREFLY_BUSH, block("weeping_honeycomb_vine_plant"));
    }

    // DIRT, FERN, NETHER_SPROUTS and the oak family are reused here as references, so void-chorus
    // blocks get the same ids as their infected counterparts from the previous method.
    private static void mirrorVoidChorusTerrain(Object2IntMap map) {
        mirrorMatching(map, Blocks.MOSS_BLOCK, block("void_end_moss"));
        mirrorMatching(map, Blocks.MOSS_CARPET, block("void_end_moss_carpet"));
        mirrorMatching(map, Blocks.DIRT, block("void_end_soil"));
        mirrorMatching(map, Blocks.COARSE_DIRT, block("void_end_packed"));
        mirrorMatching(map, Blocks.NETHER_SPROUTS, block("void_sprouts"));
        mirrorMatching(map, Blocks.SHORT_GRASS, block("void_grass"));
        mirrorMatching(map, Blocks.FERN, block("void_fern"));
        mirrorMatching(map, Blocks.NETHER_SPROUTS, block("void_roots"));
        mirrorMatching(map, Blocks.TWISTING_VINES, block("void_chorus_growth"));
        mirrorMatching(map, Blocks.ALLIUM, block("void_fallen_fruit"));
        mirrorMatching(map, Blocks.MELON_STEM, block("void_chorus_sapling"));
        mirrorMatching(map, Blocks.FIREFLY_BUSH, block("void_hanging_comb"));
        mirrorMatching(map, Blocks.FIREFLY_BUSH, block("void_hanging_comb_plant"));
        mirrorMatching(map, Blocks.OAK_LEAVES, block("void_chorus_leaves"));
        mirrorMatching(map, Blocks.OAK_LOG, block("void_chorus_stem"));
        mirrorMatching(map, Blocks.OAK_WOOD, block("void_chorus_wood"));
        mirrorMatching(map, Blocks.STRIPPED_OAK_LOG, block("stripped_void_chorus_stem"));
        mirrorMatching(map, Blocks.STRIPPED_OAK_WOOD, block("stripped_void_chorus_wood"));
        mirrorMatching(map, Blocks.OAK_PLANKS, block("void_chorus_planks"));
        mirrorMatching(map, Blocks.OAK_STAIRS, block("void_chorus_stairs"));
        mirrorMatching(map, Blocks.OAK_SLAB, block("void_chorus_slab"));
        mirrorMatching(map, Blocks.OAK_FENCE, block("void_chorus_fence"));
        mirrorMatching(map, Blocks.OAK_FENCE_GATE, block("void_chorus_fence_gate"));
        mirrorMatching(map, Blocks.OAK_DOOR, block("void_chorus_door"));
        mirrorMatching(map, Blocks.OAK_TRAPDOOR, block("void_chorus_trapdoor"));
        mirrorMatching(map, Blocks.OAK_BUTTON, block("void_chorus_button"));
        mirrorMatching(map, Blocks.OAK_PRESSURE_PLATE, block("void_chorus_pressure_plate"));
        mirrorMatching(map, Blocks.OAK_SIGN, block("void_chorus_sign"));
        mirrorMatching(map, Blocks.OAK_WALL_SIGN, block("void_chorus_wall_sign"));
        mirrorMatching(map, Blocks.OAK_HANGING_SIGN, block("void_chorus_hanging_sign"));
        mirrorMatching(map, Blocks.OAK_WALL_HANGING_SIGN, block("void_chorus_wall_hanging_sign"));
    }

    // True only when a usable pink id resolves and the blightiron lantern's states carry it. Keys
    // present in the map are checked first. If none of them belong to the lantern, every possible
    // lantern state is looked up directly.
    private static boolean lanternAlreadyPink(Object2IntMap map) {
        if (map == null || map.isEmpty()) {
            return false;
        }
        Block blightironLantern = block("blightiron_lantern");
        if (blightironLantern == null) {
            return false;
        }
        int missing = map.defaultReturnValue();
        int pinkId = resolvePinkId(map, missing);
        // When no pink id can be resolved, the map is reported as not patched, so patchMaterials
        // runs again, and mapBlightironLanternToPink logs its warning.
        if (isMissingOrLanternFamily(pinkId, missing)) {
            return false;
        }

        boolean sawLantern = false;
        try {
            for (Object entryObj : map.object2IntEntrySet()) {
                if (!(entryObj instanceof Object2IntMap.Entry<?> entry)) {
                    continue;
                }
                BlockState state = asBlockState(entry.getKey());
                if (state == null || state.getBlock() != blightironLantern) {
                    continue;
                }
                sawLantern = true;
                if (entry.getIntValue() != pinkId) {
                    return false;
                }
            }
        } catch (Throwable ignored) {
            // A failing iteration throws away any partial sighting and falls through to the direct
            // per-state lookup.
            sawLantern = false;
        }
        if (sawLantern) {
            return true;
        }

        // Direct lookup uses raw BlockState keys. In a map whose keys are wrappers, getInt returns
        // the default, which never equals a usable pinkId, so the result is false.
        for (BlockState state : blightironLantern.getStateDefinition().getPossibleStates()) {
            if (map.getInt(state) != pinkId) {
                return false;
            }
        }
        return true;
    }

    // Keys are Iris NamespacedId objects built by reflection from a namespace and a path. Anything
    // that is not an Object2IntMap, or that is empty, is returned untouched. Unlike the block
    // case, the constant fallback here requires only COMPLEMENTARY_PEARLESCENT to be present.
    private static Object2IntFunction patchItemIds(Object2IntFunction incoming) {
        if (!(incoming instanceof Object2IntMap map) || map.isEmpty()) {
            return incoming;
        }
        try {
            Class<?> nid = irisNamespacedId();
            if (nid == null) {
                return incoming;
            }
            Object frog = nid.getConstructor(String.class, String.class).newInstance("minecraft", "pearlescent_froglight");
            int missing = map.defaultReturnValue();
            // The lookup finds the entry only if the map's keys are equal to a freshly constructed
            // instance.
            int pinkId = map.getInt(frog);
            if (isMissingOrLanternFamily(pinkId, missing) && mapContainsValue(map, COMPLEMENTARY_PEARLESCENT)) {
                pinkId = COMPLEMENTARY_PEARLESCENT;
            }
            if (isMissingOrLanternFamily(pinkId, missing)) {
                return incoming;
            }
            Object blight = nid.getConstructor(String.class, String.class).newInstance("telmeza", "blightiron_lantern");
            // If the lantern already has the pink id, the original map is returned, so no copy is
            // made.
            if (map.getInt(blight) == pinkId) {
                return incoming;
            }
            Object2IntOpenHashMap mutable = new Object2IntOpenHashMap(map);
            mutable.defaultReturnValue(missing);
            mutable.put(blight, pinkId);
            return mutable;
        } catch (Throwable t) {
            TelmeZaMod.LOGGER.debug("Iris item id patch skipped", t);
            return incoming;
        }
    }

    // Tries the same two package roots as the mixin targets, in the same order, and returns the
    // first class that loads, or null if neither does.
    private static Class<?> irisNamespacedId() {
        for (String name : new String[] {
                "net.irisshaders.iris.shaderpack.materialmap.NamespacedId",
                "net.coderbot.iris.shaderpack.materialmap.NamespacedId"
        }) {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException ignored) {
            }
        }
        return null;
    }

    /**
     * Force every blightiron lantern state to pearlescent froglight pink.
     * Scans live material-map keys first, then writes the block's own possible states.
     */
    private static void mapBlightironLanternToPink(Object2IntMap map) {
        Block blightironLantern = block("blightiron_lantern");
        if (blightironLantern == null) {
            return;
        }
        // The map's default return value acts as the "missing" marker for every lookup below.
        int missing = map.defaultReturnValue();
        int pinkId = resolvePinkId(map, missing);

        // Without a usable pink id nothing is written, so the lantern keeps whatever id the map
        // already gave it.
        if (isMissingOrLanternFamily(pinkId, missing)) {
            TelmeZaMod.LOGGER.warn("Could not resolve pearlescent froglight material id; blightiron lantern light may stay vanilla-yellow");
            return;
        }

        boolean rewrote = false;
        try {
            for (Object entryObj : map.object2IntEntrySet()) {
                if (!(entryObj instanceof Object2IntMap.Entry<?> entry)) {
                    continue;
                }
                Object key = entry.getKey();
                BlockState state = asBlockState(key);
                if (state != null && state.getBlock() == blightironLantern) {
                    // Writes back under the original key object, so wrapper-typed keys keep their
                    // type.
                    map.put(key, pinkId);
                    rewrote = true;
                }
            }
        } catch (Throwable t) {
            TelmeZaMod.LOGGER.debug("Iris lantern key scan failed; falling back to interned states", t);
        }

        // Raw BlockState keys are also written for every possible state, so direct getInt lookups
        // by state hit as well.
        for (BlockState targetState : blightironLantern.getStateDefinition().getPossibleStates()) {
            map.put(targetState, pinkId);
            rewrote = true;
        }

        if (!rewrote) {
            TelmeZaMod.LOGGER.warn("No blightiron lantern keys found in Iris material map");
        }
    }

    // Accepts a BlockState directly. Otherwise it reflectively calls getBlockState, then getBlock,
    // on the key. A key that exposes only a block resolves to that block's default state, so
    // per-state comparisons treat it as having default property values.
    private static BlockState asBlockState(Object key) {
        if (key instanceof BlockState state) {
            return state;
        }
        if (key == null) {
            return null;
        }
        try {
            Object inner = key.getClass().getMethod("getBlockState").invoke(key);
            if (inner instanceof BlockState state) {
                return state;
            }
        } catch (ReflectiveOperationException ignored) {
        }
        try {
            Object block = key.getClass().getMethod("getBlock").invoke(key);
            if (block instanceof Block resolved) {
                return resolved.defaultBlockState();
            }
        } catch (ReflectiveOperationException ignored) {
        }
        return null;
    }

    // Returns the first usable id for any state of the reference block. It scans map entries in
    // iteration order, then looks up each possible state directly. For example, if one state maps
    // to a lantern-family id and another to 200, the result is 200.
    private static int findMaterialId(Object2IntMap map, Block reference, int missing) {
        if (reference == null) {
            return missing;
        }
        try {
            for (Object entryObj : map.object2IntEntrySet()) {
                if (!(entryObj instanceof Object2IntMap.Entry<?> entry)) {
                    continue;
                }
                BlockState state = asBlockState(entry.getKey());
                if (state != null && state.getBlock() == reference) {
                    int id = entry.getIntValue();
                    if (!isMissingOrLanternFamily(id, missing)) {
                        return id;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        for (BlockState refState : reference.getStateDefinition().getPossibleStates()) {
            int id = map.getInt(refState);
            if (!isMissingOrLanternFamily(id, missing)) {
                return id;
            }
        }
        return missing;
    }

    // The froglight id is preferred. If it is unusable and the map holds either
    // COMPLEMENTARY_PEARLESCENT or COMPLEMENTARY_LANTERN, COMPLEMENTARY_PEARLESCENT is used
    // instead. Otherwise the unusable value is returned, and callers test it again with
    // isMissingOrLanternFamily.
    private static int resolvePinkId(Object2IntMap map, int missing) {
        int pinkId = findMaterialId(map, Blocks.PEARLESCENT_FROGLIGHT, missing);
        if (isMissingOrLanternFamily(pinkId, missing)
                && (mapContainsValue(map, COMPLEMENTARY_PEARLESCENT)
                || mapContainsValue(map, COMPLEMENTARY_LANTERN))) {
            pinkId = COMPLEMENTARY_PEARLESCENT;
        }
        return pinkId;
    }

    // Lantern-family ids count as missing, so they are never chosen as the pink id and never
    // copied onto a target.
    private static boolean isMissingOrLanternFamily(int id, int missing) {
        return id == missing
                || id == COMPLEMENTARY_LANTERN
                || id == COMPLEMENTARY_HANGING_LANTERN
                || id == COMPLEMENTARY_SOUL_LANTERN;
    }

    // Any exception from containsValue counts as "not present".
    private static boolean mapContainsValue(Object2IntMap map, int value) {
        try {
            return map.containsValue(value);
        } catch (Throwable ignored) {
            return false;
        }
    }

    // Looks up telmeza:path in the block registry. It returns null when the block is not
    // registered, and every caller treats null as "skip this block".
    private static Block block(String path) {
        return BuiltInRegistries.BLOCK
                .get(ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("telmeza", path)))
                .map(Holder::value)
                .orElse(null);
    }

    // Uses the same rule as mirrorMatching, so a map that mirrorMatching produced passes. For each
    // target state, the expected id comes from the reference state with matching shared
    // properties, falling back to any usable reference id. It fails if no expected id exists or
    // the target state's id differs.
    private static boolean counterpartAlreadyMapped(Object2IntMap map, Block reference, Block target) {
        if (target == null || reference == null) {
            return false;
        }
        int missing = map.defaultReturnValue();
        for (BlockState targetState : target.getStateDefinition().getPossibleStates()) {
            BlockState refState = matchSharedProperties(reference, targetState);
            int expected = findMaterialIdForState(map, refState, missing);
            if (expected == missing) {
                expected = findMaterialId(map, reference, missing);
            }
            if (expected == missing) {
                return false;
            }
            int actual = findMaterialIdForState(map, targetState, missing);
            if (actual != expected) {
                return false;
            }
        }
        return true;
    }

    // For each target state, the id comes from the reference default state with the target's
    // shared property values copied in. For example, infected_slab with type=top takes the id of
    // OAK_SLAB with type=top; if that has no usable id, fallbackId is used. Returns whether
    // anything was written.
    private static boolean mirrorMatching(Object2IntMap map, Block reference, Block target) {
        if (target == null || reference == null) {
            return false;
        }
        int missing = map.defaultReturnValue();
        int fallbackId = findMaterialId(map, reference, missing);
        // A reference with no usable id leaves the target untouched, rather than writing the
        // missing value.
        if (fallbackId == missing) {
            return false;
        }

        boolean rewrote = false;
        try {
            for (Object entryObj : map.object2IntEntrySet()) {
                if (!(entryObj instanceof Object2IntMap.Entry<?> entry)) {
                    continue;
                }
                Object key = entry.getKey();
                BlockState state = asBlockState(key);
                if (state != null && state.getBlock() == target) {
                    BlockState refState = matchSharedProperties(reference, state);
                    int materialId = findMaterialIdForState(map, refState, missing);
                    if (materialId == missing) {
                        materialId = fallbackId;
                    }
                    map.put(key, materialId);
                    rewrote = true;
                }
            }
        } catch (Throwable ignored) {
        }

        // Raw BlockState keys are written for all target states, matching the direct-lookup path
        // in findMaterialIdForState.
        for (BlockState targetState : target.getStateDefinition().getPossibleStates()) {
            BlockState refState = matchSharedProperties(reference, targetState);
            int materialId = findMaterialIdForState(map, refState, missing);
            if (materialId == missing) {
                materialId = fallbackId;
            }
            map.put(targetState, materialId);
            rewrote = true;
        }
        return rewrote;
    }

    // Builds the reference state that best matches the target state by starting from the reference
    // block's default state.
    private static BlockState matchSharedProperties(Block reference, BlockState targetState) {
        return copySharedProperties(reference.defaultBlockState(), targetState);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState copySharedProperties(BlockState template, BlockState source) {
        BlockState result = template;
        for (Property property : source.getProperties()) {
            if (!result.hasProperty(property)) {
                continue;
            }
            Comparable value = source.getValue(property);
            // Guards setValue, which would otherwise reject a value the template's property does
            // not allow.
            if (property.getPossibleValues().contains(value)) {
                result = (BlockState) result.setValue(property, value);
            }
        }
        return result;
    }

    // Finds an entry for the same block whose shared property values equal wanted's, skipping
    // unusable ids, then tries getInt on wanted itself. A wrapper key that resolves to a default
    // state matches only when wanted's shared values equal the defaults.
    private static int findMaterialIdForState(Object2IntMap map, BlockState wanted, int missing) {
        if (wanted == null) {
            return missing;
        }
        try {
            for (Object entryObj : map.object2IntEntrySet()) {
                if (!(entryObj instanceof Object2IntMap.Entry<?> entry)) {
                    continue;
                }
                BlockState state = asBlockState(entry.getKey());
                if (state != null && state.getBlock() == wanted.getBlock() && sameSharedValues(state, wanted)) {
                    int id = entry.getIntValue();
                    if (!isMissingOrLanternFamily(id, missing)) {
                        return id;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        int id = map.getInt(wanted);
        if (!isMissingOrLanternFamily(id, missing)) {
            return id;
        }
        return missing;
    }

    // Compares only the properties of a that b also has; properties missing from b are ignored, so
    // states of different blocks compare on their overlap only.
    private static boolean sameSharedValues(BlockState a, BlockState b) {
        for (Property<?> property : a.getProperties()) {
            if (!b.hasProperty(property)) {
                continue;
            }
            if (!Objects.equals(a.getValue(property), b.getValue(property))) {
                return false;
            }
        }
        return true;
    }

    // Gives one id to every state of the target: the first usable id found for the reference
    // block. Used where state properties should not change the id, such as ores and hives.
    private static boolean mirror(Object2IntMap map, Block reference, Block target) {
        if (target == null || reference == null) {
            return false;
        }
        int missing = map.defaultReturnValue();
        int materialId = findMaterialId(map, reference, missing);
        if (materialId == missing) {
            return false;
        }

        boolean rewrote = false;
        try {
            for (Object entryObj : map.object2IntEntrySet()) {
                if (!(entryObj instanceof Object2IntMap.Entry<?> entry)) {
                    continue;
                }
                Object key = entry.getKey();
                BlockState state = asBlockState(key);
                if (state != null && state.getBlock() == target) {
                    // Rewrites existing keys in place under their original objects, then also adds
                    // raw BlockState keys for every possible state below.
                    map.put(key, materialId);
                    rewrote = true;
                }
            }
        } catch (Throwable ignored) {
        }

        for (BlockState targetState : target.getStateDefinition().getPossibleStates()) {
            map.put(targetState, materialId);
            rewrote = true;
        }
        return rewrote;
    }
}
