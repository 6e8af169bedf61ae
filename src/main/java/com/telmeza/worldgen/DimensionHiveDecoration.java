/*
 * Places modded beehive-style nests while chunks are decorated in the Nether and the End, and
 * skips the overworld. decorateChunk is the entry point: it rolls a per-chunk chance scaled by the
 * difficulty multiplier, then a 10% grove roll with a random GroveSize, and hands off to
 * decorateNether or decorateEnd. Each of those places one nest at the first sample that passes
 * and, for groves, calls the matching grove method to add more nests and decorative blocks around
 * that anchor. Nether nests sit beside crimson or warped stems, and End nests go where the helper
 * accepts a spot above a chorus flower.
 */
package com.telmeza.worldgen;

import com.telmeza.block.ModBlocks;
import com.telmeza.config.Difficulty;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class DimensionHiveDecoration {
    /**
     * Default-namespace stem tags. decorateNether picks one per sample from the biome at that
     * sample.
     */
    private static final TagKey<Block> CRIMSON_STEMS = TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("crimson_stems"));
    private static final TagKey<Block> WARPED_STEMS = TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("warped_stems"));

    private DimensionHiveDecoration() {
    }

    /**
     * In the End the chorus patch runs before the hive roll, so it is generated for every End
     * chunk that passes the containment check, even when no hive follows.
     */
    public static void decorateChunk(WorldGenLevel region, net.minecraft.world.level.chunk.ChunkAccess chunk) {
        try {
            if (com.telmeza.containment.MasterContainmentManager.isDimensionContained(region.getLevel())) return;
            
            // The overworld is not decorated here
            if (region.getLevel().dimension() == Level.OVERWORLD) return;
            
            if (region.getLevel().dimension() == Level.END) {
                // The patch is anchored at the chunk's minimum x/z corner at height 64.
                EndVoidChorusPatch.generate(region, new BlockPos(chunk.getPos().getMinBlockX(), 64, chunk.getPos().getMinBlockZ()), region.getRandom());
            }
            
            RandomSource random = region.getRandom();
            Difficulty diff = Difficulty.fromWorld(region);
            // The threshold is baseChance times the multiplier. For example, with a multiplier of
            // 2.0 the End threshold is 0.5, so about half of End chunks continue. A multiplier of
            // 4 or more in the End reaches 1.0, and no End chunk is skipped.
            double baseChance = region.getLevel().dimension() == Level.END ? 0.25 : 0.025;
            if (random.nextDouble() > baseChance * diff.getHiveGrowthMultiplier()) {
                return;
            }

            // Only chunks that already passed the chance roll get this 10% grove roll.
            boolean isGrove = random.nextDouble() < 0.1;
            GroveSize groveSize = isGrove ? GroveSize.getRandom(random) : GroveSize.NONE;

            // A dimension other than the overworld, Nether or End passes the rolls but gets
            // nothing placed.
            if (region.getLevel().dimension() == Level.NETHER) {
                decorateNether(region, chunk.getPos(), random, isGrove, groveSize);
            } else if (region.getLevel().dimension() == Level.END) {
                decorateEnd(region, chunk.getPos(), random, isGrove, groveSize);
            }
        } catch (Throwable t) {
            System.err.println("CRASH DURING DYNAMIC HIVE GENERATION: " + t.getMessage());
            t.printStackTrace();
        }
    }

    public static void decorateNether(WorldGenLevel region, ChunkPos chunkPos, RandomSource random, boolean isGrove, GroveSize groveSize) {
        int minX = chunkPos.getMinBlockX();
        int minZ = chunkPos.getMinBlockZ();

        // The loop takes up to 80 random samples. x and z fall 2..13 blocks into the chunk and y
        // falls in 30..109. Only a sample that is a matching stem with an accepted neighbour ends
        // the loop.
        for (int i = 0; i < 80; ++i) {
            int x = minX + 2 + random.nextInt(12);
            int z = minZ + 2 + random.nextInt(12);
            int y = 30 + random.nextInt(80);
            BlockPos stemPos = new BlockPos(x, y, z);
            BlockState state = region.getBlockState(stemPos);

            // Any biome other than warped forest expects crimson stems, so a warped stem sampled
            // in another biome is ignored.
            boolean warpedBiome = region.getBiome(stemPos).is(net.minecraft.world.level.biome.Biomes.WARPED_FOREST);
            TagKey<Block> stemTag = warpedBiome ? WARPED_STEMS : CRIMSON_STEMS;
            
            if (state.is(stemTag)) {
                Block hiveBlock = warpedBiome ? ModBlocks.WARPED_HIVE : ModBlocks.CRIMSON_HIVE;
                Block wartBlock = warpedBiome ? Blocks.WARPED_WART_BLOCK : Blocks.NETHER_WART_BLOCK;
                // A null result means no side of this stem was accepted, and sampling simply
                // continues.
                BlockPos nestPos = findAttachedNestPos(region, stemPos, stemTag, wartBlock, random);
                
                if (nestPos != null) {
                    Direction facing = NestWorldGenHelper.facingAwayFromAnchor(nestPos, stemPos, random);
                    region.setBlock(nestPos, hiveBlock.defaultBlockState().setValue(BeehiveBlock.FACING, facing), Block.UPDATE_CLIENTS);
                    
                    if (isGrove) {
                        placeNetherGrove(region, stemPos, stemTag, wartBlock, hiveBlock, groveSize, random);
                    }
                    // Returning here keeps the primary Nether nest to at most one per chunk.
                    return;
                }
            }
        }
    }

    public static void decorateEnd(WorldGenLevel region, ChunkPos chunkPos, RandomSource random, boolean isGrove, GroveSize groveSize) {
        int minX = chunkPos.getMinBlockX();
        int minZ = chunkPos.getMinBlockZ();
        // The biome is read once at the chunk centre at y 64, and that single point decides for
        // the whole chunk.
        BlockPos samplePos = new BlockPos(minX + 8, 64, minZ + 8);
        
        if (region.getBiome(samplePos).is(net.minecraft.world.level.biome.Biomes.END_HIGHLANDS) || 
            com.telmeza.worldgen.ModBiomes.isVoidChorus(region.getBiome(samplePos))) {
            
            int attempt = 0;
            // Up to 400 tries, kept 5..10 blocks into the chunk on x and z and at heights 40..119.
            // The first spot the helper accepts gets the hive, and the method returns.
            while (attempt < 400) { 
                // Only sample the middle of the chunk
                int x = minX + 5 + random.nextInt(6);
                int z = minZ + 5 + random.nextInt(6);
                int y = 40 + random.nextInt(80);
                BlockPos pos = new BlockPos(x, y, z);
                if (NestWorldGenHelper.canPlaceAboveChorusFlower(region, pos)) {
                    Direction facing = NestWorldGenHelper.chooseFacingTowardAir(region, pos, random);
                    region.setBlock(pos, com.telmeza.block.ModBlocks.VOID_HIVE.defaultBlockState().setValue(BeehiveBlock.FACING, facing), Block.UPDATE_CLIENTS);
                    if (isGrove) {
                        placeEndGrove(region, pos, groveSize, random);
                    }
                    return;
                }
                attempt++;
            }
        }
    }

    private static void placeNetherGrove(WorldGenLevel region, BlockPos stemPos, TagKey<Block> stemTag, Block wartBlock, Block hiveBlock, GroveSize groveSize, RandomSource random) {
        // Place multiple smaller nests on nearby stems
        int numHives = groveSize == GroveSize.MEDIUM ? 3 : groveSize == GroveSize.LARGE ? 5 : groveSize == GroveSize.EXTRA_LARGE ? 8 : 1;
        // Offsets are tried in list order, so the closest horizontal neighbours get nests before
        // the farther and vertical ones.
        int[][] offsets = new int[][]{{1,0,0},{-1,0,0},{0,0,1},{0,0,-1}, {1,0,1},{-1,0,-1}, {2,0,0},{-2,0,0},{0,0,2},{0,0,-2}, {0,1,0}, {0,-1,0}, {1,1,0}, {-1,1,0}};
        
        int placed = 0;
        for (int[] off : offsets) {
            if (placed >= numHives) break;
            BlockPos nearbyStem = stemPos.offset(off[0], off[1], off[2]);
            if (region.getBlockState(nearbyStem).is(stemTag)) {
                BlockPos clusterNest = findAttachedNestPos(region, nearbyStem, stemTag, wartBlock, random);
                if (clusterNest != null) {
                    Direction clusterFacing = NestWorldGenHelper.facingAwayFromAnchor(clusterNest, nearbyStem, random);
                    region.setBlock(clusterNest, hiveBlock.defaultBlockState().setValue(BeehiveBlock.FACING, clusterFacing), Block.UPDATE_CLIENTS);
                    placed++;
                }
            }
        }
        
        // The blackstone pass reuses the same offsets but ignores their y and always looks one
        // block above stem level. Entries that differ only in y, such as {0,1,0} and {0,-1,0},
        // therefore land on the same block.
        int numBlackstone = groveSize == GroveSize.MEDIUM ? 2 : groveSize == GroveSize.LARGE ? 5 : groveSize == GroveSize.EXTRA_LARGE ? 10 : 0;
        placed = 0;
        // Replace solid blocks near the stem with blackstone
        for (int[] off : offsets) {
            if (placed >= numBlackstone) break;
            // Look 1 block above the stem offset
            BlockPos abovePos = stemPos.offset(off[0], 1, off[2]);
            if (region.getBlockState(abovePos).isSolid()) {
                // About 35% of replaced blocks become polished blackstone bricks, and the rest
                // become plain blackstone.
                BlockState decoState = random.nextDouble() < 0.35 ? 
                    Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState() : 
                    Blocks.BLACKSTONE.defaultBlockState();
                region.setBlock(abovePos, decoState, Block.UPDATE_CLIENTS);
                placed++;
            }
        }
    }

    private static void placeEndGrove(WorldGenLevel region, BlockPos pos, GroveSize groveSize, RandomSource random) {
        // MEDIUM gives 4, LARGE 6, EXTRA_LARGE 10, and any other size 2.
        int numHives = groveSize == GroveSize.MEDIUM ? 4 : groveSize == GroveSize.LARGE ? 6 : groveSize == GroveSize.EXTRA_LARGE ? 10 : 2;
        
        // Order matters for stacking. The ground-level ring {1,0,0}, {-1,0,0} and so on comes
        // before the y+1 ring, so a hive just placed at {1,0,0} can act as the hive below {1,1,0}.
        int[][] offsets = new int[][]{{1,0,0},{-1,0,0},{0,0,1},{0,0,-1}, {1,1,0},{-1,1,0},{0,1,1},{0,1,-1}, {2,0,0},{-2,0,0},{0,0,2},{0,0,-2}, {0,2,0}, {1,2,0}};
        
        int placed = 0;
        for (int[] off : offsets) {
            if (placed >= numHives) break;
            BlockPos candidate = pos.offset(off[0], off[1], off[2]);
            
            // Valid above a chorus flower, or stacked in the air on top of another void hive
            if (NestWorldGenHelper.canPlaceAboveChorusFlower(region, candidate) || 
               (region.getBlockState(candidate).isAir() && 
                region.getBlockState(candidate.below()).is(ModBlocks.VOID_HIVE) && 
                NestWorldGenHelper.hasSolidLandSupport(region, candidate, 8))) {
                
                // This guards both acceptance paths: a hive only overwrites air or a replaceable
                // block.
                if (region.getBlockState(candidate).isAir() || region.getBlockState(candidate).canBeReplaced()) {
                    Direction clusterFacing = NestWorldGenHelper.chooseFacingTowardAir(region, candidate, random);
                    region.setBlock(candidate, ModBlocks.VOID_HIVE.defaultBlockState().setValue(BeehiveBlock.FACING, clusterFacing), Block.UPDATE_CLIENTS);
                    placed++;
                }
            }
        }
        
        // Find solid ground below to place a decorative patch
        BlockPos ground = pos.below();
        while (!region.getBlockState(ground).isSolid() && ground.getY() > 0) ground = ground.below();
        
        // The downward search stops at the first solid block or at y 0. If it reaches y 0 without
        // finding a solid block, no patch is placed.
        if (region.getBlockState(ground).isSolid()) {
            // The square has side 2r+1. For example, MEDIUM gives r = 2, a 5x5 grid of 25 columns.
            // Each column is filled with 75% chance, and about 20% of the filled ones are purpur.
            int radius = groveSize == GroveSize.MEDIUM ? 2 : groveSize == GroveSize.LARGE ? 3 : groveSize == GroveSize.EXTRA_LARGE ? 4 : 1;
            for(int dx = -radius; dx <= radius; ++dx) {
                for(int dz = -radius; dz <= radius; ++dz) {
                    // Patchy square of end stone bricks with purpur accents
                    if (random.nextDouble() < 0.75) {
                        BlockState base = Blocks.END_STONE_BRICKS.defaultBlockState();
                        BlockState accent = Blocks.PURPUR_BLOCK.defaultBlockState();
                        BlockState placedState = random.nextDouble() < 0.2 ? accent : base;
                        // The block at ground level is overwritten whatever it is, including air
                        // where the square reaches past solid ground.
                        region.setBlock(ground.offset(dx, 0, dz), placedState, Block.UPDATE_CLIENTS);
                        
                        // Only for EXTRA_LARGE, about 20% of the filled squares also get an end
                        // stone brick stacked one block higher, and only where that block is air.
                        if (groveSize == GroveSize.EXTRA_LARGE && random.nextDouble() < 0.2 && region.getBlockState(ground.offset(dx, 1, dz)).isAir()) {
                            region.setBlock(ground.offset(dx, 1, dz), base, Block.UPDATE_CLIENTS);
                        }
                    }
                }
            }
        }
    }

    private static BlockPos findAttachedNestPos(WorldGenLevel region, BlockPos stemPos, TagKey<Block> stemTag, Block wartBlock, RandomSource random) {
        // The four horizontal sides are shuffled so the nest does not favour one side. The first
        // side the helper accepts is returned, and null is returned if none of the four is
        // accepted.
        Direction[] sides = Direction.Plane.HORIZONTAL.shuffledCopy(random).toArray(Direction[]::new);
        for (Direction side : sides) {
            BlockPos nestPos = stemPos.relative(side);
            if (NestWorldGenHelper.canAttachNetherNest(region, nestPos, stemPos, stemTag, wartBlock)) {
                return nestPos;
            }
        }
        return null;
    }

}
