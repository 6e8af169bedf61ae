package com.telmeza.worldgen;

import com.telmeza.block.LabHivePrefillHelper;
import com.telmeza.block.ModBlocks;
import com.telmeza.config.Difficulty;
import com.telmeza.config.ModConfig;
import com.telmeza.item.GuideBookHelper;
import com.telmeza.platform.ParasiticRegistrySupplier;
import com.telmeza.registry.ModRegistries;

public class ModWorldGen {

    public static final net.minecraft.class_3031<net.minecraft.class_3111> XXL_BREAKOUT_LAB_FEATURE = new BreakoutLabFeature();

    // Custom feature: difficulty-scaled chance (base 1%) to place a crimson hive per feature generation call
    public static final net.minecraft.class_3031<net.minecraft.class_3111> CRIMSON_HIVE_FEATURE = new net.minecraft.class_3031<net.minecraft.class_3111>(net.minecraft.class_3111.field_24893) {
        @Override
        public boolean method_13151(net.minecraft.class_5821<net.minecraft.class_3111> context) {
            Difficulty diff = Difficulty.fromString(ModConfig.get().difficulty);
            if (context.method_33654().method_43058() > 0.01 * diff.getHiveGrowthMultiplier()) {
                return false;
            }
            net.minecraft.class_2338 pos = context.method_33655();
            net.minecraft.class_1936 level = context.method_33652();
            for (int i = 0; i < 30; i++) {
                net.minecraft.class_2338 target = pos.method_10069(context.method_33654().method_43048(8) - 4, context.method_33654().method_43048(8) - 4, context.method_33654().method_43048(8) - 4);
                if (level.method_8320(target).method_26215() && level.method_8320(target.method_10084()).method_27852(net.minecraft.class_2246.field_10515)) {
                    net.minecraft.class_2350 facing = chooseFacingTowardAir(level, target, context.method_33654());
                    level.method_8652(target, ModBlocks.CRIMSON_HIVE.method_9564().method_11657(net.minecraft.class_4481.field_20419, facing), 3);
                    return true;
                }
            }
            return false;
        }
    };

    // Custom feature: difficulty-scaled chance (base 1%) to place a void hive per feature generation call
    public static final net.minecraft.class_3031<net.minecraft.class_3111> VOID_HIVE_FEATURE = new net.minecraft.class_3031<net.minecraft.class_3111>(net.minecraft.class_3111.field_24893) {
        @Override
        public boolean method_13151(net.minecraft.class_5821<net.minecraft.class_3111> context) {
            Difficulty diff = Difficulty.fromString(ModConfig.get().difficulty);
            if (context.method_33654().method_43058() > 0.01 * diff.getHiveGrowthMultiplier()) {
                return false;
            }
            net.minecraft.class_2338 pos = context.method_33655();
            net.minecraft.class_1936 level = context.method_33652();
            for (int i = 0; i < 30; i++) {
                net.minecraft.class_2338 target = pos.method_10069(context.method_33654().method_43048(8) - 4, context.method_33654().method_43048(8) - 4, context.method_33654().method_43048(8) - 4);
                if (level.method_8320(target).method_26215() && (level.method_8320(target.method_10074()).method_27852(net.minecraft.class_2246.field_10021) || level.method_8320(target.method_10074()).method_27852(net.minecraft.class_2246.field_10528))) {
                    net.minecraft.class_2350 facing = chooseFacingTowardAir(level, target, context.method_33654());
                    level.method_8652(target, ModBlocks.VOID_HIVE.method_9564().method_11657(net.minecraft.class_4481.field_20419, facing), 3);
                    return true;
                }
            }
            return false;
        }
    };

    // Custom feature: difficulty-scaled chance (base 1%) to place a warped hive per feature generation call
    public static final net.minecraft.class_3031<net.minecraft.class_3111> WARPED_HIVE_FEATURE = new net.minecraft.class_3031<net.minecraft.class_3111>(net.minecraft.class_3111.field_24893) {
        @Override
        public boolean method_13151(net.minecraft.class_5821<net.minecraft.class_3111> context) {
            Difficulty diff = Difficulty.fromString(ModConfig.get().difficulty);
            if (context.method_33654().method_43058() > 0.01 * diff.getHiveGrowthMultiplier()) {
                return false;
            }
            net.minecraft.class_2338 pos = context.method_33655();
            net.minecraft.class_1936 level = context.method_33652();
            for (int i = 0; i < 30; i++) {
                net.minecraft.class_2338 target = pos.method_10069(context.method_33654().method_43048(8) - 4, context.method_33654().method_43048(8) - 4, context.method_33654().method_43048(8) - 4);
                if (level.method_8320(target).method_26215() && level.method_8320(target.method_10084()).method_27852(net.minecraft.class_2246.field_10515)) {
                    net.minecraft.class_2350 facing = chooseFacingTowardAir(level, target, context.method_33654());
                    level.method_8652(target, ModBlocks.WARPED_HIVE.method_9564().method_11657(net.minecraft.class_4481.field_20419, facing), 3);
                    return true;
                }
            }
            return false;
        }
    };

