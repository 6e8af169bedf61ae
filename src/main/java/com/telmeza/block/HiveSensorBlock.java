/*
 * Redstone block that looks along its FACING direction for a beehive and emits 0 to 15 from either
 * the hive's honey level or its occupant count. readHive is the single reading routine. Placement,
 * clicking, scheduled ticks and every signal getter call it, while the POWER property is a cached
 * copy, used for particles, that syncPower keeps in step. A tick that reschedules itself every 8
 * game ticks refreshes the reading, so changes in hive contents are picked up even without a
 * neighbour update. Clicking toggles the mode and shows the raw value and the signal to the
 * player.
 */
package com.telmeza.block;

import com.mojang.serialization.MapCodec;
import com.telmeza.config.ModConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Reads a hive in front of it and emits redstone. <b>Honey</b> mode tracks
 * stored honey; <b>Bees</b> mode tracks resident occupant count.
 */
public class HiveSensorBlock extends HorizontalDirectionalBlock {
    public static final MapCodec<HiveSensorBlock> CODEC = simpleCodec(HiveSensorBlock::new);
    public static final EnumProperty<Mode> MODE = EnumProperty.create("mode", Mode.class);
    public static final IntegerProperty POWER = BlockStateProperties.POWER;

    /**
     * Orange-red dust at 0.65 scale, shown only while powered.
     */
    private static final DustParticleOptions REDSTONE_DUST = new DustParticleOptions(0xFF3300, 0.65F);

    /**
     * The serialized names are the values the MODE state property stores.
     */
    public enum Mode implements StringRepresentable {
        HONEY("honey"),
        BEES("bees");

        private final String name;

        Mode(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }

