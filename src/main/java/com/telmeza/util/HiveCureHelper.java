/*
 * Reacts to thrown potions on the server and converts blocks and bees between infected and vanilla
 * forms. applyThrownPotionImpact reads the potion contents and sorts them into containment,
 * infection, water and swarm lure, which can overlap. It then scans a sphere of blocks around the
 * impact: beacons go to MasterContainmentManager, infected hives and ground go to the cure
 * methods, and vanilla hives go to infectVanillaHive. Containment also converts nearby parasitic
 * bees. Flags gathered during the scan decide, once it ends, which messages and advancement
 * criteria the throwing player receives.
 */
package com.telmeza.util;

import com.telmeza.advancement.ModCriteria;
import com.telmeza.block.HiveBlockEntityMigration;
import com.telmeza.block.InfectionVegetation;
import com.telmeza.block.ModBlocks;
import com.telmeza.containment.MasterContainmentManager;
import com.telmeza.effect.ModEffects;
import com.telmeza.entity.ParasiticBeeEntity;
import com.telmeza.mixin.BeaconBlockEntityAccessor;
import com.telmeza.potion.ModPotions;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.entity.projectile.throwableitemprojectile.AbstractThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.SnowyBlock;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Throws and potions: curing, vanilla swap, infection, beacon toggle. Potion IDs: {@link ModPotions}. */
public final class HiveCureHelper {
    private HiveCureHelper() {}

    /**
     * An empty stack returns false before any component is read. A stack with no potion contents
     * is read as PotionContents.EMPTY, and a match comes either from the potion id or from a
     * custom HIVE_CONTAINMENT effect.
     */
    public static boolean isContainmentPotion(ItemStack stack) {
        if (stack.isEmpty()) return false;
        PotionContents contents = stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
        return ModPotions.isContainmentPotion(contents) || hasContainmentEffect(contents);
    }

    /**
     * Only custom effects are scanned; callers OR this with ModPotions.isContainmentPotion, which
     * checks the potion id.
     */
    private static boolean hasContainmentEffect(PotionContents contents) {
        for (MobEffectInstance eff : contents.customEffects()) {
            if (eff.getEffect().value() == ModEffects.HIVE_CONTAINMENT) return true;
        }
        return false;
    }

    /**
     * Same scan as hasContainmentEffect but for SWARM_LURE, so a potion carrying only a custom
     * lure effect still counts as a lure.
     */
    private static boolean hasSwarmLureEffect(PotionContents contents) {
        for (MobEffectInstance eff : contents.customEffects()) {
            if (eff.getEffect().value() == ModEffects.SWARM_LURE) return true;
        }
        return false;
    }

