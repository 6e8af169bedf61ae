/*
 * Grows the bee infection one block at a time around parasitic bees that are near players, with
 * separate conversion rules for each dimension. A per-level manager from get is ticked, and tick
 * gates on containment, config, player presence, a six-tick cadence and a rate roll. It then walks
 * the bees near each player and calls trySpreadAt for each bee whose five-tick turn has come.
 * trySpreadAt applies area vetoes and a per-chunk cap, tries a candidate from InfectionFrontCache,
 * and otherwise falls back to random neighbour samples. applySpread picks the conversion, and the
 * nest helpers place hives that seedSpreadHive fills with a new bee; chunkSpreadCount is the only
 * per-instance state and is cleared on each tick call that passes the containment check.
 */
package com.telmeza.spread;

import com.telmeza.block.InfectionConversion;
import com.telmeza.block.InfectionVegetation;
import com.telmeza.block.ModBlockTags;
import com.telmeza.block.ModBlocks;
import com.telmeza.candle.BeeRepellentCandleManager;
import com.telmeza.config.Difficulty;
import com.telmeza.config.ModConfig;
import com.telmeza.containment.MasterContainmentManager;
import com.telmeza.effect.ModEffects;
import com.telmeza.enchantment.ModEnchantments;
import com.telmeza.entity.BeeNearbyCache;
import com.telmeza.entity.BeePopulationManager;
import com.telmeza.entity.ModEntities;
import com.telmeza.entity.ParasiticBeeEntity;
import com.telmeza.util.CorruptionVisuals;
import com.telmeza.util.InfectionFrontCache;
import com.telmeza.worldgen.ModBiomes;
import com.telmeza.worldgen.NestWorldGenHelper;
import com.telmeza.worldgen.VillageOverrunManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChorusFlowerBlock;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.SnowyBlock;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;

/**
 * Instances hold a Level and a per-tick chunk counter; obtain them through get so each server
 * level shares one manager and its counts.
 */
public class SpreadManager {
    /**
     * Caps the conversions charged to one chunk within a tick; the chunk comes from the bee's
     * position, not the converted block's, so a bee on a chunk border counts against its own
     * chunk.
     */
    private static final int MAX_SPREAD_PER_CHUNK_PER_TICK = 4;
    /** Chance for infected logs to grow infected nests. */
    private static final float OVERWORLD_NEST_CHANCE = 0.12f;
    /**
     * Chance, for each accepted Nether stem target, to try attaching a nest beside the stem.
     */
    private static final float NETHER_NEST_CHANCE = 0.12f;
    /**
     * Chance, for each chorus flower with a tall enough stalk, to try growing a void hive.
     */
    private static final float END_NEST_CHANCE = 0.12f;
    /**
     * Chance to grow a plant on top of an accepted End ground block; it is rolled separately from
     * the crust and moss rolls.
     */
    private static final float END_CHORUS_FLOWER_CHANCE = 0.35f;
    /**
     * Chance to sprout a fungus above nylium once the crust roll has not converted it.
     */
    private static final float NETHER_FUNGUS_CHANCE = 0.20f;
    /** Chance for an exposed soil, nylium or end stone surface to become a honeycomb block crust when the bee corrupts it. */
    public static final float HONEYCOMB_CRUST_CHANCE = 0.06f;
    /** One Chebyshev step — infection only grows to naturally adjacent blocks. */
    private static final int SPREAD_CHEBYSHEV_RANGE = 1;
    /**
     * A bee acts only when (tickCount + id) is a multiple of this, so bees with different ids are
     * staggered across ticks; combined with the six-tick cadence in tick, a bee whose tickCount
     * advances with game time lines up once every 30 ticks.
     */
    private static final int BEE_SPREAD_INTERVAL_TICKS = 5;

    /**
     * One manager per server level; weak keys let the entry of an unloaded level be collected, and
     * get also drops entries from earlier servers.
     */
    private static final Map<ServerLevel, SpreadManager> CACHE = new WeakHashMap<>();

    /**
     * Level given at construction; tick does work only when it is a ServerLevel.
     */
    private final Level level;
    /**
     * Successful spreads per packed chunk key in the current pass; applySpread and the placement
     * helpers write count + 1, using the count that trySpreadAt read once.
     */
    private final Map<Long, Integer> chunkSpreadCount = new HashMap<>();

    public SpreadManager(Level level) {
        this.level = level;
    }

    /**
     * Returns the cached manager for a server level, creating one on first use, and null for any
     * other Level, so callers must handle null. Before a new manager is stored, entries whose
     * server differs from this level's server are removed, which clears levels left from a
     * previous server run in the same process.
     */
    public static SpreadManager get(Level level) {
        if (level instanceof ServerLevel serverLevel) {
            SpreadManager manager = CACHE.get(serverLevel);
            if (manager == null) {
                CACHE.keySet().removeIf(cached -> cached.getServer() != serverLevel.getServer());
                manager = new SpreadManager(serverLevel);
                CACHE.put(serverLevel, manager);
            }
            return manager;
        }
        return null;
    }