    public HiveSensorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(MODE, Mode.HONEY)
                .setValue(POWER, 0));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, MODE, POWER);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction lens = resolveLens(context);
        // Placing while sneaking selects Bees mode; otherwise the sensor starts in Honey mode.
        Mode mode = context.isSecondaryUseActive() ? Mode.BEES : Mode.HONEY;
        BlockState state = this.defaultBlockState()
                .setValue(FACING, lens)
                .setValue(MODE, mode);
        // The reading uses the cell the block will occupy, not the clicked one, so the first state
        // already carries the right POWER.
        BlockPos placePos = placementPos(context);
        int signal = readHive(state, context.getLevel(), placePos).signal();
        return state.setValue(POWER, signal);
    }

    /**
     * Picks FACING so the sensor points at a hive. Clicking a hive's side face makes it face back
     * into that hive, e.g. clicking a hive's east face gives WEST. Otherwise it takes the first
     * horizontal neighbour holding a hive, and if there is none, the placer's horizontal facing.
     */
    private static Direction resolveLens(BlockPlaceContext context) {
        BlockGetter level = context.getLevel();
        BlockPos clicked = context.getClickedPos();
        Direction clickedFace = context.getClickedFace();

        if (isReadableHive(level.getBlockState(clicked)) && clickedFace.getAxis().isHorizontal()) {
            return clickedFace.getOpposite();
        }

        BlockPos placePos = placementPos(context);
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            if (isReadableHive(level.getBlockState(placePos.relative(dir)))) {
                return dir;
            }
        }

        return context.getHorizontalDirection();
    }

    /**
     * A replaceable clicked block, such as tall grass, is placed into directly; otherwise the
     * block goes in the adjacent cell on the clicked face.
     */
    private static BlockPos placementPos(BlockPlaceContext context) {
        BlockPos clicked = context.getClickedPos();
        if (context.getLevel().getBlockState(clicked).canBeReplaced(context)) {
            return clicked;
        }
        return clicked.relative(context.getClickedFace());
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client only reports success; the mode change, the power write and the message happen
        // on the server.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        Mode next = state.getValue(MODE) == Mode.HONEY ? Mode.BEES : Mode.HONEY;
        BlockState updated = state.setValue(MODE, next);
        Reading reading = readHive(updated, level, pos);
        updated = updated.setValue(POWER, reading.signal());
        level.setBlock(pos, updated, Block.UPDATE_ALL);

        // The message receives the raw honey level or occupant count first, then the 0 to 15
        // signal.
        player.sendOverlayMessage(Component.translatable(
                next == Mode.HONEY
                        ? "message.telmeza.hive_sensor.mode_honey"
                        : "message.telmeza.hive_sensor.mode_bees",
                reading.raw(),
                reading.signal()));

        // Runs after setBlock so wires and comparators re-read the new output.
        updateNeighbors(level, pos);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // Only a fresh placement syncs at once. State changes within this block, such as the POWER
        // writes made here, only reschedule the tick and do not recurse into syncPower.
        if (!oldState.is(this)) {
            syncPower(level, pos, state);
        }
        // Starts the tick loop that keeps POWER current.
        level.scheduleTick(pos, this, 2);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston) {
        // A neighbour change is answered by a re-read two ticks later instead of immediately.
        level.scheduleTick(pos, this, 2);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        syncPower(level, pos, state);
        // Rescheduling here keeps the refresh going for as long as the block exists.
        level.scheduleTick(pos, this, 8);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        int power = state.getValue(POWER);
        if (power <= 0) {
            return;
        }

        // Particles appear on one animate tick in three.
        if (random.nextInt(3) != 0) {
            return;
        }

        // Offsets of 0.52 put the dust just past the back face; facing north, the back is south,
        // so z becomes pos.getZ() + 1.02.
        Direction back = state.getValue(FACING).getOpposite();
        double x = pos.getX() + 0.5 + back.getStepX() * 0.52;
        double y = pos.getY() + 0.35 + random.nextDouble() * 0.3;
        double z = pos.getZ() + 0.5 + back.getStepZ() * 0.52;
        level.addParticle(REDSTONE_DUST, x, y, z, 0.0, 0.0, 0.0);
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        return true;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Signals are read live from the hive rather than from POWER, so they cannot be stale
        // between ticks.
        return readHive(state, level, pos).signal();
    }

    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Strong power is given only when the queried direction equals FACING; every other
        // direction gets 0.
        return direction == state.getValue(FACING) ? readHive(state, level, pos).signal() : 0;
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction direction) {
        return readHive(state, level, pos).signal();
    }

    /**
     * Writes POWER only when it differs, but always notifies neighbours, because the signal
     * getters read live and can change while POWER stays the same.
     */
    private static void syncPower(Level level, BlockPos pos, BlockState state) {
        if (level.isClientSide()) {
            return;
        }

        Reading reading = readHive(state, level, pos);
        if (state.getValue(POWER) != reading.signal()) {
            level.setBlock(pos, state.setValue(POWER, reading.signal()), Block.UPDATE_ALL);
        }
        updateNeighbors(level, pos);
    }

    /**
     * raw is the honey level or the occupant count; signal is the clamped 0 to 15 output.
     */
    public record Reading(int raw, int signal) {
    }

    /**
     * Steps along FACING up to the configured range, with a minimum of 1. Air is skipped and any
     * other non-hive block stops the search with 0, 0. Honey mode gives honey*3 capped at 15, so
     * level 3 gives 9 and level 5 gives 15. Bees mode rounds occupants*15/cap upward: with a cap
     * of 3, 0, 1, 2 and 3 bees give 0, 5, 10 and 15.
     */
    static Reading readHive(BlockState state, BlockGetter level, BlockPos pos) {
        int range = Math.max(1, ModConfig.get().hiveSensorRange);
        Direction facing = state.getValue(FACING);

        for (int step = 1; step <= range; step++) {
            BlockPos hivePos = pos.relative(facing, step);
            BlockState hiveState = level.getBlockState(hivePos);
            if (isReadableHive(hiveState)) {
                int honey = hiveState.hasProperty(BeehiveBlock.HONEY_LEVEL)
                        ? hiveState.getValue(BeehiveBlock.HONEY_LEVEL)
                        : 0;

                int occupants = 0;
                // Hive blocks without a beehive block entity count as empty.
                if (level.getBlockEntity(hivePos) instanceof BeehiveBlockEntity hive) {
                    occupants = hive.getOccupantCount();
                }

                if (state.getValue(MODE) == Mode.HONEY) {
                    return new Reading(honey, Math.min(15, honey * 3));
                }

                int cap = Math.max(1, ModConfig.get().hiveOccupantCapacity);
                return new Reading(occupants, Math.min(15, (occupants * 15 + cap - 1) / cap));
            }

            if (!hiveState.isAir()) {
                break;
            }
        }

        return new Reading(0, 0);
    }

    /**
     * Accepts any BeehiveBlock subclass, blocks tagged as beehives, and the vanilla beehive and
     * bee nest.
     */
    static boolean isReadableHive(BlockState state) {
        return state.getBlock() instanceof BeehiveBlock
                || state.is(BlockTags.BEEHIVES)
                || state.is(Blocks.BEEHIVE)
                || state.is(Blocks.BEE_NEST);
    }

    /**
     * Notifies around the sensor and around each of its six neighbours, so blocks two cells away,
     * such as those powered through a solid block, also update.
     */
    private static void updateNeighbors(Level level, BlockPos pos) {
        Block block = level.getBlockState(pos).getBlock();
        level.updateNeighborsAt(pos, block);
        for (Direction direction : Direction.values()) {
            level.updateNeighborsAt(pos.relative(direction), block);
        }
    }
}