    /**
     * Swarm lure lures nearby parasitic bees; containment, infection and water potions act on
     * beacons, hives, infected ground and bees around the impact.
     */
    @SuppressWarnings("null")
    public static void applyThrownPotionImpact(AbstractThrownPotion projectile, HitResult hitResult) {
        // Everything below needs a ServerLevel, so on the client the impact has no effect here.
        Level level = projectile.level();
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        if (hitResult.getType() == HitResult.Type.MISS) {
            return;
        }

        // The four flags are independent: a potion can be both containment and swarm lure, and
        // then it lures bees first and still runs the block scan.
        PotionContents contents = projectile.getItem().getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
        boolean containment = ModPotions.isContainmentPotion(contents) || hasContainmentEffect(contents);
        boolean infection = ModPotions.isInfectionPotion(contents);
        boolean water = ModPotions.isWaterPotion(contents);
        boolean swarmLure = ModPotions.isSwarmLurePotion(contents) || hasSwarmLureEffect(contents);

        // Potions of none of the four kinds return before any particles are sent.
        if (!containment && !infection && !water && !swarmLure) {
            return;
        }

        Vec3 impact = hitResult.getLocation();
        // PotionVisualsUtil applies its own potion filter, so not every kind that passes the check
        // above produces particles.
        PotionVisualsUtil.spawnSplashParticles(serverLevel, impact.x, impact.y, impact.z, contents);

        if (swarmLure) {
            // The lure box reaches 24 blocks each way from the impact, a 48-block cube, far wider
            // than the 4-block cure range. Every parasitic bee inside it gets lureTo with 160 as
            // its second argument.
            AABB lureArea = new AABB(impact, impact).inflate(24.0D);
            for (ParasiticBeeEntity bee : serverLevel.getEntitiesOfClass(ParasiticBeeEntity.class, lureArea, e -> true)) {
                bee.lureTo(impact, 160);
            }
            // A pure lure potion stops here; combined with another kind it falls through to the
            // block scan.
            if (!containment && !infection && !water) {
                return;
            }
        }

        // With range 4, blockRadius is 4, so the loop walks a 9×9×9 cube of 729 positions around
        // the floored impact block and the distance check below trims it to a sphere.
        final double range = 4.0D;
        final double rangeSq = range * range;
        int blockRadius = (int) Math.ceil(range);
        BlockPos center = BlockPos.containing(impact);
        boolean curedAnyHive = false;
        boolean infectedAnyHive = false;
        // beaconFeedback holds only the last beacon's message when several are in range, while
        // containmentBeaconInvalid stays true once any containment beacon fails its check.
        Component beaconFeedback = null;
        boolean containmentBeaconInvalid = false;

        for (BlockPos pos : BlockPos.betweenClosed(
                center.offset(-blockRadius, -blockRadius, -blockRadius),
                center.offset(blockRadius, blockRadius, blockRadius))) {
            // Distance is measured from the impact to each block centre. For an impact at (0.5,
            // 64.5, 0.5), block (4, 64, 0) has centre (4.5, 64.5, 0.5) at squared distance 16 and
            // is kept. Block (4, 64, 1) gives 16 + 1 = 17 and is skipped.
            if (pos.distToCenterSqr(impact.x, impact.y, impact.z) > rangeSq) continue;

            BlockState state = serverLevel.getBlockState(pos);
            // Beacons are handled first and end with continue, so a beacon is never also treated
            // as hive or ground. Water overrides the other kinds, and containment wins over
            // infection when both are set.
            if (state.is(Blocks.BEACON) && (containment || infection || water)) {
                if (water) {
                    MasterContainmentManager.clearBeaconMode(serverLevel, pos);
                    beaconFeedback = Component.translatable("message.telmeza.beacon_mode.cleared");
                } else {
                    MasterContainmentManager.BeaconMode mode = containment
                        ? MasterContainmentManager.BeaconMode.CONTAINMENT
                        : MasterContainmentManager.BeaconMode.INFECTION;
                    MasterContainmentManager.setBeaconMode(serverLevel, pos, mode);
                    beaconFeedback = containment
                        ? Component.translatable("message.telmeza.beacon_mode.containment")
                        : Component.translatable("message.telmeza.beacon_mode.infection");
                    // The check runs after the mode is stored; a false result only raises the
                    // extra warning, and the containment mode stays set.
                    if (containment && !MasterContainmentManager.isBeaconContaining(serverLevel, pos)) {
                        containmentBeaconInvalid = true;
                    }
                }
                // The active flag follows the beacon's pyramid levels, read through the accessor
                // interface: any level above zero marks it active, and this runs for every beacon
                // branch.
                if (serverLevel.getBlockEntity(pos) instanceof BeaconBlockEntity beaconBlockEntity) {
                    int levels = ((BeaconBlockEntityAccessor) beaconBlockEntity).telmeza$getLevels();
                    MasterContainmentManager.setBeaconActive(serverLevel, pos, levels > 0);
                }
                continue;
            }
            // Hives are tested before ground, and each branch continues, so one block gets at most
            // one conversion.
            if (containment && isInfectedHive(state)) {
                if (cureInfectedHive(serverLevel, pos, state)) {
                    curedAnyHive = true;
                }
                continue;
            }
            if (containment && isInfectedGround(state)) {
                cureInfectedGround(serverLevel, pos, state);
                continue;
            }

            // Infection only turns vanilla nests and beehives into hives, always using the default
            // parasitic variant.
            if (infection && (state.is(Blocks.BEE_NEST) || state.is(Blocks.BEEHIVE))) {
                if (infectVanillaHive(serverLevel, pos, state)) {
                    infectedAnyHive = true;
                }
            }
        }

        // Bees are converted after the block scan by a separate entity search using the same
        // 4-block range.
        if (containment) {
            cureTelmeZaInRange(serverLevel, impact, range);
        }

        // Without a ServerPlayer owner, blocks and bees still change, but no message or
        // advancement is given.
        if (projectile.getOwner() instanceof ServerPlayer serverPlayer) {
            if (beaconFeedback != null) {
                serverPlayer.sendOverlayMessage(beaconFeedback);
                // The invalid-pyramid warning only goes out together with beacon feedback, after
                // it.
                if (containmentBeaconInvalid) {
                    serverPlayer.sendOverlayMessage(
                        Component.translatable("message.telmeza.beacon_mode.containment_invalid_pyramid"));
                }
            }
            // Each criterion fires at most once per impact, however many hives changed.
            if (curedAnyHive) {
                ModCriteria.CURE_HIVE.trigger(serverPlayer);
            }
            if (infectedAnyHive) {
                ModCriteria.INFECT_HIVE.trigger(serverPlayer);
            }

        }
    }