    /**
     * Runs one spread pass. Expect at most maxSpreadPerTick conversions and at most maxChecks bee
     * inspections per call.
     */
    public void tick() {
        if (!(level instanceof ServerLevel serverLevel)) return;
        // Checked before the counter is cleared; while the dimension is contained no spread runs,
        // so the old counts are never read.
        if (MasterContainmentManager.isDimensionContained(serverLevel)) return;
        chunkSpreadCount.clear();

        ModConfig.ConfigData config = ModConfig.get();
        if (!config.dimensionSpreadEnabled) return;
        if (serverLevel.players().isEmpty()) return;

        // Only one game tick in six runs the rest of the pass.
        int cadence = 6;
        if (serverLevel.getGameTime() % cadence != 0) return;

        Difficulty diff = Difficulty.fromWorld(serverLevel);
        double rate = config.spreadRate * diff.getSpreadRateMultiplier();
        if (isHoneyRain(serverLevel)) rate *= 1.5;
        // The pass proceeds with probability min(1, rate * 0.24). For example, spreadRate 1.0, a
        // difficulty multiplier of 1.0 and honey rain give a rate of 1.5 and a 0.36 chance; any
        // rate of about 4.17 or more always proceeds.
        if (serverLevel.getRandom().nextDouble() > Math.min(1.0, rate * 0.24)) return;

        // One mutable position, reused by every random sample in this pass.
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // The bee search radius is the smaller of the two configured ranges, but never below 32
        // blocks; for example, scan 48 and active 64 give 48, while 16 and 64 give 32.
        int range = (int) Math.max(32.0, Math.min(config.spreadPlayerScanRange, config.spreadActivePlayerRange));
        // The budgets are floored at 16 bee checks and 1 spread, even when the config holds zero
        // or a negative value.
        int maxChecks = Math.max(16, config.maxSpreadBeeChecksPerTick);
        int maxSpreadPerTick = Math.max(1, config.maxSpreadPerTick);
        int checksUsed = 0;
        int spreadsThisTick = 0;
        // Bee ids already inspected in this pass, so a bee near two players is checked and counted
        // once.
        HashSet<Integer> seenBees = new HashSet<>();
        outer:
        for (Player player : serverLevel.players()) {
            if (checksUsed >= maxChecks || spreadsThisTick >= maxSpreadPerTick) break;
            for (ParasiticBeeEntity bee : BeeNearbyCache.beesNear(serverLevel, player, range)) {
                if (checksUsed >= maxChecks) break;
                // Reaching the spread budget ends the scan for all players; reaching the check
                // budget only ends this player's loop, and the outer check then stops the scan as
                // well.
                if (spreadsThisTick >= maxSpreadPerTick) break outer;
                if (!seenBees.add(bee.getId())) continue;
                checksUsed++;
                // Bees that are not on their turn still use up a check, so the check budget bounds
                // the work done rather than the spread attempts.
                if ((bee.tickCount + bee.getId()) % BEE_SPREAD_INTERVAL_TICKS != 0) continue;

                BlockPos beePos = bee.blockPosition();
                if (trySpreadAt(serverLevel, beePos.getX(), beePos.getY(), beePos.getZ(),
                        bee.getHiveVariant(), cursor, config)) {
                    spreadsThisTick++;
                }
            }
        }
    }

