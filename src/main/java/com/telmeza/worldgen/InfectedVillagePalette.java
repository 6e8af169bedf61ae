/*
 * Rewrites a generated village inside the Infected Grove footprint into the infected block set,
 * one chunk at a time. convertChunk is the entry point. It remaps container loot tables, then
 * skips block rewriting unless some footprint column holds wood, cobblestone or stone-brick
 * building blocks. Otherwise it walks every non-empty section, writes each state that convert
 * returns, re-tills the soil under crops, and passes only the vertical span it changed to the
 * stair-shape and connection refresh. Footprint tests are made per 4×4 column (block x and z
 * shifted right by 2), so a chunk on the grove's border is converted only in the columns that
 * qualify.
 */
package com.telmeza.worldgen;

import com.telmeza.block.HiveBlockEntityMigration;
import com.telmeza.block.InfectionConversion;
import com.telmeza.block.InfectionVegetation;
import com.telmeza.block.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.StairsShape;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Maps vanilla-palette village blocks (planks, stairs, slabs, fences, doors, saplings,
 * honeycomb, iron, cobblestone …) inside an Infected Grove chunk onto the infected
 * blocks, and remaps loot tables of containers in that footprint.
 */
public final class InfectedVillagePalette {
    /**
     * Holds only static methods, so it is never instantiated.
     */
    private InfectedVillagePalette() {}

    public static void convertChunk(WorldGenLevel level, ChunkAccess chunk) {
        // Returns before any work when INFECTED_PLANKS is null, so neither loot nor blocks are
        // touched; convert later dereferences ModBlocks fields such as INFECTED_DIRT without null
        // checks of its own.
        if (ModBlocks.INFECTED_PLANKS == null) return;

        // Loot is remapped before the early exit below, so containers in the footprint are
        // remapped even in chunks with no building blocks to rewrite.
        convertChestLootTables(level, chunk);

        // A chunk whose footprint columns hold none of the trigger blocks gets no block rewriting
        // at all, not even grass, dirt or flowers; only the farmland pass still runs.
        if (!chunkHasConvertibleBlocks(level, chunk)) {
            restoreFarmlandUnderCrops(level, chunk);
            return;
        }

        int minX = chunk.getPos().getMinBlockX(), minZ = chunk.getPos().getMinBlockZ();
        int maxX = chunk.getPos().getMaxBlockX(), maxZ = chunk.getPos().getMaxBlockZ();
        int sectionBase = chunk.getMinSectionY();
        // The touched y range starts inverted (MAX above MIN), so the check after the loop can
        // tell whether anything changed.
        int minYTouched = Integer.MAX_VALUE, maxYTouched = Integer.MIN_VALUE;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        LevelChunkSection[] sections = chunk.getSections();

        for (int s = 0; s < sections.length; s++) {
            LevelChunkSection section = sections[s];
            if (section == null || section.hasOnlyAir()) continue;
            // Section index to world y: with a minimum section of -4, s = 0 gives (-4 + 0) << 4 =
            // -64, and s = 5 gives 16.
            int secMinY = (sectionBase + s) << 4;
            for (int lx = 0; lx < 16; lx++)
                for (int lz = 0; lz < 16; lz++) {
                    int wx = minX + lx, wz = minZ + lz;
                    // The shift floors, so wx = -3 gives quart -1 and wx = 5 gives 1; all 16
                    // columns of a 4×4 quart share one footprint answer.
                    if (!InfectedGrovePlacement.isAnyInfectedQuart(wx >> 2, wz >> 2)) continue;
                    int yEnd = secMinY + 15;
                    for (int y = secMinY; y <= yEnd; y++) {
                        pos.set(wx, y, wz);
                        BlockState current = level.getBlockState(pos);
                        BlockState replacement = convert(current, pos);
                        // convert returns null for blocks to keep and may hand back the same
                        // state; both cases skip the write and leave the touched range unchanged.
                        if (replacement == null || replacement == current) continue;
                        // Doors are placed without neighbour shape updates.
                        int flags = replacement.getBlock() instanceof DoorBlock
                                ? (Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE)
                                : Block.UPDATE_CLIENTS;
                        // Neither flag value includes UPDATE_NEIGHBORS, so no neighbour block
                        // updates fire; stair shapes and connections are recomputed after the loop
                        // instead.
                        level.setBlock(pos, replacement, flags);
                        if (replacement.getBlock() instanceof BeehiveBlock) {
                            // Runs only for hive replacements and only after setBlock, so the
                            // migration sees the new hive state already in the level.
                            HiveBlockEntityMigration.replaceMismatched(level, pos, replacement);
                        }
                        // The range covers every changed block in any column of the chunk; it
                        // becomes the vertical extent of the refresh box.
                        minYTouched = Math.min(minYTouched, y);
                        maxYTouched = Math.max(maxYTouched, y);
                    }
                }
        }

        // Runs after conversion because convert turns plain dirt and grass into infected variants;
        // this pass then re-tills the soil under any crop, including soil that convert just
        // changed.
        restoreFarmlandUnderCrops(level, chunk);

        // True only if at least one block was rewritten; otherwise the inverted starting values
        // skip the refresh.
        if (minYTouched <= maxYTouched) {
            // The box spans the whole chunk in x and z but only the changed y range; for example,
            // changes at y 64 and y 71 give a 16×8×16 box.
            BoundingBox chunkBox = new BoundingBox(minX, minYTouched, minZ,
                    maxX, maxYTouched, maxZ);
            refreshStairShapesAndConnections(level, chunkBox);
        }
        // A second loot pass, run after every block write in this chunk, under the same rules as
        // the first.
        convertChestLootTables(level, chunk);
    }