    /**
     * The four modded hive blocks count as infected; vanilla nests and beehives do not.
     */
    public static boolean isInfectedHive(BlockState state) {
        return state.is(ModBlocks.PARASITIC_HIVE)
            || state.is(ModBlocks.CRIMSON_HIVE)
            || state.is(ModBlocks.WARPED_HIVE)
            || state.is(ModBlocks.VOID_HIVE);
    }

    /**
     * Matches the same ten block kinds that cureInfectedGround has branches for, so any state
     * passing here gets a vanilla replacement.
     */
    public static boolean isInfectedGround(BlockState state) {
        return ModBlocks.isInfectedHoneycombBlock(state)
            || ModBlocks.isInfectedHoneyBlock(state)
            || state.is(ModBlocks.INFECTED_GRASS_BLOCK)
            || state.is(ModBlocks.INFECTED_DIRT)
            || state.is(ModBlocks.INFECTED_FARMLAND)
            || state.is(ModBlocks.INFECTED_OAK_LEAVES)
            || state.is(ModBlocks.INFECTED_SHORT_GRASS)
            || state.is(ModBlocks.INFECTED_FERN)
            || state.is(ModBlocks.INFECTED_TALL_GRASS)
            || state.is(ModBlocks.INFECTED_VINE);
    }