    /**
     * True if any player stands where it is raining in an infected biome; a single such player
     * raises the spread rate for the whole level.
     */
    private static boolean isHoneyRain(ServerLevel serverLevel) {
        for (Player player : serverLevel.players()) {
            BlockPos pos = player.blockPosition();
            if (serverLevel.isRainingAt(pos) && ModBiomes.isInfected(serverLevel.getBiome(pos))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tries one conversion next to the bee at (x, y, z) and returns whether a block changed. A
     * player must be within max(32, spreadActivePlayerRange) of the block centre, and the bee's
     * chunk must be below its per-tick cap. Containment effects, repellent candles, salted areas
     * and nearby wax-ward players each veto the spread. Outer End biomes may spread, but the
     * central End biome never does.
     */
    private boolean trySpreadAt(ServerLevel serverLevel, int x, int y, int z, String variant, BlockPos.MutableBlockPos cursor, ModConfig.ConfigData config) {
        double activeRange = Math.max(32.0, config.spreadActivePlayerRange);
        if (serverLevel.getNearestPlayer(x + 0.5, y + 0.5, z + 0.5, activeRange, false) == null) {
            return false;
        }

        // Chunk coordinates are block coordinates shifted right by 4; for example, x = -1 gives
        // chunk -1 and x = 37 gives chunk 2.
        long chunkKey = ChunkPos.pack(x >> 4, z >> 4);
        int count = chunkSpreadCount.getOrDefault(chunkKey, 0);
        if (count >= MAX_SPREAD_PER_CHUNK_PER_TICK) return false;

        if (isInContainmentArea(serverLevel, x, y, z)) return false;
        if (BeeRepellentCandleManager.isInRepellentArea(serverLevel, BlockPos.containing(x, y, z))) {
            return false;
        }
        if (SaltContainmentManager.isInSaltedArea(serverLevel, BlockPos.containing(x, y, z))) {
            return false;
        }
        if (isNearWaxWardPlayer(serverLevel, x, y, z)) return false;

        if (serverLevel.dimension() == Level.END
                && serverLevel.getBiome(BlockPos.containing(x, y, z)).is(Biomes.THE_END)) {
            return false;
        }

        // Overworld bees with the parasitic variant, or with no variant, take the soil, plant and
        // log path instead of hive replacement.
        boolean overworldParasitic = isOverworldParasitic(serverLevel, variant);
        BlockPos beePos = BlockPos.containing(x, y, z);
        // The front cache hands out a position accepted by canScout; it is used only if it lies
        // within one block of the bee and applySpread then converts it.
        BlockPos scoutHit = InfectionFrontCache.takeCandidate(serverLevel, beePos, variant,
                (pos, state) -> canScout(serverLevel, pos, state, variant, overworldParasitic));
        if (scoutHit != null && isWithinChebyshev(beePos, scoutHit)
                && applySpread(serverLevel, beePos, scoutHit, variant, overworldParasitic, chunkKey, count)) {
            return true;
        }

        // Fallback: 12 random positions within one block of the bee on each axis.
        return trySpreadSamples(serverLevel, x, y, z, variant, cursor, config, chunkKey, count, 12, 1, 1, overworldParasitic);
    }

    /**
     * Samples up to attempts random offsets in a box of half-width xzRadius horizontally and
     * yRadius vertically, and stops at the first one applySpread accepts. With both radii at 1
     * each span is 3, so every offset is -1, 0 or 1, and all 27 cells (the bee's own cell
     * included) are equally likely; the same cell can be drawn twice.
     */
    private boolean trySpreadSamples(ServerLevel serverLevel, int x, int y, int z, String variant,
                                     BlockPos.MutableBlockPos cursor, ModConfig.ConfigData config,
                                     long chunkKey, int count, int attempts, int xzRadius, int yRadius,
                                     boolean overworldParasitic) {
        int xzSpan = xzRadius * 2 + 1;
        int ySpan = yRadius * 2 + 1;
        for (int i = 0; i < attempts; i++) {
            int dx = serverLevel.getRandom().nextInt(xzSpan) - xzRadius;
            int dy = serverLevel.getRandom().nextInt(ySpan) - yRadius;
            int dz = serverLevel.getRandom().nextInt(xzSpan) - xzRadius;
            cursor.set(x + dx, y + dy, z + dz);
            // The bee position is rebuilt from x, y and z for the adjacency check; cursor is the
            // target, and its value changes on the next attempt.
            if (applySpread(serverLevel, BlockPos.containing(x, y, z), cursor, variant, overworldParasitic, chunkKey, count)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decides what the block at pos becomes, performs the change, and returns true only when a
     * block was placed. Targets more than one block from the bee on any axis are refused first.
     * The overworld parasitic path, the Nether path, the End path and hive replacement are
     * mutually exclusive and are chosen in that order.
     */
    private boolean applySpread(ServerLevel serverLevel, BlockPos beePos, BlockPos pos, String variant,
                                boolean overworldParasitic, long chunkKey, int count) {
        if (!isWithinChebyshev(beePos, pos)) return false;

        BlockState state = serverLevel.getBlockState(pos);
        if (overworldParasitic) {
            // Soil, leaves and logs are tried first, then plants, then nests on infected logs, so
            // a block that matches an earlier rule never reaches a later one.
            BlockState infected = getOverworldInfectionReplacement(state);
            if (infected != null) {
                // Only converted grass, podzol, mycelium or dirt can become a honeycomb crust
                // instead; farmland stays infected farmland. With an exposed top, the crust
                // replaces 6 percent of these conversions.
                if (isSoilInfectionTarget(infected)
                        && !infected.is(ModBlocks.INFECTED_FARMLAND)
                        && isExposedSurface(serverLevel, pos)
                        && serverLevel.getRandom().nextFloat() < HONEYCOMB_CRUST_CHANCE) {
                    infected = ModBlocks.INFECTED_HONEYCOMB_BLOCK.defaultBlockState();
                }
                // UPDATE_CLIENTS sends the change to clients without notifying neighbouring
                // blocks.
                serverLevel.setBlock(pos, infected, Block.UPDATE_CLIENTS);
                // Surrounding vegetation is converted only when infected soil was placed; a crust
                // or a converted leaf or log skips this step.
                if (infected.is(ModBlocks.INFECTED_GRASS_BLOCK)
                        || infected.is(ModBlocks.INFECTED_DIRT)
                        || infected.is(ModBlocks.INFECTED_FARMLAND)) {
                    InfectionVegetation.convertAround(serverLevel, pos);
                }
                CorruptionVisuals.spawnSpreadParticles(serverLevel, pos);
                CorruptionVisuals.playSpreadSound(serverLevel, pos);
                // Records one more spread for the bee's chunk, based on the count read in
                // trySpreadAt.
                chunkSpreadCount.put(chunkKey, count + 1);
                VillageOverrunManager.convertAdjacentIfVillage(serverLevel, pos);
                return true;
            }
            BlockState plantInfected = InfectionVegetation.getReplacement(state);
            // getReplacement only tests the block; convertPlant makes the change and can still
            // refuse, in which case nothing is counted.
            if (plantInfected != null && InfectionVegetation.convertPlant(serverLevel, pos)) {
                CorruptionVisuals.spawnSpreadParticles(serverLevel, pos);
                CorruptionVisuals.playSpreadSound(serverLevel, pos);
                chunkSpreadCount.put(chunkKey, count + 1);
                VillageOverrunManager.convertAdjacentIfVillage(serverLevel, pos);
                return true;
            }
            // Reached only by blocks with no soil, leaf, log or plant replacement, which includes
            // infected logs and wood, since getOverworldInfectionReplacement excludes them.
            if (isNestAnchorLog(state)
                    && serverLevel.getRandom().nextFloat() < OVERWORLD_NEST_CHANCE) {
                return placeHiveBesideAnchor(serverLevel, beePos, pos, ModBlocks.PARASITIC_HIVE, variant, chunkKey, count);
            }
            return false;
        }

        if (serverLevel.dimension() == Level.NETHER) {
            return applyNetherSpread(serverLevel, beePos, pos, state, variant, chunkKey, count);
        }

        if (serverLevel.dimension() == Level.END) {
            return applyEndSpread(serverLevel, beePos, pos, state, variant, chunkKey, count);
        }

        // Only the overworld can place anything here, because canReplace accepts leaves and logs
        // there and nowhere else. For example, a crimson bee in the overworld turns a log into a
        // crimson hive.
        Block replacement = getHiveForVariant(serverLevel, pos, variant);
        if (replacement != null && canReplace(serverLevel, pos, state, replacement)) {
            return placeHiveReplacing(serverLevel, pos, replacement, variant, chunkKey, count);
        }
        return false;
    }

    /**
     * Nether rules for one target. The warped set is used when the bee is warped, or when it is
     * not crimson and the target lies in a warped forest; otherwise the crimson set applies.
     * Honeycomb blocks already placed by the infection are not converted again.
     */
    private boolean applyNetherSpread(ServerLevel serverLevel, BlockPos beePos, BlockPos pos, BlockState state,
                                    String variant, long chunkKey, int count) {
        boolean warped = "warped".equals(variant)
                || (!"crimson".equals(variant) && serverLevel.getBiome(pos).is(Biomes.WARPED_FOREST));
        Block nylium = warped ? Blocks.WARPED_NYLIUM : Blocks.CRIMSON_NYLIUM;
        TagKey<Block> stemTag = warped ? ModBlockTags.WARPED_STEMS : ModBlockTags.CRIMSON_STEMS;
        Block wart = warped ? Blocks.WARPED_WART_BLOCK : Blocks.NETHER_WART_BLOCK;
        Block hive = warped ? ModBlocks.WARPED_HIVE : ModBlocks.CRIMSON_HIVE;
        Block comb = warped ? ModBlocks.WARPED_HONEYCOMB_BLOCK : ModBlocks.CRIMSON_HONEYCOMB_BLOCK;

        if (ModBlocks.isInfectedHoneycombBlock(state)) {
            return false;
        }

        // Netherrack always converts: to the matching nylium or, with an exposed top and a 6
        // percent chance, to the matching honeycomb block.
        if (state.is(Blocks.NETHERRACK)) {
            BlockState placed = nylium.defaultBlockState();
            if (isExposedSurface(serverLevel, pos)
                    && serverLevel.getRandom().nextFloat() < HONEYCOMB_CRUST_CHANCE) {
                placed = comb.defaultBlockState();
            }
            serverLevel.setBlock(pos, placed, Block.UPDATE_CLIENTS);
            CorruptionVisuals.spawnSpreadParticles(serverLevel, pos);
            CorruptionVisuals.playSpreadSound(serverLevel, pos);
            chunkSpreadCount.put(chunkKey, count + 1);
            return true;
        }

        // Nylium gets two independent rolls, a 6 percent crust if exposed and then a 20 percent
        // fungus; an exposed nylium block therefore grows a fungus with probability 0.94 * 0.20,
        // about 0.19.
        if (state.is(nylium)) {
            if (isExposedSurface(serverLevel, pos)
                    && serverLevel.getRandom().nextFloat() < HONEYCOMB_CRUST_CHANCE) {
                serverLevel.setBlock(pos, comb.defaultBlockState(), Block.UPDATE_CLIENTS);
                CorruptionVisuals.spawnSpreadParticles(serverLevel, pos);
                CorruptionVisuals.playSpreadSound(serverLevel, pos);
                chunkSpreadCount.put(chunkKey, count + 1);
                return true;
            }
            if (serverLevel.getRandom().nextFloat() < NETHER_FUNGUS_CHANCE) {
                BlockPos above = pos.above();
                BlockState aboveState = serverLevel.getBlockState(above);
                // The fungus needs an empty or replaceable cell above; the spread is still charged
                // to the bee's chunk.
                if (aboveState.isAir() || aboveState.canBeReplaced()) {
                    Block fungus = warped ? Blocks.WARPED_FUNGUS : Blocks.CRIMSON_FUNGUS;
                    serverLevel.setBlock(above, fungus.defaultBlockState(), Block.UPDATE_CLIENTS);
                    CorruptionVisuals.spawnSpreadParticles(serverLevel, above);
                    CorruptionVisuals.playSpreadSound(serverLevel, above);
                    chunkSpreadCount.put(chunkKey, count + 1);
                    return true;
                }
            }
            return false;
        }

        // Stems that match the current side's tag can grow a nest; a stem of the other colour is
        // left alone.
        if (state.is(stemTag) && serverLevel.getRandom().nextFloat() < NETHER_NEST_CHANCE) {
            return placeNetherHiveBesideStem(serverLevel, beePos, pos, hive, stemTag, wart, variant, chunkKey, count);
        }

        return false;
    }

    /**
     * Places the hive against one horizontal side of the stem, trying the sides in random order,
     * and seeds it with a bee. A stem that already has a hive on any horizontal side gets no
     * second one. Each side must be within one block of the bee and pass the helper's attachment
     * test; if no side qualifies, nothing changes. UPDATE_ALL lets neighbouring blocks react to
     * the new hive.
     */
    private boolean placeNetherHiveBesideStem(ServerLevel serverLevel, BlockPos beePos, BlockPos stemPos, Block hive,
                                              TagKey<Block> stemTag, Block wart, String variant, long chunkKey, int count) {
        if (anchorAlreadyHasHive(serverLevel, stemPos)) {
            return false;
        }

        Direction[] sides = Direction.Plane.HORIZONTAL.shuffledCopy(serverLevel.getRandom()).toArray(Direction[]::new);
        for (Direction side : sides) {
            BlockPos nestPos = stemPos.relative(side);
            if (!isWithinChebyshev(beePos, nestPos)) continue;
            if (!NestWorldGenHelper.canAttachNetherNest(serverLevel, nestPos, stemPos, stemTag, wart)) continue;

            serverLevel.setBlock(nestPos,
                    hive.defaultBlockState().setValue(BeehiveBlock.FACING, side),
                    Block.UPDATE_ALL);
            seedSpreadHive(serverLevel, nestPos.immutable(), hive, side, variant);
            CorruptionVisuals.spawnSpreadParticles(serverLevel, nestPos);
            CorruptionVisuals.playSpreadSound(serverLevel, nestPos);
            chunkSpreadCount.put(chunkKey, count + 1);
            return true;
        }

        return false;
    }

    /**
     * End rules for one target. The central End biome is checked again here because trySpreadAt
     * tested the bee's biome, while this tests the target's. Honeycomb blocks already placed by
     * the infection are left alone.
     */
    private boolean applyEndSpread(ServerLevel serverLevel, BlockPos beePos, BlockPos pos, BlockState state,
                                   String variant, long chunkKey, int count) {
        if (serverLevel.getBiome(pos).is(Biomes.THE_END)) {
            return false;
        }

        if (ModBlocks.isInfectedHoneycombBlock(state)) {
            return false;
        }

        // End stone and the three void ground blocks share these rules; only plain end stone can
        // change itself, while the others can only grow a plant on top.
        if (state.is(Blocks.END_STONE) || state.is(ModBlocks.VOID_END_MOSS)
                || state.is(ModBlocks.VOID_END_SOIL) || state.is(ModBlocks.VOID_END_PACKED)) {
            boolean inVoidChorus = ModBiomes.isVoidChorus(serverLevel.getBiome(pos));
            if (state.is(Blocks.END_STONE) && isExposedSurface(serverLevel, pos)) {
                // On exposed end stone in a void chorus biome, moss is rolled first at 25 percent;
                // if that fails the 6 percent crust roll follows, so the crust chance there is
                // 0.75 * 0.06 = 4.5 percent. Outside that biome only the crust roll applies.
                if (inVoidChorus && serverLevel.getRandom().nextFloat() < 0.25f) {
                    serverLevel.setBlock(pos, ModBlocks.VOID_END_MOSS.defaultBlockState(), Block.UPDATE_CLIENTS);
                    CorruptionVisuals.spawnSpreadParticles(serverLevel, pos);
                    CorruptionVisuals.playSpreadSound(serverLevel, pos);
                    chunkSpreadCount.put(chunkKey, count + 1);
                    return true;
                }
                if (serverLevel.getRandom().nextFloat() < HONEYCOMB_CRUST_CHANCE) {
                    serverLevel.setBlock(pos, ModBlocks.VOID_HONEYCOMB_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
                    CorruptionVisuals.spawnSpreadParticles(serverLevel, pos);
                    CorruptionVisuals.playSpreadSound(serverLevel, pos);
                    chunkSpreadCount.put(chunkKey, count + 1);
                    return true;
                }
            }
            // Every ground block that did not convert above reaches this plant roll, which also
            // needs an empty or replaceable cell above that the helper accepts as a dry nest cell.
            if (serverLevel.getRandom().nextFloat() < END_CHORUS_FLOWER_CHANCE) {
                BlockPos above = pos.above();
                BlockState aboveState = serverLevel.getBlockState(above);
                if ((aboveState.isAir() || aboveState.canBeReplaced())
                        && NestWorldGenHelper.isDryNestCell(serverLevel, above)) {
                    BlockState plant;
                    // In a void chorus biome, 55 percent of plants come from the void set, split
                    // by r: sapling below 0.22 (22 percent), sprouts to 0.42 (20), grass to 0.62
                    // (20), fern to 0.80 (18) and roots above that (20). Every other case gets a
                    // chorus flower.
                    if (inVoidChorus && serverLevel.getRandom().nextFloat() < 0.55f) {
                        float r = serverLevel.getRandom().nextFloat();
                        if (r < 0.22f) plant = ModBlocks.VOID_CHORUS_SAPLING.defaultBlockState();
                        else if (r < 0.42f) plant = ModBlocks.VOID_SPROUTS.defaultBlockState();
                        else if (r < 0.62f) plant = ModBlocks.VOID_GRASS.defaultBlockState();
                        else if (r < 0.80f) plant = ModBlocks.VOID_FERN.defaultBlockState();
                        else plant = ModBlocks.VOID_ROOTS.defaultBlockState();
                    } else {
                        plant = Blocks.CHORUS_FLOWER.defaultBlockState();
                        // The hasProperty guard keeps setValue from throwing when the state lacks
                        // the age property.
                        if (plant.hasProperty(ChorusFlowerBlock.AGE)) {
                            plant = plant.setValue(ChorusFlowerBlock.AGE, 0);
                        }
                    }
                    serverLevel.setBlock(above, plant, Block.UPDATE_CLIENTS);
                    CorruptionVisuals.spawnSpreadParticles(serverLevel, above);
                    CorruptionVisuals.playSpreadSound(serverLevel, above);
                    chunkSpreadCount.put(chunkKey, count + 1);
                    return true;
                }
            }
            return false;
        }

        // A chorus flower anchors a void hive only when the helper measures its stalk as at least
        // 4 tall, and then only on a 12 percent roll.
        if (state.is(Blocks.CHORUS_FLOWER)
                && NestWorldGenHelper.hasMinimumChorusStalk(serverLevel, pos, 4)
                && serverLevel.getRandom().nextFloat() < END_NEST_CHANCE) {
            return placeVoidHiveAtChorusFlower(serverLevel, beePos, pos, variant, chunkKey, count);
        }

        return false;
    }

    /**
     * Places a void hive on a random horizontal side of the chorus flower, or otherwise on top of
     * it, and seeds it with a bee. A flower that already has a hive on a horizontal side is
     * skipped. Each candidate cell must be within one block of the bee and pass the helper's test.
     */
    private boolean placeVoidHiveAtChorusFlower(ServerLevel serverLevel, BlockPos beePos, BlockPos flowerPos,
                                                String variant, long chunkKey, int count) {
        if (anchorAlreadyHasHive(serverLevel, flowerPos)) {
            return false;
        }

        Direction[] sides = Direction.Plane.HORIZONTAL.shuffledCopy(serverLevel.getRandom()).toArray(Direction[]::new);
        for (Direction side : sides) {
            BlockPos nestPos = flowerPos.relative(side);
            if (!isWithinChebyshev(beePos, nestPos)) continue;
            if (!NestWorldGenHelper.canAttachBesideChorusFlower(serverLevel, nestPos, flowerPos)) continue;

            serverLevel.setBlock(nestPos,
                    ModBlocks.VOID_HIVE.defaultBlockState().setValue(BeehiveBlock.FACING, side),
                    Block.UPDATE_ALL);
            seedSpreadHive(serverLevel, nestPos.immutable(), ModBlocks.VOID_HIVE, side, variant);
            CorruptionVisuals.spawnSpreadParticles(serverLevel, nestPos);
            CorruptionVisuals.playSpreadSound(serverLevel, nestPos);
            chunkSpreadCount.put(chunkKey, count + 1);
            return true;
        }

        BlockPos above = flowerPos.above();
        if (isWithinChebyshev(beePos, above) && NestWorldGenHelper.canPlaceAboveChorusFlower(serverLevel, above)) {
            // A hive on top is not tied to a side, so it faces the first horizontal neighbour that
            // has no collision.
            Direction facing = chooseFacingTowardAir(serverLevel, above);
            serverLevel.setBlock(above,
                    ModBlocks.VOID_HIVE.defaultBlockState().setValue(BeehiveBlock.FACING, facing),
                    Block.UPDATE_ALL);
            seedSpreadHive(serverLevel, above.immutable(), ModBlocks.VOID_HIVE, facing, variant);
            CorruptionVisuals.spawnSpreadParticles(serverLevel, above);
            CorruptionVisuals.playSpreadSound(serverLevel, above);
            chunkSpreadCount.put(chunkKey, count + 1);
            return true;
        }

        return false;
    }

    /**
     * Overworld counterpart of the stem and chorus placements: puts a hive on one free horizontal
     * side of an infected log or wood block, trying the sides in random order, and seeds it. The
     * caller has already made the 12 percent roll.
     */
    private boolean placeHiveBesideAnchor(ServerLevel serverLevel, BlockPos beePos, BlockPos anchorPos, Block hive,
                                           String variant, long chunkKey, int count) {
        if (anchorAlreadyHasHive(serverLevel, anchorPos)) {
            return false;
        }

        Direction[] sides = Direction.Plane.HORIZONTAL.shuffledCopy(serverLevel.getRandom()).toArray(Direction[]::new);
        for (Direction side : sides) {
            BlockPos nestPos = anchorPos.relative(side);
            if (!isWithinChebyshev(beePos, nestPos)) continue;
            if (!NestWorldGenHelper.canAttachBesideAnchor(serverLevel, nestPos, anchorPos)) continue;

            serverLevel.setBlock(nestPos,
                    hive.defaultBlockState().setValue(BeehiveBlock.FACING, side),
                    Block.UPDATE_ALL);
            seedSpreadHive(serverLevel, nestPos.immutable(), hive, side, variant);
            CorruptionVisuals.spawnSpreadParticles(serverLevel, nestPos);
            CorruptionVisuals.playSpreadSound(serverLevel, nestPos);
            chunkSpreadCount.put(chunkKey, count + 1);
            return true;
        }

        return false;
    }

    /**
     * Swaps the target block itself for a hive. Infected ground, wood and their crafted blocks are
     * refused, and so are cells the helper does not accept as dry. The hive faces the first open
     * horizontal neighbour, so the seeded bee has room in front of it.
     */
    private boolean placeHiveReplacing(ServerLevel serverLevel, BlockPos pos, Block replacement, String variant,
                                       long chunkKey, int count) {
        if (isAlreadyInfectedGroundOrWood(serverLevel.getBlockState(pos))) {
            return false;
        }
        if (!NestWorldGenHelper.isDryNestCell(serverLevel, pos)) {
            return false;
        }

        Direction facing = chooseFacingTowardAir(serverLevel, pos);
        serverLevel.setBlock(pos, replacement.defaultBlockState().setValue(BeehiveBlock.FACING, facing), Block.UPDATE_ALL);
        seedSpreadHive(serverLevel, pos.immutable(), replacement, facing, variant);
        CorruptionVisuals.spawnSpreadParticles(serverLevel, pos);
        CorruptionVisuals.playSpreadSound(serverLevel, pos);
        chunkSpreadCount.put(chunkKey, count + 1);
        return true;
    }

    /**
     * Filter that InfectionFrontCache uses to pick candidates. It tests only block type and biome,
     * with no random rolls, exposure or placement checks, so applySpread can still reject a
     * candidate it accepts.
     */
    private boolean canScout(ServerLevel level, BlockPos pos, BlockState state, String variant, boolean overworldParasitic) {
        if (overworldParasitic) {
            if (getOverworldInfectionReplacement(state) != null) return true;
            if (InfectionVegetation.getReplacement(state) != null) return true;
            return false;
        }
        if (level.dimension() == Level.NETHER) {
            boolean warped = "warped".equals(variant)
                    || (!"crimson".equals(variant) && level.getBiome(pos).is(Biomes.WARPED_FOREST));
            TagKey<Block> stemTag = warped ? ModBlockTags.WARPED_STEMS : ModBlockTags.CRIMSON_STEMS;
            Block nylium = warped ? Blocks.WARPED_NYLIUM : Blocks.CRIMSON_NYLIUM;
            return state.is(Blocks.NETHERRACK) || state.is(nylium) || state.is(stemTag);
        }
        if (level.dimension() == Level.END) {
            if (level.getBiome(pos).is(Biomes.THE_END)) return false;
            return state.is(Blocks.END_STONE) || state.is(ModBlocks.VOID_END_MOSS)
                    || state.is(ModBlocks.VOID_END_SOIL) || state.is(ModBlocks.VOID_END_PACKED)
                    || state.is(Blocks.CHORUS_FLOWER)
                    || state.is(ModBlocks.VOID_CHORUS_SAPLING);
        }
        Block replacement = getHiveForVariant(level, pos, variant);
        return replacement != null && canReplace(level, pos, state, replacement);
    }

    /**
     * True only in the overworld and for a null, empty or parasitic variant; a void bee in the
     * overworld, for example, gets false and uses hive replacement.
     */
    private static boolean isOverworldParasitic(ServerLevel level, String variant) {
        if (level.dimension() != Level.OVERWORLD) return false;
        return variant == null || variant.isEmpty() || "parasitic".equals(variant);
    }

    /**
     * Membership test for the infected ground blocks and the infected and void chorus wood sets;
     * the overworld replacement and hive replacement paths skip these blocks.
     */
    private static boolean isAlreadyInfectedGroundOrWood(BlockState state) {
        return state.is(ModBlocks.INFECTED_DIRT)
                || state.is(ModBlocks.INFECTED_GRASS_BLOCK)
                || state.is(ModBlocks.INFECTED_FARMLAND)
                || state.is(ModBlocks.INFECTED_LOG)
                || state.is(ModBlocks.INFECTED_WOOD)
                || state.is(ModBlocks.STRIPPED_INFECTED_LOG)
                || state.is(ModBlocks.STRIPPED_INFECTED_WOOD)
                || state.is(ModBlocks.INFECTED_PLANKS)
                || state.is(ModBlocks.INFECTED_STAIRS)
                || state.is(ModBlocks.INFECTED_SLAB)
                || state.is(ModBlocks.INFECTED_FENCE)
                || state.is(ModBlocks.INFECTED_FENCE_GATE)
                || state.is(ModBlocks.INFECTED_DOOR)
                || state.is(ModBlocks.INFECTED_TRAPDOOR)
                || state.is(ModBlocks.INFECTED_BUTTON)
                || state.is(ModBlocks.INFECTED_PRESSURE_PLATE)
                || state.is(ModBlocks.INFECTED_SIGN)
                || state.is(ModBlocks.INFECTED_WALL_SIGN)
                || state.is(ModBlocks.INFECTED_HANGING_SIGN)
                || state.is(ModBlocks.INFECTED_WALL_HANGING_SIGN)
                || state.is(ModBlocks.VOID_CHORUS_STEM)
                || state.is(ModBlocks.VOID_CHORUS_WOOD)
                || state.is(ModBlocks.STRIPPED_VOID_CHORUS_STEM)
                || state.is(ModBlocks.STRIPPED_VOID_CHORUS_WOOD)
                || state.is(ModBlocks.VOID_CHORUS_PLANKS)
                || state.is(ModBlocks.VOID_CHORUS_STAIRS)
                || state.is(ModBlocks.VOID_CHORUS_SLAB)
                || state.is(ModBlocks.VOID_CHORUS_FENCE)
                || state.is(ModBlocks.VOID_CHORUS_FENCE_GATE)
                || state.is(ModBlocks.VOID_CHORUS_DOOR)
                || state.is(ModBlocks.VOID_CHORUS_TRAPDOOR)
                || state.is(ModBlocks.VOID_CHORUS_BUTTON)
                || state.is(ModBlocks.VOID_CHORUS_PRESSURE_PLATE)
                || state.is(ModBlocks.VOID_CHORUS_SIGN)
                || state.is(ModBlocks.VOID_CHORUS_WALL_SIGN)
                || state.is(ModBlocks.VOID_CHORUS_HANGING_SIGN)
                || state.is(ModBlocks.VOID_CHORUS_WALL_HANGING_SIGN);
    }

    /**
     * Returns the infected state for an overworld block, or null when there is none. Blocks that
     * are already infected, infected oak leaves and any beehive are excluded before the leaf and
     * log helpers see them.
     */
    private static BlockState getOverworldInfectionReplacement(BlockState state) {
        if (isAlreadyInfectedGroundOrWood(state)) return null;
        if (state.is(ModBlocks.INFECTED_OAK_LEAVES)) return null;
        if (state.is(BlockTags.BEEHIVES)) return null;

        if (state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.PODZOL) || state.is(Blocks.MYCELIUM)) {
            // Snow cover is kept, so snowy grass, podzol or mycelium becomes snowy infected grass;
            // the hasProperty check avoids reading a property the state does not have.
            boolean snowy = state.hasProperty(SnowyBlock.SNOWY) && state.getValue(SnowyBlock.SNOWY);
            return ModBlocks.INFECTED_GRASS_BLOCK.defaultBlockState().setValue(SnowyBlock.SNOWY, snowy);
        }
        if (state.is(Blocks.FARMLAND)) {
            BlockState farm = ModBlocks.INFECTED_FARMLAND.defaultBlockState();
            // Moisture is copied only when both states have the property, so farmland at moisture
            // 7 stays at 7.
            if (state.hasProperty(FarmlandBlock.MOISTURE) && farm.hasProperty(FarmlandBlock.MOISTURE)) {
                farm = farm.setValue(FarmlandBlock.MOISTURE, state.getValue(FarmlandBlock.MOISTURE));
            }
            return farm;
        }
        if (state.is(Blocks.DIRT) || state.is(Blocks.COARSE_DIRT) || state.is(Blocks.ROOTED_DIRT)) {
            return ModBlocks.INFECTED_DIRT.defaultBlockState();
        }
        // Leaves get whatever the leaf helper returns, null included, and are never passed on to
        // the log helper.
        if (state.is(BlockTags.LEAVES)) {
            return InfectionConversion.convertInfectableLeaves(state);
        }
        BlockState convertedLog = InfectionConversion.convertInfectableLogs(state);
        if (convertedLog != null) {
            return convertedLog;
        }
        return null;
    }

    /**
     * The three soil results used in the crust decision, where farmland is then excluded
     * separately.
     */
    private static boolean isSoilInfectionTarget(BlockState infected) {
        return infected.is(ModBlocks.INFECTED_GRASS_BLOCK)
                || infected.is(ModBlocks.INFECTED_DIRT)
                || infected.is(ModBlocks.INFECTED_FARMLAND);
    }

    /**
     * A block counts as exposed when the cell above it is air or can be replaced.
     */
    private static boolean isExposedSurface(ServerLevel level, BlockPos pos) {
        BlockState above = level.getBlockState(pos.above());
        return above.isAir() || above.canBeReplaced();
    }

    /**
     * Only infected logs and infected wood can anchor an overworld nest; the stripped forms
     * cannot.
     */
    private static boolean isNestAnchorLog(BlockState state) {
        return state.is(ModBlocks.INFECTED_LOG) || state.is(ModBlocks.INFECTED_WOOD);
    }

    /**
     * True if any of the four horizontal neighbours carries the beehive tag; a hive above or below
     * does not count.
     */
    private static boolean anchorAlreadyHasHive(ServerLevel level, BlockPos anchorPos) {
        for (Direction side : Direction.Plane.HORIZONTAL) {
            if (level.getBlockState(anchorPos.relative(side)).is(BlockTags.BEEHIVES)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The Chebyshev distance is the largest per-axis difference. With a range of 1, (0,0,0) and
     * (1,1,-1) are adjacent (diagonals included), while (2,0,0) is not.
     */
    private static boolean isWithinChebyshev(BlockPos a, BlockPos b) {
        int dx = Math.abs(a.getX() - b.getX());
        int dy = Math.abs(a.getY() - b.getY());
        int dz = Math.abs(a.getZ() - b.getZ());
        return Math.max(dx, Math.max(dy, dz)) <= SPREAD_CHEBYSHEV_RANGE;
    }

    /**
     * True when any living entity with the hive containment effect is inside a cube of half-width
     * cureRadius around the position; for example, cureRadius 8 gives a 16-block cube.
     */
    private boolean isInContainmentArea(ServerLevel level, int x, int y, int z) {
        double r = ModConfig.get().cureRadius;
        AABB box = new AABB(x - r, y - r, z - r, x + r, y + r, z + r);

        for (LivingEntity living : level.getEntitiesOfClass(LivingEntity.class, box)) {
            if (living.hasEffect(ModEffects.hiveContainmentHolder())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any player with the wax ward enchantment is inside a 12-block cube centred on the
     * position.
     */
    private boolean isNearWaxWardPlayer(ServerLevel level, int x, int y, int z) {
        AABB box = new AABB(x - 6, y - 6, z - 6, x + 6, y + 6, z + 6);
        for (Player player : level.getEntitiesOfClass(Player.class, box)) {
            if (ModEnchantments.hasWaxWard(player)) return true;
        }
        return false;
    }

    /**
     * The overworld allows leaves and logs to be replaced by a hive; the Nether, the End and any
     * other dimension allow nothing.
     */
    private boolean canReplace(ServerLevel level, BlockPos pos, BlockState state, Block hiveToPlace) {
        ResourceKey<Level> dim = level.dimension();
        if (isAlreadyInfectedGroundOrWood(state)) return false;
        if (dim == Level.OVERWORLD) return state.is(BlockTags.LEAVES) || state.is(BlockTags.LOGS);
        if (dim == Level.NETHER) return false;
        if (dim == Level.END) return false;
        return false;
    }

    /**
     * Returns the first horizontal neighbour with an empty collision shape, or north when all four
     * are blocked.
     */
    private Direction chooseFacingTowardAir(ServerLevel level, BlockPos pos) {
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos frontPos = pos.relative(direction);
            if (level.getBlockState(frontPos).getCollisionShape(level, frontPos).isEmpty()) {
                return direction;
            }
        }
        return Direction.NORTH;
    }

    /**
     * An explicit variant chooses its hive in any dimension; otherwise the dimension decides, with
     * the Nether split by warped forest. Other dimensions without a variant get null, and callers
     * then skip the target.
     */
    private Block getHiveForVariant(ServerLevel level, BlockPos pos, String variant) {
        if ("crimson".equals(variant)) return ModBlocks.CRIMSON_HIVE;
        if ("warped".equals(variant)) return ModBlocks.WARPED_HIVE;
        if ("void".equals(variant)) return ModBlocks.VOID_HIVE;
        if ("parasitic".equals(variant)) return ModBlocks.PARASITIC_HIVE;

        ResourceKey<Level> dim = level.dimension();
        if (dim == Level.NETHER) {
            return level.getBiome(pos).is(Biomes.WARPED_FOREST) ? ModBlocks.WARPED_HIVE : ModBlocks.CRIMSON_HIVE;
        }
        if (dim == Level.END) return ModBlocks.VOID_HIVE;
        if (dim == Level.OVERWORLD) return ModBlocks.PARASITIC_HIVE;
        return null;
    }

    /**
     * Spawns a new infected bee in front of the hive and moves it into the hive
     * if the hive has room.
     * sourceVariant is used as a fallback if hiveBlock is not one of the mod's hives.
     */
    private void seedSpreadHive(ServerLevel level, BlockPos hivePos, Block hiveBlock, Direction facing,
                                String sourceVariant) {
        // The bee spawns on the hive's facing side; if that cell has collision, or the population
        // manager reports the area full, nothing spawns and the hive stays empty.
        BlockPos spawnPos = hivePos.relative(facing);
        if (!level.getBlockState(spawnPos).getCollisionShape(level, spawnPos).isEmpty()) return;
        if (!BeePopulationManager.canSpawnMore(level, spawnPos)) return;

        Entity spawned = ModEntities.PARASITIC_BEE.spawn(level, spawnPos, EntitySpawnReason.EVENT);
        if (spawned instanceof ParasiticBeeEntity bee) {
            bee.setHivePos(hivePos);
            bee.setHiveVariant(resolveHiveVariant(hiveBlock, sourceVariant));
            // A bee stored in the hive is not recorded with noteSpawned; only a bee left outside,
            // because the block entity is missing or the hive is full, is recorded.
            if (level.getBlockEntity(hivePos) instanceof BeehiveBlockEntity hive && !hive.isFull()) {
                hive.addOccupant(bee);
            } else {
                BeePopulationManager.noteSpawned(level, spawnPos, 1);
            }
        }
    }

    /**
     * Maps a hive block back to its variant name; any other block uses the fallback, and a null
     * fallback becomes parasitic.
     */
    private String resolveHiveVariant(Block hiveBlock, String fallback) {
        if (hiveBlock == ModBlocks.CRIMSON_HIVE) return "crimson";
        if (hiveBlock == ModBlocks.WARPED_HIVE) return "warped";
        if (hiveBlock == ModBlocks.VOID_HIVE) return "void";
        if (hiveBlock == ModBlocks.PARASITIC_HIVE) return "parasitic";
        return fallback == null ? "parasitic" : fallback;
    }
}