    /**
     * Remaps the loot table of every lootable container block entity in the chunk
     * whose position lies in the infected quart footprint.
     */
    private static void convertChestLootTables(WorldGenLevel level, ChunkAccess chunk) {
        // Positions come from the chunk's own block entity list, but each entity is fetched
        // through the level.
        for (BlockPos blockEntityPos : chunk.getBlockEntitiesPos()) {
            // Same 4×4 column footprint test as the block passes, applied to the container's own
            // position.
            if (!InfectedGrovePlacement.isAnyInfectedQuart(
                    blockEntityPos.getX() >> 2, blockEntityPos.getZ() >> 2)) continue;
            BlockEntity blockEntity = level.getBlockEntity(blockEntityPos);
            if (!(blockEntity instanceof RandomizableContainerBlockEntity container)) continue;
            ResourceKey<LootTable> currentLootTable = container.getLootTable();
            ResourceKey<LootTable> mapped =
                    InfectedVillageLoot.mapLootTable(currentLootTable);
            // A null mapping or an identical key leaves the container alone; otherwise the
            // existing seed is passed back in, so only the table changes.
            if (mapped != null && mapped != currentLootTable) {
                container.setLootTable(mapped, container.getLootTableSeed());
            }
        }
    }

    /**
     * Scans the same sections and footprint columns as convertChunk and returns at the first
     * trigger block, so a chunk with none pays for a full scan of its non-empty sections.
     */
    private static boolean chunkHasConvertibleBlocks(WorldGenLevel level, ChunkAccess chunk) {
        int minX = chunk.getPos().getMinBlockX(), minZ = chunk.getPos().getMinBlockZ();
        int sectionBase = chunk.getMinSectionY();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        LevelChunkSection[] sections = chunk.getSections();
        for (int s = 0; s < sections.length; s++) {
            LevelChunkSection section = sections[s];
            if (section == null || section.hasOnlyAir()) continue;
            int secMinY = (sectionBase + s) << 4;
            for (int lx = 0; lx < 16; lx++)
                for (int lz = 0; lz < 16; lz++) {
                    int wx = minX + lx, wz = minZ + lz;
                    if (!InfectedGrovePlacement.isAnyInfectedQuart(wx >> 2, wz >> 2)) continue;
                    for (int y = secMinY; y <= secMinY + 15; y++) {
                        pos.set(wx, y, wz);
                        if (looksLikeVillageBlock(level.getBlockState(pos))) return true;
                    }
                }
        }
        return false;
    }

