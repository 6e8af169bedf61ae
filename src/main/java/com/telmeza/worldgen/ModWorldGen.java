/*
 * Builds this mod's world-generation features and registers them by name in
 * ModRegistries.FEATURES. Three hive features share one pattern: a roll scaled by the configured
 * difficulty, then up to 30 random probes near the origin for a fitting spot, where one hive block
 * is placed. The overworld grove feature vets its site for water and slope, recolours the dirt
 * floor, then builds a crumbling stone-brick lab with hives, a chest, an item frame, cobwebs and
 * furniture. Hive positions are collected as the lab is built and handed to LabHivePrefillHelper
 * with a bee count. chooseFacingTowardAir orients the hives placed here so their front faces open
 * space.
 */
package com.telmeza.worldgen;

import com.telmeza.block.LabHivePrefillHelper;
import com.telmeza.block.ModBlocks;
import com.telmeza.config.Difficulty;
import com.telmeza.config.ModConfig;
import com.telmeza.item.GuideBookHelper;
import com.telmeza.platform.ParasiticRegistrySupplier;
import com.telmeza.registry.ModRegistries;

/**
 * Holds only static members; loading the class runs the field initializers, and those register
 * every feature listed at the bottom.
 */
public class ModWorldGen {

    /**
     * Created when the class loads and registered under "xxl_breakout_lab" further down.
     */
    public static final net.minecraft.world.level.levelgen.feature.Feature<net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration> XXL_BREAKOUT_LAB_FEATURE = new BreakoutLabFeature();

    // Custom feature: difficulty-scaled chance (base 1%) to place a crimson hive per feature generation call
    public static final net.minecraft.world.level.levelgen.feature.Feature<net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration> CRIMSON_HIVE_FEATURE = new net.minecraft.world.level.levelgen.feature.Feature<net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration>(net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration.CODEC) {
        @Override
        public boolean place(net.minecraft.world.level.levelgen.feature.FeaturePlaceContext<net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration> context) {
            // The difficulty is read from the config on every call, so a config change affects
            // chunks generated after it.
            Difficulty diff = Difficulty.fromString(ModConfig.get().difficulty);
            // The hive is placed only when a roll in [0, 1) is at most 0.01 times the multiplier.
            // With a multiplier of 2, a roll of 0.015 passes and 0.03 returns false.
            if (context.random().nextDouble() > 0.01 * diff.getHiveGrowthMultiplier()) {
                return false;
            }
            net.minecraft.core.BlockPos pos = context.origin();
            net.minecraft.world.level.LevelAccessor level = context.level();
            // Up to 30 probes are made. The first spot that fits gets the hive and returns true;
            // if none fits, the world is left unchanged and false is returned.
            for (int i = 0; i < 30; i++) {
                // Each nextInt(8) - 4 yields -4..3, so probes fall in an 8x8x8 box around the
                // origin.
                net.minecraft.core.BlockPos target = pos.offset(context.random().nextInt(8) - 4, context.random().nextInt(8) - 4, context.random().nextInt(8) - 4);
                // Needs an air block with netherrack directly above it, so the hive hangs from a
                // netherrack ceiling.
                if (level.getBlockState(target).isAir() && level.getBlockState(target.above()).is(net.minecraft.world.level.block.Blocks.NETHERRACK)) {
                    net.minecraft.core.Direction facing = chooseFacingTowardAir(level, target, context.random());
                    // UPDATE_ALL notifies neighbours and clients of the new block, unlike the
                    // UPDATE_CLIENTS used by the lab builder below.
                    level.setBlock(target, ModBlocks.CRIMSON_HIVE.defaultBlockState().setValue(net.minecraft.world.level.block.BeehiveBlock.FACING, facing), net.minecraft.world.level.block.Block.UPDATE_ALL);
                    return true;
                }
            }
            return false;
        }
    };

    // Custom feature: difficulty-scaled chance (base 1%) to place a void hive per feature generation call
    public static final net.minecraft.world.level.levelgen.feature.Feature<net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration> VOID_HIVE_FEATURE = new net.minecraft.world.level.levelgen.feature.Feature<net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration>(net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration.CODEC) {
        @Override
        public boolean place(net.minecraft.world.level.levelgen.feature.FeaturePlaceContext<net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration> context) {
            Difficulty diff = Difficulty.fromString(ModConfig.get().difficulty);
            if (context.random().nextDouble() > 0.01 * diff.getHiveGrowthMultiplier()) {
                return false;
            }
            net.minecraft.core.BlockPos pos = context.origin();
            net.minecraft.world.level.LevelAccessor level = context.level();
            for (int i = 0; i < 30; i++) {
                net.minecraft.core.BlockPos target = pos.offset(context.random().nextInt(8) - 4, context.random().nextInt(8) - 4, context.random().nextInt(8) - 4);
                // Needs an air block sitting on a chorus plant or chorus flower, so this hive is
                // set on top of chorus growth.
                if (level.getBlockState(target).isAir() && (level.getBlockState(target.below()).is(net.minecraft.world.level.block.Blocks.CHORUS_PLANT) || level.getBlockState(target.below()).is(net.minecraft.world.level.block.Blocks.CHORUS_FLOWER))) {
                    net.minecraft.core.Direction facing = chooseFacingTowardAir(level, target, context.random());
                    level.setBlock(target, ModBlocks.VOID_HIVE.defaultBlockState().setValue(net.minecraft.world.level.block.BeehiveBlock.FACING, facing), net.minecraft.world.level.block.Block.UPDATE_ALL);
                    return true;
                }
            }
            return false;
        }
    };

