/*
 * Runs against a booted server world to check how infected blocks respond to vanilla tools and to
 * farmland rules. The level and player are made once and shared by all tests. Each test writes
 * blocks at its own x near (7000, 120, 7000), so no two tests use the same cell. The use helper
 * fakes a main-hand right click on a block's top face with a fresh tool stack, which drives
 * tilling and stripping through Item.useOn.
 */
package com.telmeza.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.loader.impl.launch.HostMain;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ToolInteractionsTest {
    private static ServerLevel level;
    private static ServerPlayer player;

    @BeforeAll
    static void boot() throws Exception {
        // The player is only created and positioned, never added to the world, because the tests
        // pass it only as an argument.
        level = HostMain.boot().overworld();
        player = new ServerPlayer(level, "farmer");
        player.setPos(7000.5, 121, 7000.5);
    }

    @Test
    void hoeTillsInfectedDirtIntoInfectedFarmlandThatDriesBackToInfectedDirt() {
        BlockPos pos = new BlockPos(7000, 120, 7000);
        level.setBlock(pos, ModBlocks.INFECTED_DIRT.defaultBlockState(), Block.UPDATE_ALL);
        use(Items.IRON_HOE, pos);
        BlockState tilled = level.getBlockState(pos);
        assertTrue(tilled.is(ModBlocks.INFECTED_FARMLAND));
        // Freshly tilled soil starts dry at moisture 0, which the random-tick step below relies
        // on.
        assertEquals(0, tilled.getValue(FarmlandBlock.MOISTURE));

        // Dry and bare, a random tick turns it back into infected dirt, not vanilla dirt.
        tilled.randomTick(level, pos, RandomSource.create());
        // This holds only when isNearWater finds no water and no rain falls above, since either
        // would set moisture to 7 instead of reverting.
        assertTrue(level.getBlockState(pos).is(ModBlocks.INFECTED_DIRT));
    }

    @Test
    void infectedFarmlandTrampledOrCoveredTurnsIntoInfectedDirt() {
        BlockPos trampled = new BlockPos(7006, 120, 7000);
        BlockPos covered = new BlockPos(7008, 120, 7000);
        level.setBlock(trampled, ModBlocks.INFECTED_FARMLAND.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(covered, ModBlocks.INFECTED_FARMLAND.defaultBlockState(), Block.UPDATE_ALL);

        // A fall distance of 3.0 turns the parent's roll into nextFloat() < 2.5, which always
        // passes, so trampling is certain and the test does not depend on the random value.
        ModBlocks.INFECTED_FARMLAND.fallOn(level, level.getBlockState(trampled), trampled, player, 3.0);
        // Stone above makes the parent's shape update find the farmland cannot survive and
        // schedule a tick one game tick later.
        level.setBlock(covered.above(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        // One level tick runs that scheduled tick, which reaches InfectedFarmlandBlock.tick and
        // turns the covered block into infected dirt.
        level.tick(() -> true);

        assertTrue(level.getBlockState(trampled).is(ModBlocks.INFECTED_DIRT), "trampled");
        assertTrue(level.getBlockState(covered).is(ModBlocks.INFECTED_DIRT), "covered by a solid block");
    }

    @Test
    void axeStripsTheInfectedLogAndTheVoidChorusStem() {
        BlockPos log = new BlockPos(7002, 120, 7000);
        BlockPos stem = new BlockPos(7004, 120, 7000);
        // The log gets a non-default axis so the later full-state comparison shows that stripping
        // keeps the axis.
        level.setBlock(log, ModBlocks.INFECTED_LOG.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.X), Block.UPDATE_ALL);
        level.setBlock(stem, ModBlocks.VOID_CHORUS_STEM.defaultBlockState(), Block.UPDATE_ALL);
        use(Items.IRON_AXE, log);
        use(Items.IRON_AXE, stem);
        // Compares whole states, not just blocks, so a lost AXIS value fails the test.
        assertEquals(ModBlocks.STRIPPED_INFECTED_LOG.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.X), level.getBlockState(log));
        assertTrue(level.getBlockState(stem).is(ModBlocks.STRIPPED_VOID_CHORUS_STEM));
    }

    private static void use(Item tool, BlockPos pos) {
        // The hit point is the block centre with face UP, and each call uses a new stack, so wear
        // from one call never carries into the next.
        tool.useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, new ItemStack(tool),
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
    }
}