    private static boolean looksLikeVillageBlock(BlockState s) {
        // Trigger set only: stone bricks and mossy stone bricks count here although convert maps
        // neither, while hay, iron, beehives, dirt and grass do not count even though convert maps
        // them.
        return s.is(BlockTags.PLANKS) || s.is(BlockTags.WOODEN_STAIRS)
                || s.is(BlockTags.WOODEN_SLABS) || s.is(BlockTags.WOODEN_DOORS)
                || s.is(BlockTags.WOODEN_TRAPDOORS) || s.is(BlockTags.WOODEN_FENCES)
                || s.is(BlockTags.FENCE_GATES) || s.is(BlockTags.WOODEN_BUTTONS)
                || s.is(Blocks.COBBLESTONE) || s.is(Blocks.MOSSY_COBBLESTONE)
                || s.is(Blocks.STONE_BRICKS) || s.is(Blocks.MOSSY_STONE_BRICKS);
    }

    /**
     * Puts farmland under every crop-like block in the footprint, copying the old soil's shared
     * properties onto INFECTED_FARMLAND; soil that is already farmland, or is not dirt-like, is
     * left as is.
     */
    private static void restoreFarmlandUnderCrops(WorldGenLevel level, ChunkAccess chunk) {
        // Without infected farmland the pass does nothing.
        if (ModBlocks.INFECTED_FARMLAND == null) return;
        int minX = chunk.getPos().getMinBlockX(), minZ = chunk.getPos().getMinBlockZ();
        BlockPos.MutableBlockPos cropPos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos soilPos = new BlockPos.MutableBlockPos();
        int sectionBase = chunk.getMinSectionY();
        LevelChunkSection[] sections = chunk.getSections();
        for (int s = 0; s < sections.length; s++) {
            LevelChunkSection section = sections[s];
            if (section == null || section.hasOnlyAir()) continue;
            int secMinY = (sectionBase + s) << 4;
            for (int lx = 0; lx < 16; lx++)
                for (int lz = 0; lz < 16; lz++) {
                    int wx = minX + lx, wz = minZ + lz;
                    if (!InfectedGrovePlacement.isAnyInfectedQuart(wx >> 2, wz >> 2)) continue;
                    int surfaceY = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, wx, wz);
                    // Scanning stops 8 blocks above the worldgen surface height. With a surface of
                    // 70 the cap is 78, so section 64..79 is scanned up to 78, while section
                    // 80..95 gets yEnd 78 < 80 and is skipped.
                    int yEnd = Math.min(secMinY + 15, surfaceY + 8);
                    if (yEnd < secMinY) continue;
                    for (int y = secMinY; y <= yEnd; y++) {
                        cropPos.set(wx, y, wz);
                        if (!maintainsFarmland(level.getBlockState(cropPos))) continue;
                        // The soil is the block directly below the crop; at a section's lowest y
                        // it lies in the section below and is read through the level.
                        soilPos.set(wx, y - 1, wz);
                        BlockState soil = level.getBlockState(soilPos);
                        // Any FarmlandBlock, vanilla or infected, already counts as valid soil and
                        // is not rewritten.
                        if (soil.is(ModBlocks.INFECTED_FARMLAND)
                                || soil.getBlock() instanceof FarmlandBlock) continue;
                        if (soil.is(ModBlocks.INFECTED_DIRT)
                                || soil.is(ModBlocks.INFECTED_GRASS_BLOCK)
                                || soil.is(Blocks.DIRT) || soil.is(Blocks.GRASS_BLOCK)
                                || soil.is(Blocks.COARSE_DIRT) || soil.is(BlockTags.DIRT)) {
                            level.setBlock(soilPos,
                                    InfectionVegetation.copyOnto(ModBlocks.INFECTED_FARMLAND, soil),
                                    Block.UPDATE_CLIENTS);
                        }
                    }
                }
        }
    }

    private static boolean maintainsFarmland(BlockState state) {
        // Tag membership plus any CropBlock or StemBlock subclass, so crops missing from the tag
        // still count.
        return state.is(BlockTags.MAINTAINS_FARMLAND)
                || state.getBlock() instanceof CropBlock
                || state.getBlock() instanceof StemBlock;
    }

    /**
     * Recomputes {@code shape} (straight → inner/outer corner) of stairs whose
     * horizontal neighbours lie inside the box, and connections of connecting blocks.
     */
    private static void refreshStairShapesAndConnections(WorldGenLevel level, BoundingBox chunkBox) {
        // Writes in this pass go through ChunkSafeGen built on the same box, while stair reads
        // come straight from the level.
        ChunkSafeGen safe = new ChunkSafeGen(level, chunkBox);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = chunkBox.minX(); x <= chunkBox.maxX(); x++)
            for (int z = chunkBox.minZ(); z <= chunkBox.maxZ(); z++)
                for (int y = chunkBox.minY(); y <= chunkBox.maxY(); y++) {
                    pos.set(x, y, z);
                    BlockState state = level.getBlockState(pos);
                    // Stairs in the chunk's outer ring of columns fail the neighbour test and keep
                    // whatever shape convert copied onto them.
                    if (StairBlock.isStairs(state)
                            && state.hasProperty(StairBlock.SHAPE)
                            && neighborsFullyInChunk(pos, chunkBox)) {
                        // Only a differing shape is written, and state is reassigned so the
                        // connection step below sees the updated stair.
                        StairsShape shape = stairsShape(state, level, pos);
                        if (shape != state.getValue(StairBlock.SHAPE)) {
                            state = state.setValue(StairBlock.SHAPE, shape);
                            safe.setBlock(pos.immutable(), state, Block.UPDATE_CLIENTS);
                        }
                    }
                    // Connections are recomputed for any block ConnectingBlockGen reports,
                    // starting from the possibly updated state; a new state is written only if
                    // connect returns a different object.
                    if (ConnectingBlockGen.needsConnections(state)) {
                        BlockState connected = ConnectingBlockGen.connect(safe, pos, state);
                        if (connected != state) {
                            safe.setBlock(pos.immutable(), connected, Block.UPDATE_CLIENTS);
                        }
                    }
                }
    }

    private static boolean neighborsFullyInChunk(BlockPos pos, BoundingBox box) {
        // The four horizontal neighbours share pos's y, so the result depends only on x and z:
        // false exactly for the box's edge columns.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            if (!box.isInside(pos.relative(dir))) {
                return false;
            }
        }
        return true;
    }

    /** Derives the stair shape from the stairs in front of and behind {@code pos}. */
    static StairsShape stairsShape(BlockState state, BlockGetter level, BlockPos pos) {
        // The front stair is checked first, and an outer corner from it is returned before the
        // stair behind is read. Example: a bottom stair facing north with a bottom stair facing
        // west in front; the axes differ and west is north's counter-clockwise turn, so the result
        // is OUTER_LEFT if canTakeShape passes.
        Direction facing = state.getValue(StairBlock.FACING);
        BlockState front = level.getBlockState(pos.relative(facing));
        if (StairBlock.isStairs(front)
                && state.getValue(StairBlock.HALF) == front.getValue(StairBlock.HALF)) {
            Direction frontFacing = front.getValue(StairBlock.FACING);
            // A front stair on the same axis, parallel or opposite, never forms a corner; a
            // perpendicular one forms it only if the side it points away from holds no matching
            // stair.
            if (frontFacing.getAxis() != facing.getAxis()
                    && canTakeShape(state, level, pos, frontFacing.getOpposite())) {
                return frontFacing == facing.getCounterClockWise()
                        ? StairsShape.OUTER_LEFT : StairsShape.OUTER_RIGHT;
            }
        }

        BlockState back = level.getBlockState(pos.relative(facing.getOpposite()));
        if (StairBlock.isStairs(back)
                && state.getValue(StairBlock.HALF) == back.getValue(StairBlock.HALF)) {
            Direction backFacing = back.getValue(StairBlock.FACING);
            // For the back stair the side checked is the one it faces. For example, a north-facing
            // stair with a bottom stair behind it facing east gives INNER_RIGHT if the east
            // neighbour is not a matching stair.
            if (backFacing.getAxis() != facing.getAxis()
                    && canTakeShape(state, level, pos, backFacing)) {
                return backFacing == facing.getCounterClockWise()
                        ? StairsShape.INNER_LEFT : StairsShape.INNER_RIGHT;
            }
        }
        // Also the result when the front or back stair has a different half.
        return StairsShape.STRAIGHT;
    }

    private static boolean canTakeShape(BlockState state, BlockGetter level, BlockPos pos,
                                        Direction direction) {
        BlockState neighbor = level.getBlockState(pos.relative(direction));
        // False only when the neighbour in that direction is a stair with the same facing and half
        // as this one; any other block, including a stair differing in either, lets the corner
        // form.
        return !StairBlock.isStairs(neighbor)
                || neighbor.getValue(StairBlock.FACING) != state.getValue(StairBlock.FACING)
                || neighbor.getValue(StairBlock.HALF) != state.getValue(StairBlock.HALF);
    }

    /**
     * Stair-aware replacement for {@link InfectionVegetation#copyOnto}: carries
     * facing, half, shape and waterlogged onto {@code dest}'s default state.
     */
    static BlockState copyStairOnto(Block dest, BlockState original) {
        // A null destination or original returns the original itself, so callers get the source
        // state back rather than null.
        if (dest == null || original == null) return original;
        // Each property is copied only when both states have it; any other property on dest keeps
        // its default value.
        BlockState out = dest.defaultBlockState();
        if (original.hasProperty(StairBlock.FACING) && out.hasProperty(StairBlock.FACING))
            out = out.setValue(StairBlock.FACING, original.getValue(StairBlock.FACING));
        if (original.hasProperty(StairBlock.HALF) && out.hasProperty(StairBlock.HALF))
            out = out.setValue(StairBlock.HALF, original.getValue(StairBlock.HALF));
        if (original.hasProperty(StairBlock.SHAPE) && out.hasProperty(StairBlock.SHAPE))
            out = out.setValue(StairBlock.SHAPE, original.getValue(StairBlock.SHAPE));
        if (original.hasProperty(StairBlock.WATERLOGGED)
                && out.hasProperty(StairBlock.WATERLOGGED))
            out = out.setValue(StairBlock.WATERLOGGED,
                    original.getValue(StairBlock.WATERLOGGED));
        return out;
    }

    public static BlockState convert(BlockState state, BlockPos pos) {
        // Returns the replacement, or null to keep the block. The order of the checks matters,
        // since a state that matches an earlier group never reaches a later one.
        if (state == null || state.isAir()) return null;

        // Vegetation replacements are consulted first, before even the already-infected test.
        BlockState flora = InfectionVegetation.getReplacement(state);
        if (flora != null) return InfectionVegetation.copySharedProperties(state, flora);

        // Blocks already in the infected set map to null, so running convert over an area it has
        // already converted changes nothing.
        if (state.is(ModBlocks.INFECTED_PLANKS) || state.is(ModBlocks.INFECTED_STAIRS)
                || state.is(ModBlocks.INFECTED_SLAB) || state.is(ModBlocks.INFECTED_FENCE)
                || state.is(ModBlocks.INFECTED_FENCE_GATE) || state.is(ModBlocks.INFECTED_DOOR)
                || state.is(ModBlocks.INFECTED_TRAPDOOR) || state.is(ModBlocks.INFECTED_BUTTON)
                || state.is(ModBlocks.INFECTED_PRESSURE_PLATE) || state.is(ModBlocks.INFECTED_SIGN)
                || state.is(ModBlocks.INFECTED_WALL_SIGN)
                || state.is(ModBlocks.INFECTED_HANGING_SIGN)
                || state.is(ModBlocks.INFECTED_WALL_HANGING_SIGN)
                || state.is(ModBlocks.INFECTED_LOG) || state.is(ModBlocks.INFECTED_WOOD)
                || state.is(ModBlocks.STRIPPED_INFECTED_LOG)
                || state.is(ModBlocks.STRIPPED_INFECTED_WOOD)
                || state.is(ModBlocks.INFECTED_OAK_LEAVES)
                || state.is(ModBlocks.INFECTED_GRASS_BLOCK) || state.is(ModBlocks.INFECTED_DIRT)
                || state.is(ModBlocks.INFECTED_FARMLAND)
                || state.is(ModBlocks.INFECTED_HONEYCOMB_BLOCK)
                || ModBlocks.isInfectedHoneyBlock(state)
                || state.is(ModBlocks.PARASITIC_HIVE)
                || state.is(ModBlocks.INFECTED_SAPLING)
                || state.is(ModBlocks.BLIGHTIRON_BLOCK) || state.is(ModBlocks.BLIGHTIRON_BARS)
                || state.is(ModBlocks.BLIGHTIRON_LANTERN)) {
            return null;
        }

        // Farmland is tested before the dirt group, so it becomes infected farmland rather than
        // infected dirt.
        if (state.getBlock() instanceof FarmlandBlock || state.is(Blocks.FARMLAND)) {
            return InfectionVegetation.copyOnto(ModBlocks.INFECTED_FARMLAND, state);
        }

        if (state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.PODZOL)
                || state.is(Blocks.MYCELIUM)) {
            return InfectionVegetation.copyOnto(ModBlocks.INFECTED_GRASS_BLOCK, state);
        }

        // Dirt paths, rooted dirt and anything else in the dirt tag that the checks above did not
        // catch all collapse to the default infected dirt state, which drops their properties.
        if (state.is(Blocks.DIRT_PATH) || state.is(Blocks.DIRT) || state.is(Blocks.COARSE_DIRT)
                || state.is(Blocks.ROOTED_DIRT) || state.is(BlockTags.DIRT)) {
            if (state.getBlock() instanceof FarmlandBlock) {
                return InfectionVegetation.copyOnto(ModBlocks.INFECTED_FARMLAND, state);
            }
            return ModBlocks.INFECTED_DIRT.defaultBlockState();
        }

        // Leaves and logs are handed to InfectionConversion; a non-null result from either wins
        // over the wood-tag mappings below.
        BlockState infectedLeaves = InfectionConversion.convertInfectableLeaves(state);
        if (infectedLeaves != null) return infectedLeaves;

        BlockState infectedLogs = InfectionConversion.convertInfectableLogs(state);
        if (infectedLogs != null) return infectedLogs;

        if (state.is(BlockTags.PLANKS)) return ModBlocks.INFECTED_PLANKS.defaultBlockState();
        // Stairs use copyStairOnto so that facing, half, shape and waterlogged carry over; the
        // refresh pass may later change the shape.
        if (state.is(BlockTags.WOODEN_STAIRS))
            return copyStairOnto(ModBlocks.INFECTED_STAIRS, state);
        if (state.is(BlockTags.WOODEN_SLABS))
            return InfectionVegetation.copyOnto(ModBlocks.INFECTED_SLAB, state);
        if (state.is(BlockTags.WOODEN_FENCES))
            return InfectionVegetation.copyOnto(ModBlocks.INFECTED_FENCE, state);
        // An excluded block falls through every remaining check and ends at null, so it stays as
        // is.
        if (state.is(BlockTags.FENCE_GATES)) {
            // Crimson and warped gates and nether brick fences are left alone.
            if (!state.is(Blocks.CRIMSON_FENCE_GATE) && !state.is(Blocks.NETHER_BRICK_FENCE)
                    && !state.is(Blocks.WARPED_FENCE_GATE)) {
                return InfectionVegetation.copyOnto(ModBlocks.INFECTED_FENCE_GATE, state);
            }
        }
        if (state.is(BlockTags.WOODEN_DOORS))
            return InfectionVegetation.copyOnto(ModBlocks.INFECTED_DOOR, state);
        if (state.is(BlockTags.WOODEN_TRAPDOORS))
            return InfectionVegetation.copyOnto(ModBlocks.INFECTED_TRAPDOOR, state);
        if (state.is(BlockTags.WOODEN_BUTTONS))
            return InfectionVegetation.copyOnto(ModBlocks.INFECTED_BUTTON, state);
        if (state.is(BlockTags.WOODEN_PRESSURE_PLATES))
            return InfectionVegetation.copyOnto(ModBlocks.INFECTED_PRESSURE_PLATE, state);
        if (state.is(BlockTags.STANDING_SIGNS))
            return InfectionVegetation.copyOnto(ModBlocks.INFECTED_SIGN, state);
        if (state.is(BlockTags.WALL_SIGNS))
            return InfectionVegetation.copyOnto(ModBlocks.INFECTED_WALL_SIGN, state);
        if (state.is(BlockTags.CEILING_HANGING_SIGNS))
            return InfectionVegetation.copyOnto(ModBlocks.INFECTED_HANGING_SIGN, state);
        if (state.is(BlockTags.WALL_HANGING_SIGNS))
            return InfectionVegetation.copyOnto(ModBlocks.INFECTED_WALL_HANGING_SIGN, state);
        // Any sapling subclass becomes the default infected sapling state, discarding its own
        // properties.
        if (state.getBlock() instanceof SaplingBlock)
            return ModBlocks.INFECTED_SAPLING.defaultBlockState();

        // Flowers map many to one: the two red ones to the poppy and six others to the azure
        // bluet, while any other flower falls through to null.
        if (state.is(Blocks.POPPY) || state.is(Blocks.RED_TULIP)) {
            return ModBlocks.INFECTED_POPPY.defaultBlockState();
        }
        if (state.is(Blocks.DANDELION)) {
            return ModBlocks.INFECTED_DANDELION.defaultBlockState();
        }
        if (state.is(Blocks.AZURE_BLUET) || state.is(Blocks.OXEYE_DAISY)
                || state.is(Blocks.WHITE_TULIP) || state.is(Blocks.CORNFLOWER)
                || state.is(Blocks.LILY_OF_THE_VALLEY) || state.is(Blocks.BLUE_ORCHID)) {
            return ModBlocks.INFECTED_AZURE_BLUET.defaultBlockState();
        }

        if (state.is(BlockTags.BEEHIVES)) {
            // Hives keep their shared properties through copyOnto; convertChunk then passes the
            // position to HiveBlockEntityMigration.
            return InfectionVegetation.copyOnto(ModBlocks.PARASITIC_HIVE, state);
        }

        if (state.is(Blocks.HONEYCOMB_BLOCK)) {
            return ModBlocks.INFECTED_HONEYCOMB_BLOCK.defaultBlockState();
        }

        if (state.is(Blocks.HONEY_BLOCK)) {
            return ModBlocks.INFECTED_HONEY_BLOCK.defaultBlockState();
        }

        if (state.is(Blocks.IRON_BLOCK)) {
            return ModBlocks.BLIGHTIRON_BLOCK.defaultBlockState();
        }

        if (state.is(Blocks.IRON_BARS)) {
            return InfectionVegetation.copyOnto(ModBlocks.BLIGHTIRON_BARS, state);
        }

        if (state.is(Blocks.LANTERN)) {
            return InfectionVegetation.copyOnto(ModBlocks.BLIGHTIRON_LANTERN, state);
        }

        // Position hash picks a deterministic subset of hay bales.
        if (state.is(Blocks.HAY_BLOCK)) {
            // The packed position times a fixed constant gives a per-position value that does not
            // change between runs. h >>> 61 keeps its top three bits (0 to 7), and only 0 or 1
            // selects the bale, so two of eight buckets convert; unselected bales fall through to
            // null.
            long h = pos.asLong() * -7046029254386353131L;
            if (h >>> 61 < 2L) {
                return ModBlocks.INFECTED_HONEYCOMB_BLOCK.defaultBlockState();
            }
        }

        // Position hash picks a deterministic subset of cobblestone blocks.
        if (state.is(Blocks.COBBLESTONE) || state.is(Blocks.MOSSY_COBBLESTONE)
                || state.is(Blocks.COBBLESTONE_STAIRS) || state.is(Blocks.COBBLESTONE_SLAB)
                || state.is(Blocks.COBBLESTONE_WALL)) {
            long h = pos.asLong() * -4521708957497675121L;
            // Same scheme using the top two bits: only a value of 0, one bucket of four, converts,
            // and the unselected blocks end at null.
            if (h >>> 62 == 0L) {
                // Selected stairs and slabs keep their shape properties, while every other
                // selected block, walls and mossy cobblestone included, becomes an infected
                // honeycomb block.
                if (state.is(Blocks.COBBLESTONE_STAIRS)) {
                    return copyStairOnto(ModBlocks.INFECTED_STAIRS, state);
                }
                if (state.is(Blocks.COBBLESTONE_SLAB)) {
                    return InfectionVegetation.copyOnto(ModBlocks.INFECTED_SLAB, state);
                }
                return ModBlocks.INFECTED_HONEYCOMB_BLOCK.defaultBlockState();
            }
        }

        // Anything unmatched, including unselected hay and cobblestone and the excluded gates, is
        // kept.
        return null;
    }
}