    public static final net.minecraft.class_3031<net.minecraft.class_3111> OVERWORLD_GROVE_FEATURE = new net.minecraft.class_3031<net.minecraft.class_3111>(net.minecraft.class_3111.field_24893) {
        @Override
        public boolean method_13151(net.minecraft.class_5821<net.minecraft.class_3111> context) {
            net.minecraft.class_5281 world = context.method_33652();
            net.minecraft.class_2338 pos = context.method_33655();
            net.minecraft.class_5819 random = context.method_33654();
            return generateOverworldLabStructure(world, pos, random);
        }
    };

    public static boolean generateOverworldLabStructure(net.minecraft.class_5281 region, net.minecraft.class_2338 center, net.minecraft.class_5819 random) {
        GroveSize size = pickLabSize(random);
        int radius;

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

        if (isMostlySubmerged(region, center, radius)) {
            return false;
        }

        if (isTerrainTooUneven(region, center, radius + 1, 5)) {
            return false;
        }

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                net.minecraft.class_2338 floorPos = center.method_10069(dx, -1, dz);
                if (region.method_8320(floorPos).method_26164(net.minecraft.class_3481.field_29822)) {
                    net.minecraft.class_2248 floorBlock = random.method_43048(3) == 0
                        ? net.minecraft.class_2246.field_10520 : net.minecraft.class_2246.field_10253;
                    region.method_8652(floorPos, floorBlock.method_9564(), 2);

                    if (random.method_43048(4) == 0 && region.method_8320(floorPos.method_10084()).method_26215()) {
                        region.method_8652(floorPos.method_10084(), net.minecraft.class_2246.field_10428.method_9564(), 2);
                    }
                }
            }
        }

        buildRundownLab(region, center, random, size);
        return true;
    }

    private static GroveSize pickLabSize(net.minecraft.class_5819 random) {
        double roll = random.method_43058();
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

    private static void setRandomStoneBrick(net.minecraft.class_5281 region, net.minecraft.class_2338 pos, net.minecraft.class_5819 random) {
        net.minecraft.class_2680 brick = random.method_43048(4) == 0 ? net.minecraft.class_2246.field_10065.method_9564()
            : random.method_43048(5) == 0 ? net.minecraft.class_2246.field_10416.method_9564() : net.minecraft.class_2246.field_10056.method_9564();
        if (region.method_8320(pos).method_26215() || region.method_8320(pos).method_45474()) {
            region.method_8652(pos, brick, 2);
        }
    }

    private static void buildRundownLab(net.minecraft.class_5281 region, net.minecraft.class_2338 center, net.minecraft.class_5819 random, GroveSize size) {
        int radius;
        switch (size) {
            case SMALL: radius = 3; break;
            case MEDIUM: radius = 4; break;
            case LARGE: radius = 5; break;
            case EXTRA_LARGE: radius = 6; break;
            default: radius = 4;
        }

        boolean isTwoStory = (size == GroveSize.LARGE || size == GroveSize.EXTRA_LARGE);
        int height = isTwoStory ? 8 : 4;

        java.util.List<net.minecraft.class_2338> placedNests = new java.util.ArrayList<>();

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                net.minecraft.class_2338 floorPos = center.method_10069(dx, -1, dz);
                if (random.method_43058() < 0.8) {
                    setRandomStoneBrick(region, floorPos, random);
                } else {
                    net.minecraft.class_2680 floorState = random.method_43058() < 0.5 ? net.minecraft.class_2246.field_10520.method_9564() : net.minecraft.class_2246.field_10253.method_9564();
                    region.method_8652(floorPos, floorState, 2);
                }
            }
        }

        addRundownLabFoundation(region, center, radius, random);

        net.minecraft.class_2350 doorDir = net.minecraft.class_2350.class_2353.field_11062.method_10183(random);
        net.minecraft.class_2338 doorPos1 = center.method_10069(doorDir.method_10148() * radius, 0, doorDir.method_10165() * radius);
        net.minecraft.class_2338 doorPos2 = doorPos1.method_10093(doorDir.method_10170());

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (Math.abs(dx) == radius || Math.abs(dz) == radius) {
                    for (int y = 0; y < height; y++) {
                        net.minecraft.class_2338 pos = center.method_10069(dx, y, dz);
                        if (y < 3 && ((pos.method_10263() == doorPos1.method_10263() && pos.method_10260() == doorPos1.method_10260())
                            || (pos.method_10263() == doorPos2.method_10263() && pos.method_10260() == doorPos2.method_10260()))) {
                            continue;
                        }
                        if (y == height - 1 && random.method_43058() < 0.4) continue;
                        if (y == height - 2 && random.method_43058() < 0.1) continue;
                        boolean isWindowHeight = (y == 1 || y == 2 || (isTwoStory && (y == 5 || y == 6)));
                        if (isWindowHeight && ((Math.abs(dx) == radius && Math.abs(dz) <= radius - 2) || (Math.abs(dz) == radius && Math.abs(dx) <= radius - 2))
                            && random.method_43058() < 0.8) {
                            region.method_8652(pos, net.minecraft.class_2246.field_10576.method_9564(), 2);
                        } else {
                            setRandomStoneBrick(region, pos, random);
                        }
                    }
                } else {
                    if (isTwoStory && Math.abs(dx) < radius && Math.abs(dz) < radius && random.method_43058() < 0.85) {
                        net.minecraft.class_2338 pos = center.method_10069(dx, 4, dz);
                        if (Math.abs(dx) > 1 || Math.abs(dz) > 1) {
                            if (random.method_43058() < 0.8) {
                                setRandomStoneBrick(region, pos, random);
                            } else {
                                region.method_8652(pos, net.minecraft.class_2246.field_10253.method_9564(), 2);
                            }
                        }
                    }
                }
            }
        }

        for (int dx = -radius + 1; dx <= radius - 1; dx++) {
            for (int dz = -radius + 1; dz <= radius - 1; dz++) {
                net.minecraft.class_2338 pos = center.method_10069(dx, height, dz);
                if (random.method_43058() < 0.4) {
                    setRandomStoneBrick(region, pos, random);
                }
            }
        }

        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) {
                    region.method_8652(center, ModBlocks.PARASITIC_HIVE.method_9564().method_11657(net.minecraft.class_4481.field_20419, chooseFacingTowardAir(region, center, random)), 2);
                    placedNests.add(center.method_10062());
                    region.method_8652(center.method_10084(), net.minecraft.class_2246.field_21211.method_9564(), 2);
                } else if (Math.abs(dx) + Math.abs(dz) == 1) {
                    if (random.method_43058() < 0.6) {
                        region.method_8652(center.method_10069(dx, 0, dz), net.minecraft.class_2246.field_10576.method_9564(), 2);
                        region.method_8652(center.method_10069(dx, 1, dz), net.minecraft.class_2246.field_10576.method_9564(), 2);
                    } else if (random.method_43058() < 0.5) {
                        region.method_8652(center.method_10069(dx, 0, dz), net.minecraft.class_2246.field_21212.method_9564(), 2);
                        if (random.method_43058() < 0.5) {
                            net.minecraft.class_2338 hivePos = center.method_10069(dx, 1, dz);
                            region.method_8652(hivePos, ModBlocks.PARASITIC_HIVE.method_9564().method_11657(net.minecraft.class_4481.field_20419, chooseFacingTowardAir(region, hivePos, random)), 2);
                            placedNests.add(hivePos.method_10062());
                        }
                    }
                } else {
                    if (random.method_43058() < 0.8) {
                        setRandomStoneBrick(region, center.method_10069(dx, 0, dz), random);
                        setRandomStoneBrick(region, center.method_10069(dx, 1, dz), random);
                    }
                }
            }
        }

        net.minecraft.class_2350 backWallDir = doorDir.method_10153();
        net.minecraft.class_2338 frameWallPos = center.method_10069(backWallDir.method_10148() * radius, 1, backWallDir.method_10165() * radius);
        setRandomStoneBrick(region, frameWallPos, random);
        net.minecraft.class_2338 framePos = frameWallPos.method_10093(doorDir);
        if (region.method_8320(framePos).method_26215() || region.method_8320(framePos).method_45474()) {
            try {
                net.minecraft.class_1533 frame = new net.minecraft.class_1533(region.method_8410(), framePos, doorDir);
                frame.method_6933(GuideBookHelper.getGuideBook(), false);
                frame.method_5648(false);
                region.method_8649(frame);
            } catch (Exception e) { /* non-fatal */ }
        }

        net.minecraft.class_2338 chestPos = center.method_10069(doorDir.method_10153().method_10148(), 0, doorDir.method_10153().method_10165());
        if (region.method_8320(chestPos).method_26215() || region.method_8320(chestPos).method_45474()) {
            region.method_8652(chestPos, net.minecraft.class_2246.field_10034.method_9564(), 2);
            boolean lootBound = setLootTable(region, chestPos, net.minecraft.class_2960.method_60655("telmeza", "chests/apiary_grove"), random.method_43055());
            if (!lootBound) {
                seedFallbackGroveChest(region, chestPos);
            }
        }

        net.minecraft.class_2338[] innerCorners = {
            center.method_10069(radius - 1, 0, radius - 1),
            center.method_10069(-radius + 1, 0, radius - 1),
            center.method_10069(radius - 1, 0, -radius + 1),
            center.method_10069(-radius + 1, 0, -radius + 1)
        };
        for (net.minecraft.class_2338 corner : innerCorners) {
            if (random.method_43058() < 0.7) {
                region.method_8652(corner, ModBlocks.PARASITIC_HIVE.method_9564().method_11657(net.minecraft.class_4481.field_20419, chooseFacingTowardAir(region, corner, random)), 2);
                placedNests.add(corner.method_10062());
                if (random.method_43058() < 0.4) region.method_8652(corner.method_10084(), net.minecraft.class_2246.field_21212.method_9564(), 2);
            }
        }

        if (isTwoStory) {
            for (net.minecraft.class_2338 corner : innerCorners) {
                net.minecraft.class_2338 upperCorner = corner.method_10086(5);
                if (random.method_43058() < 0.6) {
                    region.method_8652(upperCorner, ModBlocks.PARASITIC_HIVE.method_9564().method_11657(net.minecraft.class_4481.field_20419, chooseFacingTowardAir(region, upperCorner, random)), 2);
                    placedNests.add(upperCorner.method_10062());
                    if (random.method_43058() < 0.5) region.method_8652(upperCorner.method_10084(), net.minecraft.class_2246.field_21212.method_9564(), 2);
                }
            }
        }

        int beeCount;
        switch (size) {
            case SMALL: beeCount = 5; break;
            case MEDIUM: beeCount = 5; break;
            case LARGE: beeCount = 10 + random.method_43048(6); break;
            case EXTRA_LARGE: beeCount = 10 + random.method_43048(6); break;
            default: beeCount = 5;
        }
        LabHivePrefillHelper.distributePendingPrefill(region, placedNests, beeCount);

        for (int i = 0; i < radius * height; i++) {
            net.minecraft.class_2338 candidate = center.method_10069(
                random.method_43048(radius * 2) - radius,
                random.method_43048(height),
                random.method_43048(radius * 2) - radius
            );
            if (region.method_8320(candidate).method_26215() && (
                !region.method_8320(candidate.method_10074()).method_26215() ||
                !region.method_8320(candidate.method_10084()).method_26215()
            )) {
                region.method_8652(candidate, net.minecraft.class_2246.field_10343.method_9564(), 2);
            }
        }

        for (int i = 0; i < radius * 2; i++) {
            net.minecraft.class_2338 groundPos = center.method_10069(
                random.method_43048(radius * 2) - radius,
                0,
                random.method_43048(radius * 2) - radius
            );
            if (region.method_8320(groundPos).method_26215() && !region.method_8320(groundPos.method_10074()).method_26215()) {
                if (i == 0) {
                    region.method_8652(groundPos, net.minecraft.class_2246.field_10336.method_9564(), 2);
                } else {
                    region.method_8652(groundPos, random.method_43056() ? net.minecraft.class_2246.field_10251.method_9564()
                        : net.minecraft.class_2246.field_10559.method_9564(), 2);
                }
            }
        }

        if (isTwoStory) {
            for (int i = 0; i < radius; i++) {
                net.minecraft.class_2338 groundPos = center.method_10069(
                    random.method_43048(radius * 2) - radius,
                    5,
                    random.method_43048(radius * 2) - radius
                );
                if (region.method_8320(groundPos).method_26215() && !region.method_8320(groundPos.method_10074()).method_26215()) {
                    if (i == 0) {
                        region.method_8652(groundPos, net.minecraft.class_2246.field_10336.method_9564(), 2);
                    } else {
                        region.method_8652(groundPos, random.method_43056() ? net.minecraft.class_2246.field_10559.method_9564()
                            : net.minecraft.class_2246.field_10251.method_9564(), 2);
                    }
                }
            }
        }

        addLabDetailClusters(region, center, radius, height, isTwoStory, random);
    }

    private static void addLabDetailClusters(
        net.minecraft.class_5281 region,
        net.minecraft.class_2338 center,
        int radius,
        int height,
        boolean isTwoStory,
        net.minecraft.class_5819 random
    ) {
        int shelfY = isTwoStory ? 5 : 1;
        for (net.minecraft.class_2350 direction : net.minecraft.class_2350.class_2353.field_11062) {
            if (random.method_43057() < 0.4f) {
                continue;
            }

            net.minecraft.class_2338 shelfBase = center.method_10069(
                direction.method_10148() * (radius - 2),
                shelfY,
                direction.method_10165() * (radius - 2)
            );
            if (region.method_8320(shelfBase).method_26215()) {
                region.method_8652(shelfBase, net.minecraft.class_2246.field_10504.method_9564(), 2);
            }

            net.minecraft.class_2338 upper = shelfBase.method_10084();
            if (isTwoStory && region.method_8320(upper).method_26215()) {
                region.method_8652(upper, net.minecraft.class_2246.field_40276.method_9564(), 2);
            }
        }

        net.minecraft.class_2338 tablePos = center.method_10069(0, 0, 1);
        if (region.method_8320(tablePos).method_26215()) {
            region.method_8652(tablePos, net.minecraft.class_2246.field_9980.method_9564(), 2);
        }

        net.minecraft.class_2338 cauldronPos = center.method_10069(1, 0, 1);
        if (region.method_8320(cauldronPos).method_26215()) {
            region.method_8652(cauldronPos, net.minecraft.class_2246.field_27097.method_9564(), 2);
        }

        net.minecraft.class_2338 lecternPos = center.method_10069(-1, 0, 1);
        if (region.method_8320(lecternPos).method_26215()) {
            region.method_8652(lecternPos, net.minecraft.class_2246.field_16330.method_9564(), 2);
        }

        for (int i = 0; i < 4; i++) {
            net.minecraft.class_2338 clutter = center.method_10069(
                random.method_43048(radius * 2 - 1) - (radius - 1),
                0,
                random.method_43048(radius * 2 - 1) - (radius - 1)
            );
            if (region.method_8320(clutter).method_26215()) {
                if (random.method_43056()) {
                    region.method_8652(clutter, net.minecraft.class_2246.field_16328.method_9564(), 2);
                } else {
                    region.method_8652(clutter, net.minecraft.class_2246.field_16336.method_9564(), 2);
                }
            }
        }

        if (isTwoStory) {
            net.minecraft.class_2338 upperDesk = center.method_10069(0, height - 3, 0);
            if (region.method_8320(upperDesk).method_26215()) {
                region.method_8652(upperDesk, net.minecraft.class_2246.field_16329.method_9564(), 2);
            }
            net.minecraft.class_2338 upperShelf = upperDesk.method_10093(net.minecraft.class_2350.field_11043);
            if (region.method_8320(upperShelf).method_26215()) {
                region.method_8652(upperShelf, net.minecraft.class_2246.field_10504.method_9564(), 2);
            }
        }
    }

    private static void buildOrganicPatch(net.minecraft.class_5281 region, net.minecraft.class_2338 center, net.minecraft.class_5819 random, int maxExtraHives) {
        region.method_8652(center, ModBlocks.PARASITIC_HIVE.method_9564().method_11657(net.minecraft.class_4481.field_20419, chooseFacingTowardAir(region, center, random)), 2);

        int placed = 0;
        int[][] hiveOffsets = {{1, 0, 0}, {-1, 0, 0}, {0, 0, 1}, {0, 0, -1}, {1, 1, 0}, {0, 1, 1}};
        for (int[] offset : hiveOffsets) {
            if (placed >= maxExtraHives) break;
            net.minecraft.class_2338 hivePos = center.method_10069(offset[0], offset[1], offset[2]);
            if (region.method_8320(hivePos).method_26215() || region.method_8320(hivePos).method_45474()) {
                region.method_8652(hivePos, ModBlocks.PARASITIC_HIVE.method_9564().method_11657(net.minecraft.class_4481.field_20419, chooseFacingTowardAir(region, hivePos, random)), 2);
                placed++;
            }
        }

        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                if (random.method_43058() > 0.4) continue;
                net.minecraft.class_2338 pos = center.method_10069(dx, 0, dz);
                if (region.method_8320(pos).method_26215() || region.method_8320(pos).method_45474()) {
                    net.minecraft.class_2680 rubble;
                    int rubbleRoll = random.method_43048(5);
                    if (rubbleRoll == 0) rubble = net.minecraft.class_2246.field_10065.method_9564();
                    else if (rubbleRoll == 1) rubble = net.minecraft.class_2246.field_10056.method_9564();
                    else if (rubbleRoll == 2) rubble = net.minecraft.class_2246.field_10445.method_9564();
                    else rubble = net.minecraft.class_2246.field_10115.method_9564();
                    region.method_8652(pos, rubble, 2);
                    if (random.method_43048(6) == 0 && region.method_8320(pos.method_10084()).method_26215()) {
                        region.method_8652(pos.method_10084(), net.minecraft.class_2246.field_10576.method_9564(), 2);
                    }
                }
            }
        }
    }

    private static net.minecraft.class_2350 chooseFacingTowardAir(net.minecraft.class_1936 level, net.minecraft.class_2338 pos, net.minecraft.class_5819 random) {
        net.minecraft.class_2350[] shuffled = net.minecraft.class_2350.class_2353.field_11062.method_43342(random).toArray(net.minecraft.class_2350[]::new);
        for (net.minecraft.class_2350 direction : shuffled) {
            net.minecraft.class_2338 frontPos = pos.method_10093(direction);
            if (level.method_8320(frontPos).method_26220(level, frontPos).method_1110()) {
                return direction;
            }
        }
        return net.minecraft.class_2350.class_2353.field_11062.method_10183(random);
    }

    private static boolean setLootTable(net.minecraft.class_1936 world, net.minecraft.class_2338 pos, net.minecraft.class_2960 tableId, long seed) {
        net.minecraft.class_2586 blockEntity = world.method_8321(pos);
        if (blockEntity instanceof net.minecraft.class_2621 lootable) {
            net.minecraft.class_5321<net.minecraft.class_52> key = net.minecraft.class_5321.method_29179(net.minecraft.class_7924.field_50079, tableId);
            lootable.method_54867(key, seed);
            return true;
        }
        return false;
    }

    private static void addRundownLabFoundation(
        net.minecraft.class_5281 region,
        net.minecraft.class_2338 center,
        int radius,
        net.minecraft.class_5819 random
    ) {
        int minY = region.method_8410().method_31607() + 1;
        int supportRadius = radius + 1;
        int maxSupportDepth = 4;
        int maxColumnDrop = 10;

        for (int dx = -supportRadius; dx <= supportRadius; dx++) {
            for (int dz = -supportRadius; dz <= supportRadius; dz++) {
                net.minecraft.class_2338 floorPos = center.method_10069(dx, -1, dz);
                int localSurfaceY = region.method_8624(
                    net.minecraft.class_2902.class_2903.field_13194,
                    floorPos.method_10263(),
                    floorPos.method_10260()
                );

                if (floorPos.method_10264() - localSurfaceY > maxColumnDrop) {
                    continue;
                }

                int startY = floorPos.method_10264() - 1;
                int fluidHits = 0;
                for (int y = floorPos.method_10264() - 1; y >= minY && (startY - y) <= maxSupportDepth; y--) {
                    net.minecraft.class_2338 supportPos = new net.minecraft.class_2338(floorPos.method_10263(), y, floorPos.method_10260());
                    boolean anchored = region.method_8320(supportPos).method_26206(region, supportPos, net.minecraft.class_2350.field_11036);
                    if (anchored) {
                        break;
                    }
                    if (!region.method_8316(supportPos).method_15769() && ++fluidHits > 1) {
                        break;
                    }
                    if (region.method_8320(supportPos).method_45474() || region.method_8320(supportPos).method_26220(region, supportPos).method_1110() || !region.method_8316(supportPos).method_15769()) {
                        region.method_8652(supportPos, pickFoundationBlock(random), 2);
                    } else {
                        break;
                    }
                }
            }
        }
    }

    private static net.minecraft.class_2680 pickFoundationBlock(net.minecraft.class_5819 random) {
        if (random.method_43058() < 0.20) {
            return net.minecraft.class_2246.field_10065.method_9564();
        }
        if (random.method_43058() < 0.35) {
            return net.minecraft.class_2246.field_10416.method_9564();
        }
        return net.minecraft.class_2246.field_10056.method_9564();
    }

    private static boolean isMostlySubmerged(net.minecraft.class_5281 region, net.minecraft.class_2338 center, int radius) {
        int waterColumns = 0;
        int samples = 0;
        int step = Math.max(2, radius / 2);
        for (int dx = -radius; dx <= radius; dx += step) {
            for (int dz = -radius; dz <= radius; dz += step) {
                int x = center.method_10263() + dx;
                int z = center.method_10260() + dz;
                int worldSurface = region.method_8624(net.minecraft.class_2902.class_2903.field_13194, x, z);
                int oceanFloor = region.method_8624(net.minecraft.class_2902.class_2903.field_13195, x, z);
                if ((worldSurface - oceanFloor) >= 2) {
                    waterColumns++;
                }
                samples++;
            }
        }

        boolean submergedCenter = !region.method_8316(center).method_15769() || !region.method_8316(center.method_10074()).method_15769();
        return submergedCenter || (waterColumns * 3 > samples);
    }

    private static boolean isTerrainTooUneven(net.minecraft.class_5281 region, net.minecraft.class_2338 center, int radius, int maxHeightDelta) {
        int minSurface = Integer.MAX_VALUE;
        int maxSurface = Integer.MIN_VALUE;
        int step = Math.max(1, radius / 3);

        for (int dx = -radius; dx <= radius; dx += step) {
            for (int dz = -radius; dz <= radius; dz += step) {
                int surface = region.method_8624(
                    net.minecraft.class_2902.class_2903.field_13194,
                    center.method_10263() + dx,
                    center.method_10260() + dz
                );
                minSurface = Math.min(minSurface, surface);
                maxSurface = Math.max(maxSurface, surface);
            }
        }

        return (maxSurface - minSurface) > maxHeightDelta;
    }

    private static void seedFallbackGroveChest(net.minecraft.class_1936 world, net.minecraft.class_2338 pos) {
        net.minecraft.class_2586 blockEntity = world.method_8321(pos);
        if (blockEntity instanceof net.minecraft.class_1263 container) {
            container.method_5447(13, GuideBookHelper.getGuideBook());
            if (container.method_5438(11).method_7960()) {
                container.method_5447(11, new net.minecraft.class_1799(net.minecraft.class_1802.field_20414, 3));
            }
            if (container.method_5438(15).method_7960()) {
                container.method_5447(15, new net.minecraft.class_1799(net.minecraft.class_1802.field_20417, 1));
            }
        }
    }

    public static final ParasiticRegistrySupplier<net.minecraft.class_3031<?>> CRIMSON_HIVE_SUPPLIER =
        ModRegistries.FEATURES.register("crimson_hive", () -> CRIMSON_HIVE_FEATURE);
    public static final ParasiticRegistrySupplier<net.minecraft.class_3031<?>> WARPED_HIVE_SUPPLIER =
        ModRegistries.FEATURES.register("warped_hive", () -> WARPED_HIVE_FEATURE);
    public static final ParasiticRegistrySupplier<net.minecraft.class_3031<?>> VOID_HIVE_SUPPLIER =
        ModRegistries.FEATURES.register("void_hive", () -> VOID_HIVE_FEATURE);
    public static final ParasiticRegistrySupplier<net.minecraft.class_3031<?>> OVERWORLD_GROVE_SUPPLIER =
        ModRegistries.FEATURES.register("overworld_grove", () -> OVERWORLD_GROVE_FEATURE);
    public static final ParasiticRegistrySupplier<net.minecraft.class_3031<?>> XXL_BREAKOUT_LAB_SUPPLIER =
        ModRegistries.FEATURES.register("xxl_breakout_lab", () -> XXL_BREAKOUT_LAB_FEATURE);

    public static void register() {
        // Triggers static initialization of the feature suppliers
    }
}