    // Custom feature: difficulty-scaled chance (base 1%) to place a warped hive per feature generation call
    public static final net.minecraft.world.level.levelgen.feature.Feature<net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration> WARPED_HIVE_FEATURE = new net.minecraft.world.level.levelgen.feature.Feature<net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration>(net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration.CODEC) {
        @Override
        public boolean place(net.minecraft.world.level.levelgen.feature.FeaturePlaceContext<net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration> context) {
            Difficulty diff = Difficulty.fromString(ModConfig.get().difficulty);
            if (context.random().nextDouble() > 0.01 * diff.getHiveGrowthMultiplier()) {
                return false;
            }
            net.minecraft.core.BlockPos pos = context.origin();
            net.minecraft.world.level.LevelAccessor level = context.level();
            for (int i = 0; i < 30; i++) {
                net.minecraft.core.BlockPos target = pos.offset(context.random().nextInt(8) - 4, context.random().nextInt(8) - 4, context.random().nextInt(8) - 4);
                // Uses the same netherrack-ceiling test as the crimson feature; only the hive
                // block placed differs.
                if (level.getBlockState(target).isAir() && level.getBlockState(target.above()).is(net.minecraft.world.level.block.Blocks.NETHERRACK)) {
                    net.minecraft.core.Direction facing = chooseFacingTowardAir(level, target, context.random());
                    level.setBlock(target, ModBlocks.WARPED_HIVE.defaultBlockState().setValue(net.minecraft.world.level.block.BeehiveBlock.FACING, facing), net.minecraft.world.level.block.Block.UPDATE_ALL);
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Passes the placement context to generateOverworldLabStructure; the feature's success is that
     * method's result.
     */
    public static final net.minecraft.world.level.levelgen.feature.Feature<net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration> OVERWORLD_GROVE_FEATURE = new net.minecraft.world.level.levelgen.feature.Feature<net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration>(net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration.CODEC) {
        @Override
        public boolean place(net.minecraft.world.level.levelgen.feature.FeaturePlaceContext<net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration> context) {
            net.minecraft.world.level.WorldGenLevel world = context.level();
            net.minecraft.core.BlockPos pos = context.origin();
            net.minecraft.util.RandomSource random = context.random();
            return generateOverworldLabStructure(world, pos, random);
        }
    };

    /**
     * Returns false without touching the world when the site is too wet or too sloped. Otherwise
     * it re-textures the floor, builds the lab and returns true. The size is rolled once and
     * passed on, so both methods map it to the same radius.
     */
    public static boolean generateOverworldLabStructure(net.minecraft.world.level.WorldGenLevel region, net.minecraft.core.BlockPos center, net.minecraft.util.RandomSource random) {
        GroveSize size = pickLabSize(random);
        int radius;

        // Radius is the half-width of the square footprint, which is (2r+1) blocks wide. For
        // example, MEDIUM gives radius 4 and a 9x9 lab.
        switch (size) {
            case SMALL:
                radius = 3;
                break;
            case MEDIUM:
                radius = 4;
                break;
            case LARGE:
                radius = 5;
                break;
            case EXTRA_LARGE:
                radius = 6;
                break;
            default:
                radius = 3;
                break;
        }

        // Checked first and with the lab radius: a fluid at the centre or a wet footprint cancels
        // the build.
        if (isMostlySubmerged(region, center, radius)) {
            return false;
        }

        // The slope check samples a ring one block wider than the walls and allows at most 5
        // blocks between the highest and lowest surface.
        if (isTerrainTooUneven(region, center, radius + 1, 5)) {
            return false;
        }

        // Only blocks tagged as dirt at y-1 are swapped: one in three becomes podzol, the rest
        // coarse dirt. A quarter of them get a dead bush, but only where the block above is air.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                net.minecraft.core.BlockPos floorPos = center.offset(dx, -1, dz);
                if (region.getBlockState(floorPos).is(net.minecraft.tags.BlockTags.DIRT)) {
                    net.minecraft.world.level.block.Block floorBlock = random.nextInt(3) == 0
                        ? net.minecraft.world.level.block.Blocks.PODZOL : net.minecraft.world.level.block.Blocks.COARSE_DIRT;
                    region.setBlock(floorPos, floorBlock.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);

                    if (random.nextInt(4) == 0 && region.getBlockState(floorPos.above()).isAir()) {
                        region.setBlock(floorPos.above(), net.minecraft.world.level.block.Blocks.DEAD_BUSH.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
                    }
                }
            }
        }

        // buildRundownLab rolls the floor again. Its stone-brick branch only fills air or
        // replaceable spots, so the solid dirt laid here mostly survives it.
        buildRundownLab(region, center, random, size);
        return true;
    }

    /**
     * The thresholds are cumulative, giving SMALL 46%, MEDIUM 34%, LARGE 15% and EXTRA_LARGE 5%. A
     * roll of 0.9 passes the 0.80 check but not the 0.95 check, so it yields LARGE.
     */
    private static GroveSize pickLabSize(net.minecraft.util.RandomSource random) {
        double roll = random.nextDouble();
        if (roll < 0.46) {
            return GroveSize.SMALL;
        }
        if (roll < 0.80) {
            return GroveSize.MEDIUM;
        }
        if (roll < 0.95) {
            return GroveSize.LARGE;
        }
        return GroveSize.EXTRA_LARGE;
    }

    /**
     * About 25% of picks are mossy. Cracked is tried only after mossy fails, so it takes 1/5 of
     * the other 75%, which is 15%. Plain bricks take the remaining 60%. The brick is placed only
     * into air or a replaceable block, so terrain and blocks already placed are never overwritten.
     */
    private static void setRandomStoneBrick(net.minecraft.world.level.WorldGenLevel region, net.minecraft.core.BlockPos pos, net.minecraft.util.RandomSource random) {
        net.minecraft.world.level.block.state.BlockState brick = random.nextInt(4) == 0 ? net.minecraft.world.level.block.Blocks.MOSSY_STONE_BRICKS.defaultBlockState()
            : random.nextInt(5) == 0 ? net.minecraft.world.level.block.Blocks.CRACKED_STONE_BRICKS.defaultBlockState() : net.minecraft.world.level.block.Blocks.STONE_BRICKS.defaultBlockState();
        if (region.getBlockState(pos).isAir() || region.getBlockState(pos).canBeReplaced()) {
            region.setBlock(pos, brick, net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Lays the floor and foundation, then the walls and upper floor, the roof, the hive cluster,
     * the frame and chest, the corner hives, bee prefill, scatter decoration and finally
     * furniture. Later steps that test for air only use space the earlier steps left open.
     */
    private static void buildRundownLab(net.minecraft.world.level.WorldGenLevel region, net.minecraft.core.BlockPos center, net.minecraft.util.RandomSource random, GroveSize size) {
        int radius;
        switch (size) {
            case SMALL: radius = 3; break;
            case MEDIUM: radius = 4; break;
            case LARGE: radius = 5; break;
            case EXTRA_LARGE: radius = 6; break;
            // Default is reached only for a size outside the four listed cases.
            default: radius = 4;
        }

        // LARGE and EXTRA_LARGE labs get 8-block walls with an upper floor at y=4. The smaller
        // sizes get 4-block single-storey walls.
        boolean isTwoStory = (size == GroveSize.LARGE || size == GroveSize.EXTRA_LARGE);
        int height = isTwoStory ? 8 : 4;

        // Collects every parasitic hive placed in this build, as immutable copies, so the bee
        // prefill can spread bees across them.
        java.util.List<net.minecraft.core.BlockPos> placedNests = new java.util.ArrayList<>();

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                net.minecraft.core.BlockPos floorPos = center.offset(dx, -1, dz);
                // 80% of floor spots try a stone brick, which lands only where the floor block is
                // air or replaceable. The other 20% are overwritten with podzol or coarse dirt
                // whatever was there.
                if (random.nextDouble() < 0.8) {
                    setRandomStoneBrick(region, floorPos, random);
                } else {
                    net.minecraft.world.level.block.state.BlockState floorState = random.nextDouble() < 0.5 ? net.minecraft.world.level.block.Blocks.PODZOL.defaultBlockState() : net.minecraft.world.level.block.Blocks.COARSE_DIRT.defaultBlockState();
                    region.setBlock(floorPos, floorState, net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
                }
            }
        }

        // Runs after the floor so the support columns start below the floor layer and fill gaps
        // under the footprint.
        addRundownLabFoundation(region, center, radius, random);

        // The door is on a random side, at the middle of that wall, and is two blocks wide. For
        // example, with NORTH and radius 4, doorPos1 is center+(0,0,-4); clockwise of NORTH is
        // EAST, so doorPos2 is center+(1,0,-4).
        net.minecraft.core.Direction doorDir = net.minecraft.core.Direction.Plane.HORIZONTAL.getRandomDirection(random);
        net.minecraft.core.BlockPos doorPos1 = center.offset(doorDir.getStepX() * radius, 0, doorDir.getStepZ() * radius);
        net.minecraft.core.BlockPos doorPos2 = doorPos1.relative(doorDir.getClockWise());

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                // Perimeter columns are those where |dx| or |dz| equals the radius. Each gets wall
                // blocks from y=0 up to height-1.
                if (Math.abs(dx) == radius || Math.abs(dz) == radius) {
                    for (int y = 0; y < height; y++) {
                        net.minecraft.core.BlockPos pos = center.offset(dx, y, dz);
                        // Leaves y=0..2 empty in both door columns, which makes a 3-high, 2-wide
                        // doorway.
                        if (y < 3 && ((pos.getX() == doorPos1.getX() && pos.getZ() == doorPos1.getZ())
                            || (pos.getX() == doorPos2.getX() && pos.getZ() == doorPos2.getZ()))) {
                            continue;
                        }
                        // 40% of top-course blocks and 10% of the course below are skipped, giving
                        // a crumbled wall top.
                        if (y == height - 1 && random.nextDouble() < 0.4) continue;
                        if (y == height - 2 && random.nextDouble() < 0.1) continue;
                        // Window rows are y=1 and 2, plus 5 and 6 on two-storey labs. The edge
                        // condition keeps the two columns nearest each corner solid; with radius
                        // 4, only |dz|<=2 on the x=±4 faces gets windows. 80% of those spots
                        // become iron bars, set without checking what was there.
                        boolean isWindowHeight = (y == 1 || y == 2 || (isTwoStory && (y == 5 || y == 6)));
                        if (isWindowHeight && ((Math.abs(dx) == radius && Math.abs(dz) <= radius - 2) || (Math.abs(dz) == radius && Math.abs(dx) <= radius - 2))
                            && random.nextDouble() < 0.8) {
                            region.setBlock(pos, net.minecraft.world.level.block.Blocks.IRON_BARS.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
                        } else {
                            setRandomStoneBrick(region, pos, random);
                        }
                    }
                } else {
                    // On two-storey labs, 85% of interior columns get an upper-floor block at y=4.
                    if (isTwoStory && Math.abs(dx) < radius && Math.abs(dz) < radius && random.nextDouble() < 0.85) {
                        net.minecraft.core.BlockPos pos = center.offset(dx, 4, dz);
                        // The 3x3 square around the centre is left open in the upper floor.
                        if (Math.abs(dx) > 1 || Math.abs(dz) > 1) {
                            if (random.nextDouble() < 0.8) {
                                setRandomStoneBrick(region, pos, random);
                            } else {
                                region.setBlock(pos, net.minecraft.world.level.block.Blocks.COARSE_DIRT.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
                            }
                        }
                    }
                }
            }
        }

        // The roof at y=height covers only the interior and fills just 40% of spots, so it is
        // mostly open.
        for (int dx = -radius + 1; dx <= radius - 1; dx++) {
            for (int dz = -radius + 1; dz <= radius - 1; dz++) {
                net.minecraft.core.BlockPos pos = center.offset(dx, height, dz);
                if (random.nextDouble() < 0.4) {
                    setRandomStoneBrick(region, pos, random);
                }
            }
        }

        // The 3x3 cluster at ground level around the centre. The centre always gets a hive with a
        // honey block above it. Each orthogonal neighbour gets two iron bars (60%), or otherwise
        // honeycomb half the time, with a hive on top half of that time; that makes about 10% hive
        // per neighbour. Each diagonal has an 80% chance of two bricks.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) {
                    // The centre hive is set unconditionally, so placedNests always holds at least
                    // one position.
                    region.setBlock(center, ModBlocks.PARASITIC_HIVE.defaultBlockState().setValue(net.minecraft.world.level.block.BeehiveBlock.FACING, chooseFacingTowardAir(region, center, random)), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
                    placedNests.add(center.immutable());
                    region.setBlock(center.above(), net.minecraft.world.level.block.Blocks.HONEY_BLOCK.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
                } else if (Math.abs(dx) + Math.abs(dz) == 1) {
                    if (random.nextDouble() < 0.6) {
                        region.setBlock(center.offset(dx, 0, dz), net.minecraft.world.level.block.Blocks.IRON_BARS.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
                        region.setBlock(center.offset(dx, 1, dz), net.minecraft.world.level.block.Blocks.IRON_BARS.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
                    } else if (random.nextDouble() < 0.5) {
                        region.setBlock(center.offset(dx, 0, dz), net.minecraft.world.level.block.Blocks.HONEYCOMB_BLOCK.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
                        if (random.nextDouble() < 0.5) {
                            net.minecraft.core.BlockPos hivePos = center.offset(dx, 1, dz);
                            region.setBlock(hivePos, ModBlocks.PARASITIC_HIVE.defaultBlockState().setValue(net.minecraft.world.level.block.BeehiveBlock.FACING, chooseFacingTowardAir(region, hivePos, random)), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
                            placedNests.add(hivePos.immutable());
                        }
                    }
                } else {
                    if (random.nextDouble() < 0.8) {
                        setRandomStoneBrick(region, center.offset(dx, 0, dz), random);
                        setRandomStoneBrick(region, center.offset(dx, 1, dz), random);
                    }
                }
            }
        }

        // The frame hangs on the wall opposite the door at y=1. A brick is first tried at that
        // wall spot, which only succeeds if it is air or replaceable.
        net.minecraft.core.Direction backWallDir = doorDir.getOpposite();
        net.minecraft.core.BlockPos frameWallPos = center.offset(backWallDir.getStepX() * radius, 1, backWallDir.getStepZ() * radius);
        setRandomStoneBrick(region, frameWallPos, random);
        // The frame sits one block inside the wall and faces doorDir, so it looks across the room
        // toward the doorway.
        net.minecraft.core.BlockPos framePos = frameWallPos.relative(doorDir);
        if (region.getBlockState(framePos).isAir() || region.getBlockState(framePos).canBeReplaced()) {
            try {
                // The entity is built against the server level behind the region and then added
                // through the region.
                net.minecraft.world.entity.decoration.ItemFrame frame = new net.minecraft.world.entity.decoration.ItemFrame(region.getLevel(), framePos, doorDir);
                frame.setItem(GuideBookHelper.getGuideBook(), false);
                frame.setInvisible(false);
                region.addFreshEntity(frame);
            } catch (Exception e) { /* non-fatal */ }
        }

        // The chest goes on the centre's neighbour toward the back wall. It may replace air,
        // replaceable blocks, or the iron bars or honeycomb from the centre cluster, but not a
        // brick.
        net.minecraft.core.BlockPos chestPos = center.offset(doorDir.getOpposite().getStepX(), 0, doorDir.getOpposite().getStepZ());
        if (region.getBlockState(chestPos).isAir() || region.getBlockState(chestPos).canBeReplaced()
            || region.getBlockState(chestPos).is(net.minecraft.world.level.block.Blocks.IRON_BARS)
            || region.getBlockState(chestPos).is(net.minecraft.world.level.block.Blocks.HONEYCOMB_BLOCK)) {
            region.setBlock(chestPos, net.minecraft.world.level.block.Blocks.CHEST.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
            // Binds the mod's apiary_grove loot table with a fresh seed. If the block entity at
            // the spot cannot take a loot table, the fixed fallback items are written instead.
            boolean lootBound = bindLoot(region, chestPos, net.minecraft.resources.Identifier.fromNamespaceAndPath("telmeza", "chests/apiary_grove"), random.nextLong());
            if (!lootBound) {
                seedFallbackGroveChest(region, chestPos);
            }
        }

        // Each inner corner is one block in from a wall corner, at ground level.
        net.minecraft.core.BlockPos[] innerCorners = {
            center.offset(radius - 1, 0, radius - 1),
            center.offset(-radius + 1, 0, radius - 1),
            center.offset(radius - 1, 0, -radius + 1),
            center.offset(-radius + 1, 0, -radius + 1)
        };
        for (net.minecraft.core.BlockPos corner : innerCorners) {
            // 70% of inner corners get a hive, and 40% of those get honeycomb on top.
            if (random.nextDouble() < 0.7) {
                region.setBlock(corner, ModBlocks.PARASITIC_HIVE.defaultBlockState().setValue(net.minecraft.world.level.block.BeehiveBlock.FACING, chooseFacingTowardAir(region, corner, random)), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
                placedNests.add(corner.immutable());
                if (random.nextDouble() < 0.4) region.setBlock(corner.above(), net.minecraft.world.level.block.Blocks.HONEYCOMB_BLOCK.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
            }
        }

        // Upper corners are five blocks up, at y=5, just above the upper floor. 60% of them get a
        // hive, and half of those get honeycomb on top.
        if (isTwoStory) {
            for (net.minecraft.core.BlockPos corner : innerCorners) {
                net.minecraft.core.BlockPos upperCorner = corner.above(5);
                if (random.nextDouble() < 0.6) {
                    region.setBlock(upperCorner, ModBlocks.PARASITIC_HIVE.defaultBlockState().setValue(net.minecraft.world.level.block.BeehiveBlock.FACING, chooseFacingTowardAir(region, upperCorner, random)), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
                    placedNests.add(upperCorner.immutable());
                    if (random.nextDouble() < 0.5) region.setBlock(upperCorner.above(), net.minecraft.world.level.block.Blocks.HONEYCOMB_BLOCK.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
                }
            }
        }

        // Small and medium labs get 5 bees. Large ones get 10 plus 0..5, so 10 to 15.
        int beeCount;
        switch (size) {
            case SMALL: beeCount = 5; break;
            case MEDIUM: beeCount = 5; break;
            case LARGE: beeCount = 10 + random.nextInt(6); break;
            case EXTRA_LARGE: beeCount = 10 + random.nextInt(6); break;
            default: beeCount = 5;
        }
        // The bees are spread over the hives in placedNests; their number varies per build because
        // every hive after the centre is chance-based.
        LabHivePrefillHelper.distributePendingPrefill(region, placedNests, beeCount);

        // Makes radius * height cobweb tries; radius 5 and height 8 gives 40. Horizontal offsets
        // run -radius..radius-1. A web is placed only in air that has a non-air block directly
        // above or below it.
        for (int i = 0; i < radius * height; i++) {
            net.minecraft.core.BlockPos candidate = center.offset(
                random.nextInt(radius * 2) - radius,
                random.nextInt(height),
                random.nextInt(radius * 2) - radius
            );
            if (region.getBlockState(candidate).isAir() && (
                !region.getBlockState(candidate.below()).isAir() ||
                !region.getBlockState(candidate.above()).isAir()
            )) {
                region.setBlock(candidate, net.minecraft.world.level.block.Blocks.COBWEB.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
            }
        }

        // Makes radius * 2 tries at ground level, only on air over a non-air block. Only try 0 can
        // place the torch, so if that first spot does not fit, the lab gets no ground torch. Every
        // later try that fits places a brown or red mushroom.
        for (int i = 0; i < radius * 2; i++) {
            net.minecraft.core.BlockPos groundPos = center.offset(
                random.nextInt(radius * 2) - radius,
                0,
                random.nextInt(radius * 2) - radius
            );
            if (region.getBlockState(groundPos).isAir() && !region.getBlockState(groundPos.below()).isAir()) {
                if (i == 0) {
                    region.setBlock(groundPos, net.minecraft.world.level.block.Blocks.TORCH.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
                } else {
                    region.setBlock(groundPos, random.nextBoolean() ? net.minecraft.world.level.block.Blocks.BROWN_MUSHROOM.defaultBlockState()
                        : net.minecraft.world.level.block.Blocks.RED_MUSHROOM.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
                }
            }
        }

        // Repeats the torch and mushroom scatter on the upper floor at y=5 with radius tries.
        if (isTwoStory) {
            for (int i = 0; i < radius; i++) {
                net.minecraft.core.BlockPos groundPos = center.offset(
                    random.nextInt(radius * 2) - radius,
                    5,
                    random.nextInt(radius * 2) - radius
                );
                if (region.getBlockState(groundPos).isAir() && !region.getBlockState(groundPos.below()).isAir()) {
                    if (i == 0) {
                        region.setBlock(groundPos, net.minecraft.world.level.block.Blocks.TORCH.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
                    } else {
                        region.setBlock(groundPos, random.nextBoolean() ? net.minecraft.world.level.block.Blocks.RED_MUSHROOM.defaultBlockState()
                            : net.minecraft.world.level.block.Blocks.BROWN_MUSHROOM.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
                    }
                }
            }
        }

        // Runs last, and each of its placements fills only air, so furniture never displaces
        // walls, hives or the chest.
        addLabDetailClusters(region, center, radius, height, isTwoStory, random);
    }

    /**
     * Adds bookshelves, a work cluster at the centre and random clutter inside the lab; every
     * block here is placed only into air.
     */
    private static void addLabDetailClusters(
        net.minecraft.world.level.WorldGenLevel region,
        net.minecraft.core.BlockPos center,
        int radius,
        int height,
        boolean isTwoStory,
        net.minecraft.util.RandomSource random
    ) {
        // Shelves go at y=5 on two-storey labs, the first level above the upper floor, and at y=1
        // otherwise.
        int shelfY = isTwoStory ? 5 : 1;
        for (net.minecraft.core.Direction direction : net.minecraft.core.Direction.Plane.HORIZONTAL) {
            // Each of the four sides is skipped with 40% chance.
            if (random.nextFloat() < 0.4f) {
                continue;
            }

            // The shelf sits radius-2 blocks out from the centre toward that side; radius 4 puts
            // it 2 blocks out.
            net.minecraft.core.BlockPos shelfBase = center.offset(
                direction.getStepX() * (radius - 2),
                shelfY,
                direction.getStepZ() * (radius - 2)
            );
            if (region.getBlockState(shelfBase).isAir()) {
                region.setBlock(shelfBase, net.minecraft.world.level.block.Blocks.BOOKSHELF.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
            }

            net.minecraft.core.BlockPos upper = shelfBase.above();
            if (isTwoStory && region.getBlockState(upper).isAir()) {
                region.setBlock(upper, net.minecraft.world.level.block.Blocks.CHISELED_BOOKSHELF.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
            }
        }

        // These three spots are in the centre cluster's z+1 row, so each appears only where that
        // cluster left air. For (0,0,1), that means the iron-bar and honeycomb rolls both failed.
        net.minecraft.core.BlockPos tablePos = center.offset(0, 0, 1);
        if (region.getBlockState(tablePos).isAir()) {
            region.setBlock(tablePos, net.minecraft.world.level.block.Blocks.CRAFTING_TABLE.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
        }

        net.minecraft.core.BlockPos cauldronPos = center.offset(1, 0, 1);
        if (region.getBlockState(cauldronPos).isAir()) {
            region.setBlock(cauldronPos, net.minecraft.world.level.block.Blocks.WATER_CAULDRON.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
        }

        net.minecraft.core.BlockPos lecternPos = center.offset(-1, 0, 1);
        if (region.getBlockState(lecternPos).isAir()) {
            region.setBlock(lecternPos, net.minecraft.world.level.block.Blocks.LECTERN.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
        }

        // Four clutter tries, with offsets -(radius-1)..radius-1 so they stay inside the walls. A
        // try that hits a non-air block places nothing.
        for (int i = 0; i < 4; i++) {
            net.minecraft.core.BlockPos clutter = center.offset(
                random.nextInt(radius * 2 - 1) - (radius - 1),
                0,
                random.nextInt(radius * 2 - 1) - (radius - 1)
            );
            if (region.getBlockState(clutter).isAir()) {
                if (random.nextBoolean()) {
                    region.setBlock(clutter, net.minecraft.world.level.block.Blocks.BARREL.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
                } else {
                    region.setBlock(clutter, net.minecraft.world.level.block.Blocks.CARTOGRAPHY_TABLE.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
                }
            }
        }

        if (isTwoStory) {
            // height-3 is 5 on a two-storey lab, which puts the desk on the upper level above the
            // open centre of the upper floor. The bookshelf goes one block north of it.
            net.minecraft.core.BlockPos upperDesk = center.offset(0, height - 3, 0);
            if (region.getBlockState(upperDesk).isAir()) {
                region.setBlock(upperDesk, net.minecraft.world.level.block.Blocks.SMITHING_TABLE.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
            }
            net.minecraft.core.BlockPos upperShelf = upperDesk.relative(net.minecraft.core.Direction.NORTH);
            if (region.getBlockState(upperShelf).isAir()) {
                region.setBlock(upperShelf, net.minecraft.world.level.block.Blocks.BOOKSHELF.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
            }
        }
    }

    private static void buildOrganicPatch(net.minecraft.world.level.WorldGenLevel region, net.minecraft.core.BlockPos center, net.minecraft.util.RandomSource random, int maxExtraHives) {
        region.setBlock(center, ModBlocks.PARASITIC_HIVE.defaultBlockState().setValue(net.minecraft.world.level.block.BeehiveBlock.FACING, chooseFacingTowardAir(region, center, random)), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);

        int placed = 0;
        int[][] hiveOffsets = {{1, 0, 0}, {-1, 0, 0}, {0, 0, 1}, {0, 0, -1}, {1, 1, 0}, {0, 1, 1}};
        for (int[] offset : hiveOffsets) {
            if (placed >= maxExtraHives) break;
            net.minecraft.core.BlockPos hivePos = center.offset(offset[0], offset[1], offset[2]);
            if (region.getBlockState(hivePos).isAir() || region.getBlockState(hivePos).canBeReplaced()) {
                region.setBlock(hivePos, ModBlocks.PARASITIC_HIVE.defaultBlockState().setValue(net.minecraft.world.level.block.BeehiveBlock.FACING, chooseFacingTowardAir(region, hivePos, random)), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
                placed++;
            }
        }

        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                if (random.nextDouble() > 0.4) continue;
                net.minecraft.core.BlockPos pos = center.offset(dx, 0, dz);
                if (region.getBlockState(pos).isAir() || region.getBlockState(pos).canBeReplaced()) {
                    net.minecraft.world.level.block.state.BlockState rubble;
                    int rubbleRoll = random.nextInt(5);
                    if (rubbleRoll == 0) rubble = net.minecraft.world.level.block.Blocks.MOSSY_STONE_BRICKS.defaultBlockState();
                    else if (rubbleRoll == 1) rubble = net.minecraft.world.level.block.Blocks.STONE_BRICKS.defaultBlockState();
                    else if (rubbleRoll == 2) rubble = net.minecraft.world.level.block.Blocks.COBBLESTONE.defaultBlockState();
                    else rubble = net.minecraft.world.level.block.Blocks.ANDESITE.defaultBlockState();
                    region.setBlock(pos, rubble, net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
                    if (random.nextInt(6) == 0 && region.getBlockState(pos.above()).isAir()) {
                        region.setBlock(pos.above(), net.minecraft.world.level.block.Blocks.IRON_BARS.defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
    }

    /**
     * Tries the four horizontal directions in random order and returns the first whose front block
     * has an empty collision shape, such as air or plants. If all four are blocked, a random
     * direction is returned. Each call draws from the shared random source, so it changes the
     * rolls that follow.
     */
    private static net.minecraft.core.Direction chooseFacingTowardAir(net.minecraft.world.level.LevelAccessor level, net.minecraft.core.BlockPos pos, net.minecraft.util.RandomSource random) {
        net.minecraft.core.Direction[] shuffled = net.minecraft.core.Direction.Plane.HORIZONTAL.shuffledCopy(random).toArray(net.minecraft.core.Direction[]::new);
        for (net.minecraft.core.Direction direction : shuffled) {
            net.minecraft.core.BlockPos frontPos = pos.relative(direction);
            if (level.getBlockState(frontPos).getCollisionShape(level, frontPos).isEmpty()) {
                return direction;
            }
        }
        return net.minecraft.core.Direction.Plane.HORIZONTAL.getRandomDirection(random);
    }

    /**
     * Returns false, changing nothing, when the block at pos has no block entity or one that
     * cannot take a loot table. Otherwise it stores the table key and seed on the block entity
     * instead of filling items now, and returns true.
     */
    public static boolean bindLoot(net.minecraft.world.level.LevelAccessor world, net.minecraft.core.BlockPos pos, net.minecraft.resources.Identifier tableId, long seed) {
        net.minecraft.world.level.block.entity.BlockEntity blockEntity = world.getBlockEntity(pos);
        if (blockEntity instanceof net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity lootable) {
            net.minecraft.resources.ResourceKey<net.minecraft.world.level.storage.loot.LootTable> key = net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.LOOT_TABLE, tableId);
            lootable.setLootTable(key, seed);
            return true;
        }
        return false;
    }

    /**
     * Covers the footprint plus one ring. For each column it fills up to five blocks below the
     * floor with stone bricks, so the lab does not float over small dips.
     */
    private static void addRundownLabFoundation(
        net.minecraft.world.level.WorldGenLevel region,
        net.minecraft.core.BlockPos center,
        int radius,
        net.minecraft.util.RandomSource random
    ) {
        // The +1 keeps support columns from writing into the world's bottom layer.
        int minY = region.getLevel().getMinY() + 1;
        int supportRadius = radius + 1;
        int maxSupportDepth = 4;
        int maxColumnDrop = 10;

        for (int dx = -supportRadius; dx <= supportRadius; dx++) {
            for (int dz = -supportRadius; dz <= supportRadius; dz++) {
                net.minecraft.core.BlockPos floorPos = center.offset(dx, -1, dz);
                int localSurfaceY = region.getHeight(
                    net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE_WG,
                    floorPos.getX(),
                    floorPos.getZ()
                );

                // Columns whose floor is more than 10 blocks above the local surface are left
                // unsupported. For example, a floor at y=70 over a surface at 58 is a drop of 12,
                // so the column is skipped.
                if (floorPos.getY() - localSurfaceY > maxColumnDrop) {
                    continue;
                }

                int startY = floorPos.getY() - 1;
                int fluidHits = 0;
                // Runs from floorY-1 down to floorY-5, stopping early at minY.
                for (int y = floorPos.getY() - 1; y >= minY && (startY - y) <= maxSupportDepth; y--) {
                    net.minecraft.core.BlockPos supportPos = new net.minecraft.core.BlockPos(floorPos.getX(), y, floorPos.getZ());
                    boolean anchored = region.getBlockState(supportPos).isFaceSturdy(region, supportPos, net.minecraft.core.Direction.UP);
                    // A block with a sturdy top face already holds the column, so filling stops
                    // there.
                    if (anchored) {
                        break;
                    }
                    // fluidHits is incremented before the comparison. The first fluid block is
                    // still filled below, and the second one stops the column.
                    if (!region.getFluidState(supportPos).isEmpty() && ++fluidHits > 1) {
                        break;
                    }
                    // Air, replaceable blocks, blocks without collision and fluid-holding blocks
                    // are filled. Any other solid block without a sturdy top face ends the column
                    // unchanged.
                    if (region.getBlockState(supportPos).canBeReplaced() || region.getBlockState(supportPos).getCollisionShape(region, supportPos).isEmpty() || !region.getFluidState(supportPos).isEmpty()) {
                        region.setBlock(supportPos, pickFoundationBlock(random), net.minecraft.world.level.block.Block.UPDATE_CLIENTS);
                    } else {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Mossy takes 20%. Cracked then takes 35% of the remaining 80%, which is 28%. Plain stone
     * bricks take the last 52%.
     */
    private static net.minecraft.world.level.block.state.BlockState pickFoundationBlock(net.minecraft.util.RandomSource random) {
        if (random.nextDouble() < 0.20) {
            return net.minecraft.world.level.block.Blocks.MOSSY_STONE_BRICKS.defaultBlockState();
        }
        if (random.nextDouble() < 0.35) {
            return net.minecraft.world.level.block.Blocks.CRACKED_STONE_BRICKS.defaultBlockState();
        }
        return net.minecraft.world.level.block.Blocks.STONE_BRICKS.defaultBlockState();
    }

    /**
     * Samples a grid with step max(2, radius/2). Radius 3 gives offsets -3, -1, 1, 3, which is 16
     * samples; radius 6 gives step 3 and 25 samples.
     */
    private static boolean isMostlySubmerged(net.minecraft.world.level.WorldGenLevel region, net.minecraft.core.BlockPos center, int radius) {
        int waterColumns = 0;
        int samples = 0;
        int step = Math.max(2, radius / 2);
        for (int dx = -radius; dx <= radius; dx += step) {
            for (int dz = -radius; dz <= radius; dz += step) {
                int x = center.getX() + dx;
                int z = center.getZ() + dz;
                int worldSurface = region.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE_WG, x, z);
                int oceanFloor = region.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.OCEAN_FLOOR_WG, x, z);
                // The ocean-floor heightmap ignores fluids, so a gap of two or more blocks between
                // the heightmaps marks a column with water standing over its floor.
                if ((worldSurface - oceanFloor) >= 2) {
                    waterColumns++;
                }
                samples++;
            }
        }

        boolean submergedCenter = !region.getFluidState(center).isEmpty() || !region.getFluidState(center.below()).isEmpty();
        // Rejects if the centre or the block below holds fluid, or if more than a third of samples
        // are wet. With 16 samples, 6 wet gives 18 > 16 and rejects; 5 wet gives 15 and passes.
        return submergedCenter || (waterColumns * 3 > samples);
    }

    /**
     * Samples with step max(1, radius/3). The caller passes radius+1, so a MEDIUM lab uses radius
     * 5, step 1 and 121 samples. An EXTRA_LARGE lab uses radius 7, step 2 and 64 samples.
     */
    private static boolean isTerrainTooUneven(net.minecraft.world.level.WorldGenLevel region, net.minecraft.core.BlockPos center, int radius, int maxHeightDelta) {
        int minSurface = Integer.MAX_VALUE;
        int maxSurface = Integer.MIN_VALUE;
        int step = Math.max(1, radius / 3);

        for (int dx = -radius; dx <= radius; dx += step) {
            for (int dz = -radius; dz <= radius; dz += step) {
                int surface = region.getHeight(
                    net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE_WG,
                    center.getX() + dx,
                    center.getZ() + dz
                );
                minSurface = Math.min(minSurface, surface);
                maxSurface = Math.max(maxSurface, surface);
            }
        }

        // Surfaces of 64 and 70 differ by 6, which exceeds the allowed 5, so the site is rejected.
        return (maxSurface - minSurface) > maxHeightDelta;
    }

    /**
     * Does nothing unless the block entity is a Container. The guide book always overwrites slot
     * 13. Honeycomb goes into slot 11 and a honey bottle into slot 15, each only if that slot is
     * empty.
     */
    private static void seedFallbackGroveChest(net.minecraft.world.level.LevelAccessor world, net.minecraft.core.BlockPos pos) {
        net.minecraft.world.level.block.entity.BlockEntity blockEntity = world.getBlockEntity(pos);
        if (blockEntity instanceof net.minecraft.world.Container container) {
            container.setItem(13, GuideBookHelper.getGuideBook());
            if (container.getItem(11).isEmpty()) {
                container.setItem(11, new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.HONEYCOMB, 3));
            }
            if (container.getItem(15).isEmpty()) {
                container.setItem(15, new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.HONEY_BOTTLE, 1));
            }
        }
    }

    /**
     * The supplier fields come after the feature fields, so static initialization has already set
     * each feature constant before any of these lambdas can read it.
     */
    public static final ParasiticRegistrySupplier<net.minecraft.world.level.levelgen.feature.Feature<?>> CRIMSON_HIVE_SUPPLIER =
        ModRegistries.FEATURES.register("crimson_hive", () -> CRIMSON_HIVE_FEATURE);
    public static final ParasiticRegistrySupplier<net.minecraft.world.level.levelgen.feature.Feature<?>> WARPED_HIVE_SUPPLIER =
        ModRegistries.FEATURES.register("warped_hive", () -> WARPED_HIVE_FEATURE);
    public static final ParasiticRegistrySupplier<net.minecraft.world.level.levelgen.feature.Feature<?>> VOID_HIVE_SUPPLIER =
        ModRegistries.FEATURES.register("void_hive", () -> VOID_HIVE_FEATURE);
    public static final ParasiticRegistrySupplier<net.minecraft.world.level.levelgen.feature.Feature<?>> OVERWORLD_GROVE_SUPPLIER =
        ModRegistries.FEATURES.register("overworld_grove", () -> OVERWORLD_GROVE_FEATURE);
    public static final ParasiticRegistrySupplier<net.minecraft.world.level.levelgen.feature.Feature<?>> XXL_BREAKOUT_LAB_SUPPLIER =
        ModRegistries.FEATURES.register("xxl_breakout_lab", () -> XXL_BREAKOUT_LAB_FEATURE);
    /**
     * This feature is created inside the supplier and delegates placement and its result to
     * OverworldInfectedPatch.generate.
     */
    public static final ParasiticRegistrySupplier<net.minecraft.world.level.levelgen.feature.Feature<?>> OVERWORLD_INFECTED_PATCH_SUPPLIER =
        ModRegistries.FEATURES.register("overworld_infected_patch", () -> new net.minecraft.world.level.levelgen.feature.Feature<net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration>(net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration.CODEC) {
            @Override
            public boolean place(net.minecraft.world.level.levelgen.feature.FeaturePlaceContext<net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration> context) {
                return OverworldInfectedPatch.generate(context.level(), context.origin(), context.random());
            }
        });
    /**
     * A constructor reference, so the instance is made by whatever invokes the supplier rather
     * than when this class loads.
     */
    public static final ParasiticRegistrySupplier<net.minecraft.world.level.levelgen.feature.Feature<?>> INFECTED_CORE_LAND_SUPPLIER =
        ModRegistries.FEATURES.register("infected_core_land", InfectedCoreLandFeature::new);

    /**
     * Has no body; calling it forces the class to load, which runs the registrations above.
     */
    public static void register() {
        // Triggers static initialization of the feature suppliers
    }
}