    /** Converts infected terrain blocks back to their vanilla counterparts when cured. */
    public static boolean cureInfectedGround(Level level, BlockPos pos, BlockState state) {
        // Every branch replaces the block with UPDATE_ALL and returns true. Only a state that no
        // branch matches returns false, and its block is left untouched.
        if (ModBlocks.isInfectedHoneycombBlock(state)) {
            level.setBlock(pos, Blocks.HONEYCOMB_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
            return true;
        }
        if (ModBlocks.isInfectedHoneyBlock(state)) {
            level.setBlock(pos, Blocks.HONEY_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
            return true;
        }
        if (state.is(ModBlocks.INFECTED_GRASS_BLOCK)) {
            // Snowy is carried over so grass under snow keeps its snowy look; a state without the
            // property counts as not snowy.
            boolean snowy = state.hasProperty(SnowyBlock.SNOWY) && state.getValue(SnowyBlock.SNOWY);
            level.setBlock(pos, Blocks.GRASS_BLOCK.defaultBlockState().setValue(SnowyBlock.SNOWY, snowy), Block.UPDATE_ALL);
            return true;
        }
        if (state.is(ModBlocks.INFECTED_DIRT)) {
            level.setBlock(pos, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
            return true;
        }
        if (state.is(ModBlocks.INFECTED_FARMLAND)) {
            BlockState farm = Blocks.FARMLAND.defaultBlockState();
            // Moisture is copied only when both states define it; otherwise vanilla farmland keeps
            // its default moisture.
            if (state.hasProperty(FarmlandBlock.MOISTURE) && farm.hasProperty(FarmlandBlock.MOISTURE)) {
                farm = farm.setValue(FarmlandBlock.MOISTURE, state.getValue(FarmlandBlock.MOISTURE));
            }
            level.setBlock(pos, farm, Block.UPDATE_ALL);
            return true;
        }
        if (state.is(ModBlocks.INFECTED_SHORT_GRASS)) {
            level.setBlock(pos, Blocks.SHORT_GRASS.defaultBlockState(), Block.UPDATE_ALL);
            return true;
        }
        if (state.is(ModBlocks.INFECTED_FERN)) {
            level.setBlock(pos, Blocks.FERN.defaultBlockState(), Block.UPDATE_ALL);
            return true;
        }
        if (state.is(ModBlocks.INFECTED_TALL_GRASS)) {
            // Tall grass and vines pass through InfectionVegetation.copySharedProperties, which
            // carries state from the infected block onto the vanilla default.
            level.setBlock(pos, InfectionVegetation.copySharedProperties(state, Blocks.TALL_GRASS.defaultBlockState()), Block.UPDATE_ALL);
            return true;
        }
        if (state.is(ModBlocks.INFECTED_VINE)) {
            level.setBlock(pos, InfectionVegetation.copySharedProperties(state, Blocks.VINE.defaultBlockState()), Block.UPDATE_ALL);
            return true;
        }
        if (state.is(ModBlocks.INFECTED_OAK_LEAVES)) {
            BlockState leaves = Blocks.OAK_LEAVES.defaultBlockState();
            // Persistent, distance and waterlogged are each copied only when both the infected and
            // the vanilla leaves define that property.
            if (state.hasProperty(BlockStateProperties.PERSISTENT) && leaves.hasProperty(BlockStateProperties.PERSISTENT)) {
                leaves = leaves.setValue(BlockStateProperties.PERSISTENT, state.getValue(BlockStateProperties.PERSISTENT));
            }
            if (state.hasProperty(BlockStateProperties.DISTANCE) && leaves.hasProperty(BlockStateProperties.DISTANCE)) {
                leaves = leaves.setValue(BlockStateProperties.DISTANCE, state.getValue(BlockStateProperties.DISTANCE));
            }
            if (state.hasProperty(BlockStateProperties.WATERLOGGED) && leaves.hasProperty(BlockStateProperties.WATERLOGGED)) {
                leaves = leaves.setValue(BlockStateProperties.WATERLOGGED, state.getValue(BlockStateProperties.WATERLOGGED));
            }
            level.setBlock(pos, leaves, Block.UPDATE_ALL);
            return true;
        }
        return false;
    }

    /**
     * Any cured hive becomes a BEE_NEST, even one that was a beehive before infection. It keeps
     * its facing, which defaults to NORTH, and its honey level, which defaults to 0.
     */
    public static boolean cureInfectedHive(Level level, BlockPos pos, BlockState state) {
        if (!isInfectedHive(state)) return false;
        Direction facing = state.hasProperty(BeehiveBlock.FACING) ? state.getValue(BeehiveBlock.FACING) : Direction.NORTH;
        int honey = state.hasProperty(BeehiveBlock.HONEY_LEVEL) ? state.getValue(BeehiveBlock.HONEY_LEVEL) : 0;
        BlockState newState = Blocks.BEE_NEST.defaultBlockState()
            .setValue(BeehiveBlock.FACING, facing)
            .setValue(BeehiveBlock.HONEY_LEVEL, honey);
        // The old block entity is removed before setBlock, and nothing it held is carried over to
        // the nest by this method.
        if (level.getBlockEntity(pos) != null) {
            level.removeBlockEntity(pos);
        }
        level.setBlock(pos, newState, Block.UPDATE_ALL);
        return true;
    }

    /**
     * Uses the "parasitic" variant.
     */
    public static boolean infectVanillaHive(Level level, BlockPos pos, BlockState state) {
        return infectVanillaHive(level, pos, state, "parasitic");
    }

    /**
     * Returns false for anything but a bee nest or beehive. The old block entity is captured
     * before setBlock and passed to HiveBlockEntityMigration.replaceMismatched along with the new
     * state, so that step still has the previous hive's block entity in hand.
     */
    public static boolean infectVanillaHive(Level level, BlockPos pos, BlockState state, String variant) {
        if (!state.is(Blocks.BEE_NEST) && !state.is(Blocks.BEEHIVE)) return false;
        Direction facing = state.hasProperty(BeehiveBlock.FACING) ? state.getValue(BeehiveBlock.FACING) : Direction.NORTH;
        int honey = state.hasProperty(BeehiveBlock.HONEY_LEVEL) ? state.getValue(BeehiveBlock.HONEY_LEVEL) : 0;
        BlockState newState = hiveBlockForVariant(variant).defaultBlockState()
            .setValue(BeehiveBlock.FACING, facing)
            .setValue(BeehiveBlock.HONEY_LEVEL, honey);
        BlockEntity old = level.getBlockEntity(pos);
        level.setBlock(pos, newState, Block.UPDATE_ALL);
        HiveBlockEntityMigration.replaceMismatched(level, pos, newState, old);
        return true;
    }

    /**
     * Null and any unrecognised name fall back to PARASITIC_HIVE. Matching is exact and
     * case-sensitive, so "Crimson" also yields the parasitic hive.
     */
    private static Block hiveBlockForVariant(String variant) {
        if (variant == null) return ModBlocks.PARASITIC_HIVE;
        return switch (variant) {
            case "crimson" -> ModBlocks.CRIMSON_HIVE;
            case "warped"  -> ModBlocks.WARPED_HIVE;
            case "void"    -> ModBlocks.VOID_HIVE;
            default        -> ModBlocks.PARASITIC_HIVE;
        };
    }

    /**
     * Converts living parasitic bees within range of the center into regular vanilla bees.
     */
    public static void cureTelmeZaInRange(Level level, Vec3 center, double range) {
        // The box spans range in x and z but only half of it vertically. For range 4 it reaches 4
        // blocks sideways but only 2 up or down, so a bee 3 blocks straight above the center is
        // not found, even though it lies within range.
        AABB box = new AABB(center, center).inflate(range, range * 0.5D, range);
        List<ParasiticBeeEntity> bees = level.getEntitiesOfClass(ParasiticBeeEntity.class, box, candidate -> candidate.isAlive());
        for (ParasiticBeeEntity bee : bees) {
            // Box corners lie farther than range from the center, so this squared-distance test
            // keeps only bees inside the sphere.
            if (bee.distanceToSqr(center.x, center.y, center.z) <= range * range) {
                convertParasiticBeeToVanilla(bee);
            }
        }
    }

    /**
     * Swaps the parasitic bee for a vanilla bee at the same position, preserving
     * rotation, health, age, name and hive position.
     */
    public static boolean convertParasiticBeeToVanilla(ParasiticBeeEntity parasitic) {
        Level level = parasitic.level();
        // On the client or for a dead bee, the method returns false and changes nothing.
        if (level.isClientSide() || !parasitic.isAlive()) return false;

        Bee vanilla = EntityTypes.BEE.create(level, EntitySpawnReason.CONVERSION);
        if (vanilla == null) return false;

        vanilla.snapTo(parasitic.getX(), parasitic.getY(), parasitic.getZ(), parasitic.getYRot(), parasitic.getXRot());
        vanilla.setYHeadRot(parasitic.getYHeadRot());
        vanilla.setYBodyRot(parasitic.getYRot());
        // Health is clamped to the vanilla maximum, so a parasitic bee with more health than that
        // arrives at full vanilla health.
        vanilla.setHealth(Math.min(parasitic.getHealth(), vanilla.getMaxHealth()));
        vanilla.setAge(parasitic.getAge());

        if (parasitic.hasCustomName()) {
            vanilla.setCustomName(parasitic.getCustomName());
            vanilla.setCustomNameVisible(parasitic.isCustomNameVisible());
        }

        if (parasitic.hasHive()) {
            vanilla.setHivePos(parasitic.getHivePos());
        }

        // Anger is cleared and the parasitic bee discarded before the vanilla bee is added at the
        // same spot.
        parasitic.stopBeingAngry();
        parasitic.discard();
        level.addFreshEntity(vanilla);
        return true;
    }

}
