/*
 * Generates an underground lab ruin around a given origin. It first fills a 65 by 65 by 25 block
 * box with a masonry shell and solid stone-type fill. It then carves a hub, a raised archive, a
 * lowered breach room and four themed containment wings, and joins them with ramps and tunnels.
 * Random passes then crack, moss and web the remaining masonry, drop set pieces and hives, and
 * fill loot containers, and the whole box is finally handed to ConnectingBlockGen.connectInBox.
 * Every read and write goes through one ChunkSafeGen built from the level and an optional chunk
 * box, and every random choice draws from one shared RandomSource, so the order of the passes
 * decides what each later pass finds and which draws it gets.
 */
package com.telmeza.worldgen;

import com.telmeza.block.LabHivePrefillHelper;
import com.telmeza.block.ModBlocks;
import com.telmeza.item.GuideBookHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

/**
 * Configuration-free feature: place only forwards the context's level, origin and random source to
 * the static generator, which other code can also call directly with a chunk box.
 */
public class BreakoutLabFeature extends Feature<NoneFeatureConfiguration> {

	/**
	 * Horizontal half-extent of the shell: x and z run from -32 to 32 around the center, 65 blocks
	 * per side, with the outermost ring laid as shell masonry.
	 */
	private static final int LAB_HALF = 32;
	/**
	 * Vertical extent relative to the center, inclusive: layers -8 through 16 make 25 layers, and
	 * the bottom and top layers are shell.
	 */
	private static final int LAB_BOTTOM = -8;
	private static final int LAB_TOP = 16;

	/**
	 * Hub interior spans -5..5 on x and z (half minus one) and is open from y 0 to 5, with the
	 * floor at -1, the ceiling at HUB_HEIGHT + 1 = 6 and the walls at ±6.
	 */
	private static final int HUB_HALF = 6;
	private static final int HUB_HEIGHT = 5;

	/**
	 * Wings are 17 by 17 with walls at ±8 and open air from y 0 to 8; WING_DISTANCE puts their
	 * centers at (±22, 0, ±22), so an outer wall lands at 30, leaving one block of fill before the
	 * shell at 32.
	 */
	private static final int WING_HALF = 8;
	private static final int WING_HEIGHT = 8;
	private static final int WING_DISTANCE = 22;

	/**
	 * The archive center is 4 above the lab center, so in lab coordinates its floor is at 3 and
	 * its ceiling at 4 + ARCHIVE_HEIGHT + 1 = 9, below the shell top at 16.
	 */
	private static final int ARCHIVE_HALF = 4;
	private static final int ARCHIVE_HEIGHT = 4;

	/**
	 * The breach center is 4 below the lab center, giving a floor at -5 and a ceiling at 1, above
	 * the shell bottom at -8.
	 */
	private static final int BREACH_HALF = 4;
	private static final int BREACH_HEIGHT = 4;

	/**
	 * Selects each wing's palettes, tree kind, hive block and tree clearance through the switches
	 * below; each of those switches lists all four constants, so a new constant has to be added to
	 * every one of them.
	 */
	private enum WingTheme {
		CRIMSON,
		WARPED,
		VOID,
		PARASITIC
	}

	public BreakoutLabFeature() {
		super(NoneFeatureConfiguration.CODEC);
	}

	/**
	 * Ignores any configuration and reports success whenever it runs, because the generator
	 * returns true on every path.
	 */
	@Override
	public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
		return generateLab(context.level(), context.origin(), context.random());
	}

	/**
	 * Passes a null chunk box, leaving what a null box means to ChunkSafeGen.
	 */
	public static boolean generateLab(WorldGenLevel world, BlockPos origin, RandomSource random) {
		return generateLab(world, origin, random, null);
	}

	/**
	 * Wraps the level together with the chunk box, so every later read and write, including the
	 * one in ConnectingBlockGen, goes through the same ChunkSafeGen.
	 */
	public static boolean generateLab(WorldGenLevel world, BlockPos origin, RandomSource random,
			BoundingBox chunkBox) {
		return generateLab(new ChunkSafeGen(world, chunkBox), origin, random);
	}

	/**
	 * Runs the passes in a fixed order. The shell comes first so carving has material to cut.
	 * Rooms and corridors come before damage and aging so those passes find the freshly laid
	 * walls. Lab loot comes after the archive decoration whose chest cell it shares, and
	 * connectInBox runs last over the whole box.
	 */
	private static boolean generateLab(ChunkSafeGen world, BlockPos origin, RandomSource random) {
		int centerY = origin.getY();
		// Clamps only downward: with LAB_BOTTOM of -8, a center at -56 puts the bottom shell layer
		// at -64, and an origin at -70 is raised to -56; no upper limit is applied.
		int minAllowedY = -56;
		if (centerY < minAllowedY) {
			centerY = minAllowedY;
		}
		BlockPos center = new BlockPos(origin.getX(), centerY, origin.getZ());

		buildLabShell(world, center, random);
		buildRoomsAndCorridors(world, center, random);
		addBreakoutDamage(world, center, random);
		addAgingDecor(world, center, random);
		placeCoreSetPieces(world, center, random);
		// The chest cell here is center + (0, 4, -12), the same cell where decorateArchiveDeck
		// already set and filled a chest, so that cell is written and filled a second time before
		// the notes are added.
		placeLabLoot(world, center, random);
		// Covers the full shell box from the low corner (-32, -8, -32) to the high corner (32, 16,
		// 32) around the clamped center.
		ConnectingBlockGen.connectInBox(world, center.offset(-LAB_HALF, LAB_BOTTOM, -LAB_HALF),
				center.offset(LAB_HALF, LAB_TOP, LAB_HALF));
		return true;
	}

	/**
	 * Writes every one of the 65 × 65 × 25 = 105,625 cells in the box, so each later pass starts
	 * from solid material and can only remove or replace it.
	 */
	private static void buildLabShell(ChunkSafeGen world, BlockPos center, RandomSource random) {
		for (int dx = -LAB_HALF; dx <= LAB_HALF; dx++) {
			for (int dz = -LAB_HALF; dz <= LAB_HALF; dz++) {
				for (int dy = LAB_BOTTOM; dy <= LAB_TOP; dy++) {
					BlockPos pos = center.offset(dx, dy, dz);
					// A cell counts as shell when it lies on any of the six faces; every cell
					// strictly inside gets interior fill, which the room passes then hollow out.
					boolean boundary = Math.abs(dx) == LAB_HALF || Math.abs(dz) == LAB_HALF
							|| dy == LAB_BOTTOM || dy == LAB_TOP;
					if (boundary) {
						setShellBlock(world, pos, random);
					} else {
						setInteriorMassBlock(world, pos, random);
					}
				}
			}
		}
	}

	/**
	 * Carves all rooms first, then skins them, then cuts ramps, hallways and doorways, and
	 * decorates last. Because skinning comes before the corridors and doorways, the wall rings it
	 * lays cannot cover the openings cut afterward.
	 */
	private static void buildRoomsAndCorridors(ChunkSafeGen world, BlockPos center, RandomSource random) {
		// Archive at (0, 4, -12) and breach at (0, -4, 12); the wings sit on the diagonals at
		// (±22, 0, ±22): crimson north-west, warped north-east, void south-west and parasitic
		// south-east.
		BlockPos archiveCenter = center.offset(0, 4, -12);
		BlockPos breachCenter = center.offset(0, -4, 12);
		BlockPos crimsonCenter = center.offset(-WING_DISTANCE, 0, -WING_DISTANCE);
		BlockPos warpedCenter = center.offset(WING_DISTANCE, 0, -WING_DISTANCE);
		BlockPos voidCenter = center.offset(-WING_DISTANCE, 0, WING_DISTANCE);
		BlockPos parasiticCenter = center.offset(WING_DISTANCE, 0, WING_DISTANCE);

		carveRoom(world, center, HUB_HALF, HUB_HALF, HUB_HEIGHT, random);
		carveRoom(world, archiveCenter, ARCHIVE_HALF, ARCHIVE_HALF, ARCHIVE_HEIGHT, random);
		carveRoom(world, breachCenter, BREACH_HALF, BREACH_HALF, BREACH_HEIGHT, random);
		buildContainmentWing(world, crimsonCenter, WingTheme.CRIMSON, random);
		buildContainmentWing(world, warpedCenter, WingTheme.WARPED, random);
		buildContainmentWing(world, voidCenter, WingTheme.VOID, random);
		buildContainmentWing(world, parasiticCenter, WingTheme.PARASITIC, random);

		// The hub's ceiling palette includes redstone lamps, which powerSomeHubCeilingLamps later
		// looks for and powers.
		skinRoom(world, center, HUB_HALF, HUB_HALF, HUB_HEIGHT, random,
				new BlockState[]{Blocks.DEEPSLATE_BRICKS.defaultBlockState(), Blocks.MOSSY_STONE_BRICKS.defaultBlockState()},
				new BlockState[]{Blocks.DEEPSLATE_BRICKS.defaultBlockState(), Blocks.IRON_BARS.defaultBlockState(), Blocks.STONE_BRICKS.defaultBlockState()},
				new BlockState[]{Blocks.DEEPSLATE_TILES.defaultBlockState(), Blocks.REDSTONE_LAMP.defaultBlockState()});
		skinRoom(world, archiveCenter, ARCHIVE_HALF, ARCHIVE_HALF, ARCHIVE_HEIGHT, random,
				new BlockState[]{Blocks.SMOOTH_STONE.defaultBlockState(), Blocks.POLISHED_ANDESITE.defaultBlockState()},
				new BlockState[]{Blocks.BOOKSHELF.defaultBlockState(), Blocks.STONE_BRICKS.defaultBlockState(), Blocks.CHISELED_STONE_BRICKS.defaultBlockState()},
				new BlockState[]{Blocks.STONE_BRICKS.defaultBlockState(), Blocks.REDSTONE_LAMP.defaultBlockState()});
		skinRoom(world, breachCenter, BREACH_HALF, BREACH_HALF, BREACH_HEIGHT, random,
				new BlockState[]{Blocks.COARSE_DIRT.defaultBlockState(), ModBlocks.INFECTED_HONEYCOMB_BLOCK.defaultBlockState(), Blocks.MOSSY_STONE_BRICKS.defaultBlockState()},
				new BlockState[]{Blocks.CRACKED_STONE_BRICKS.defaultBlockState(), Blocks.COBBLESTONE.defaultBlockState(), Blocks.DEEPSLATE_BRICKS.defaultBlockState()},
				new BlockState[]{Blocks.DEEPSLATE_TILES.defaultBlockState(), Blocks.COBWEB.defaultBlockState()});

		carveCentralShaft(world, center);
		// The north ramp climbs one block per step: step i sits at z -3 - i and y i, so the fifth
		// step is centered at (0, 4, -7). Its 3-wide, 4-tall cut reaches z -8, which meets the
		// archive doorway opened below at (0, 4, -8).
		carveRamp(world, center.offset(0, 0, -3), Direction.NORTH, 5, random);
		// A negative change makes the south ramp descend; its last step at (0, -4, 7) reaches the
		// breach doorway at (0, -4, 8), the breach's north wall at 12 - BREACH_HALF.
		carveRamp(world, center.offset(0, 0, 3), Direction.SOUTH, -5, random);

		// Each path leaves the hub through its wall at x ±6, because the first tunnel is centered
		// at x ±7 and is three wide. It runs sideways to x ±15, turns toward the wing row and ends
		// one block outside the wing. For crimson the last leg runs from (-15, 0, -13) to (-22, 0,
		// -13), and that tunnel reaches the wing's south wall at z -14.
		carveHallwayPath(world, random, center.offset(-7, 0, -1), center.offset(-15, 0, -1),
				center.offset(-15, 0, -13), getWingCorridorEnd(crimsonCenter, Direction.SOUTH));
		carveHallwayPath(world, random, center.offset(7, 0, -2), center.offset(15, 0, -2),
				center.offset(15, 0, -13), getWingCorridorEnd(warpedCenter, Direction.SOUTH));
		carveHallwayPath(world, random, center.offset(-7, 0, 2), center.offset(-15, 0, 2),
				center.offset(-15, 0, 13), getWingCorridorEnd(voidCenter, Direction.NORTH));
		carveHallwayPath(world, random, center.offset(7, 0, 1), center.offset(15, 0, 1),
				center.offset(15, 0, 13), getWingCorridorEnd(parasiticCenter, Direction.NORTH));

		// Each call targets the wall cell that faces the hub; for crimson that is (-22, 0, -14).
		// It clears a 3-wide, 4-tall gap there and in the next cell inward, joining the arriving
		// tunnel to the room interior.
		openDoorway(world, archiveCenter.relative(Direction.SOUTH, ARCHIVE_HALF), Direction.NORTH);
		openDoorway(world, breachCenter.relative(Direction.NORTH, BREACH_HALF), Direction.SOUTH);
		openDoorway(world, crimsonCenter.relative(Direction.SOUTH, WING_HALF), Direction.NORTH);
		openDoorway(world, warpedCenter.relative(Direction.SOUTH, WING_HALF), Direction.NORTH);
		openDoorway(world, voidCenter.relative(Direction.NORTH, WING_HALF), Direction.SOUTH);
		openDoorway(world, parasiticCenter.relative(Direction.NORTH, WING_HALF), Direction.SOUTH);

		// Decoration runs after all carving, so its air checks see the final open space.
		decorateHub(world, center, random);
		decorateArchiveDeck(world, archiveCenter, random);
		decorateLowerBreach(world, breachCenter, random);
	}

	/**
	 * Builds one wing in order: carve it, skin it with the theme's palettes, decorate it (which
	 * also grows trees and hangs hives), then mark those hives with a bee count; the returned nest
	 * list links the last two steps.
	 */
	private static void buildContainmentWing(ChunkSafeGen world, BlockPos wingCenter, WingTheme theme,
			RandomSource random) {
		carveRoom(world, wingCenter, WING_HALF, WING_HALF, WING_HEIGHT, random);
		skinRoom(world, wingCenter, WING_HALF, WING_HALF, WING_HEIGHT, random,
				getWingFloorPalette(theme), getWingWallPalette(theme), getWingCeilingPalette(theme));
		List<BlockPos> placedNests = decorateWing(world, wingCenter, theme, random);
		applyWingRoomPrefill(world, placedNests);
	}

	/**
	 * The corridor end lies one block outside the wing wall, WING_HALF + 1 = 9 from the center, on
	 * the given side.
	 */
	private static BlockPos getWingCorridorEnd(BlockPos wingCenter, Direction entranceWall) {
		return wingCenter.relative(entranceWall, WING_HALF + 1);
	}

	/**
	 * Clears a box one block inside the walls (for half 6 that is -5..5) from y 0 up to and
	 * including height, and lays a floor accent under each cleared column. Walls, floor and
	 * ceiling are left for skinRoom.
	 */
	private static void carveRoom(ChunkSafeGen world, BlockPos roomCenter, int halfX, int halfZ, int height,
			RandomSource random) {
		for (int dx = -halfX + 1; dx <= halfX - 1; dx++) {
			for (int dz = -halfZ + 1; dz <= halfZ - 1; dz++) {
				for (int dy = 0; dy <= height; dy++) {
					world.setBlock(roomCenter.offset(dx, dy, dz), Blocks.CAVE_AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
				}
				setFloorAccent(world, roomCenter.offset(dx, -1, dz), random);
			}
		}
	}

	/**
	 * Runs after carveRoom with the same size. It repaints only the floor (y -1) and ceiling
	 * (height + 1) cells inside the walls, plus full wall rings at ±half from y 0 to height. The
	 * floor and ceiling edge cells under and over the walls keep whatever was there, and each cell
	 * draws its own palette entry.
	 */
	private static void skinRoom(ChunkSafeGen world, BlockPos roomCenter, int halfX, int halfZ, int height,
			RandomSource random, BlockState[] floorPalette, BlockState[] wallPalette, BlockState[] ceilingPalette) {
		for (int dx = -halfX; dx <= halfX; dx++) {
			for (int dz = -halfZ; dz <= halfZ; dz++) {
				if (Math.abs(dx) < halfX && Math.abs(dz) < halfZ) {
					world.setBlock(roomCenter.offset(dx, -1, dz), pickState(random, floorPalette), Block.UPDATE_CLIENTS);
					world.setBlock(roomCenter.offset(dx, height + 1, dz), pickState(random, ceilingPalette), Block.UPDATE_CLIENTS);
				}
			}
		}

		// Corners belong to both the x rings and the z rings, so they are written twice and keep
		// the second pick.
		for (int dy = 0; dy <= height; dy++) {
			for (int dx = -halfX; dx <= halfX; dx++) {
				world.setBlock(roomCenter.offset(dx, dy, -halfZ), pickState(random, wallPalette), Block.UPDATE_CLIENTS);
				world.setBlock(roomCenter.offset(dx, dy, halfZ), pickState(random, wallPalette), Block.UPDATE_CLIENTS);
			}
			for (int dz = -halfZ; dz <= halfZ; dz++) {
				world.setBlock(roomCenter.offset(-halfX, dy, dz), pickState(random, wallPalette), Block.UPDATE_CLIENTS);
				world.setBlock(roomCenter.offset(halfX, dy, dz), pickState(random, wallPalette), Block.UPDATE_CLIENTS);
			}
		}
	}

	/**
	 * Opens a 3 by 3 column from 4 below to 9 above the center, cutting through the hub floor at
	 * -1 and the ceiling at 6.
	 */
	private static void carveCentralShaft(ChunkSafeGen world, BlockPos center) {
		for (int dy = -4; dy <= 9; dy++) {
			for (int dx = -1; dx <= 1; dx++) {
				for (int dz = -1; dz <= 1; dz++) {
					world.setBlock(center.offset(dx, dy, dz), Blocks.CAVE_AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
				}
			}
		}
	}

	/**
	 * Takes |verticalChange| steps, each moving one block horizontally and one block vertically in
	 * the direction of the sign; a zero change carves nothing.
	 */
	private static void carveRamp(ChunkSafeGen world, BlockPos start, Direction direction, int verticalChange,
			RandomSource random) {
		int steps = Math.abs(verticalChange);
		int yStep = Integer.signum(verticalChange);

		for (int i = 0; i < steps; i++) {
			BlockPos stepCenter = start.relative(direction, i).offset(0, i * yStep, 0);
			carve3x4Tunnel(world, stepCenter, random);
			// Lays a deepslate brick tread directly under each step center, replacing the floor
			// accent the tunnel just put there.
			world.setBlock(stepCenter.below(), Blocks.DEEPSLATE_BRICKS.defaultBlockState(), Block.UPDATE_CLIENTS);
		}
	}

	/**
	 * Carves consecutive legs between the nodes; a corner node is the end of one leg and the start
	 * of the next, so its cells are cleared twice and its floor accent is drawn again.
	 */
	private static void carveHallwayPath(ChunkSafeGen world, RandomSource random, BlockPos... nodes) {
		for (int i = 0; i < nodes.length - 1; i++) {
			carveCorridor(world, nodes[i], nodes[i + 1], random);
		}
	}

	/**
	 * Clears a 3-wide, 4-tall opening centered on wallCenter, and the same opening one block
	 * further in inwardDirection. Width runs -1..1 symmetrically, so the sideways axis gives the
	 * same cells whichever way it turns.
	 */
	private static void openDoorway(ChunkSafeGen world, BlockPos wallCenter, Direction inwardDirection) {
		Direction sideways = inwardDirection.getClockWise();
		for (int y = 0; y <= 3; y++) {
			for (int width = -1; width <= 1; width++) {
				BlockPos doorBlock = wallCenter.relative(sideways, width).above(y);
				world.setBlock(doorBlock, Blocks.CAVE_AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
				world.setBlock(doorBlock.relative(inwardDirection), Blocks.CAVE_AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
			}
		}
	}

	/**
	 * Puts two iron bar screens at x -3 and x 3 covering dz -1..1 and y 0..3 (the ±2 rows are
	 * skipped), then tries 24 redstone lamps or infected honeycomb blocks in air cells.
	 */
	private static void decorateHub(ChunkSafeGen world, BlockPos center, RandomSource random) {
		for (int dz = -2; dz <= 2; dz++) {
			for (int y = 0; y <= 3; y++) {
				if (Math.abs(dz) != 2) {
					world.setBlock(center.offset(-3, y, dz), Blocks.IRON_BARS.defaultBlockState(), Block.UPDATE_CLIENTS);
					world.setBlock(center.offset(3, y, dz), Blocks.IRON_BARS.defaultBlockState(), Block.UPDATE_CLIENTS);
				}
			}
		}

		// Offsets come from nextInt(8) - 4, so x and z range -4..3, one cell further west and
		// north than east and south, and y ranges 0..3; occupied cells such as the bars are
		// skipped, so fewer than 24 may land.
		for (int i = 0; i < 24; i++) {
			BlockPos pos = center.offset(random.nextInt(HUB_HALF + 2) - 4, random.nextInt(HUB_HEIGHT - 1),
					random.nextInt(HUB_HALF + 2) - 4);
			if (world.getBlockState(pos).isAir()) {
				world.setBlock(pos, random.nextBoolean() ? Blocks.REDSTONE_LAMP.defaultBlockState()
						: ModBlocks.INFECTED_HONEYCOMB_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
			}
		}

		// Must follow skinRoom, whose hub ceiling palette supplies the lamps this looks for.
		powerSomeHubCeilingLamps(world, center, random);
	}


	/**
	 * Scans the hub ceiling at y 6 inside the walls for redstone lamps and powers roughly two in
	 * five of them. Each chosen lamp gets full-power wire on top and a redstone block beside that
	 * wire, both at y 7 above the ceiling.
	 */
	private static void powerSomeHubCeilingLamps(ChunkSafeGen world, BlockPos center, RandomSource random) {
		int ceilingY = HUB_HEIGHT + 1;
		for (int dx = -HUB_HALF + 1; dx <= HUB_HALF - 1; dx++) {
			for (int dz = -HUB_HALF + 1; dz <= HUB_HALF - 1; dz++) {
				BlockPos lampPos = center.offset(dx, ceilingY, dz);
				// Ceiling cells the central shaft cleared (x and z -1..1) are air by now and are
				// skipped.
				if (!world.getBlockState(lampPos).is(Blocks.REDSTONE_LAMP)) {
					continue;
				}
				// Only about 40% of the ceiling lamps get powered.
				if (random.nextFloat() >= 0.4F) {
					continue;
				}
				BlockPos dustPos = lampPos.above();
				Direction side = Direction.Plane.HORIZONTAL.getRandomDirection(random);
				BlockPos powerPos = dustPos.relative(side);
				world.setBlock(powerPos, Blocks.REDSTONE_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
				// These writes pass Block.UPDATE_CLIENTS, which leaves out the neighbor-update
				// flag, so the lamp is written in its lit state directly instead of being lit by
				// the new wire.
				world.setBlock(dustPos, Blocks.REDSTONE_WIRE.defaultBlockState().setValue(BlockStateProperties.POWER, 15), Block.UPDATE_CLIENTS);
				world.setBlock(lampPos, Blocks.REDSTONE_LAMP.defaultBlockState().setValue(BlockStateProperties.LIT, true), Block.UPDATE_CLIENTS);
			}
		}
	}

	/**
	 * Places a chest at the archive center, a barrel at (-2, 0, -1) and a crafting table at (2, 0,
	 * 1). Each container is filled right after it is set, so the fill finds its block entity.
	 */
	private static void decorateArchiveDeck(ChunkSafeGen world, BlockPos archiveCenter, RandomSource random) {
		BlockPos chestPos = archiveCenter.offset(0, 0, 0);
		BlockPos barrelPos = archiveCenter.offset(-2, 0, -1);
		world.setBlock(chestPos, Blocks.CHEST.defaultBlockState(), Block.UPDATE_CLIENTS);
		world.setBlock(barrelPos, Blocks.BARREL.defaultBlockState(), Block.UPDATE_CLIENTS);
		fillBreakoutLabContainer(world, chestPos, random);
		fillBreakoutLabContainer(world, barrelPos, random);
		world.setBlock(archiveCenter.offset(2, 0, 1), Blocks.CRAFTING_TABLE.defaultBlockState(), Block.UPDATE_CLIENTS);

		for (int i = 0; i < 12; i++) {
			// nextInt(7) - 3 gives -3..3 on x and z, exactly the interior inside walls at ±4; the
			// air check leaves the chest, barrel and table in place.
			BlockPos pos = archiveCenter.offset(random.nextInt(ARCHIVE_HALF * 2 - 1) - (ARCHIVE_HALF - 1), 0,
					random.nextInt(ARCHIVE_HALF * 2 - 1) - (ARCHIVE_HALF - 1));
			if (world.getBlockState(pos).isAir()) {
				world.setBlock(pos, random.nextBoolean() ? Blocks.LECTERN.defaultBlockState()
						: Blocks.REDSTONE_LAMP.defaultBlockState(), Block.UPDATE_CLIENTS);
			}
		}
	}

	/**
	 * Scatters up to 18 cobwebs, infected honey, infected honeycomb or shroomlights at y 0 or 1 of
	 * the breach. Each goes only into air standing on a face that is sturdy on top, and three
	 * parasitic hives are tried afterward.
	 */
	private static void decorateLowerBreach(ChunkSafeGen world, BlockPos breachCenter, RandomSource random) {
		for (int i = 0; i < 18; i++) {
			BlockPos pos = breachCenter.offset(random.nextInt(BREACH_HALF * 2 - 1) - (BREACH_HALF - 1),
					random.nextInt(2), random.nextInt(BREACH_HALF * 2 - 1) - (BREACH_HALF - 1));
			if (world.getBlockState(pos).isAir() && world.getBlockState(pos.below()).isFaceSturdy(world, pos.below(),
					Direction.UP)) {
				world.setBlock(pos, pickState(random, Blocks.COBWEB.defaultBlockState(),
						ModBlocks.INFECTED_HONEY_BLOCK.defaultBlockState(),
						ModBlocks.INFECTED_HONEYCOMB_BLOCK.defaultBlockState(),
						Blocks.SHROOMLIGHT.defaultBlockState()), Block.UPDATE_CLIENTS);
			}
		}

		// The hives are tried after the scatter, so a hive is skipped when a scattered block
		// already took its cell; placeHiveIfAir's result is not used.
		placeHiveIfAir(world, breachCenter.offset(0, 1, 0), ModBlocks.PARASITIC_HIVE.defaultBlockState(), random);
		placeHiveIfAir(world, breachCenter.offset(-2, 1, -1), ModBlocks.PARASITIC_HIVE.defaultBlockState(), random);
		placeHiveIfAir(world, breachCenter.offset(2, 1, 1), ModBlocks.PARASITIC_HIVE.defaultBlockState(), random);
	}

	/**
	 * Runs four passes per theme: random floor patches, trees with hives, ground plants and low
	 * decor. Trees come before plants and decor, so the clear-column check in canPlaceTreeBase
	 * sees only what the floor pass and earlier trees left. Only the tree pass's hive positions
	 * are returned.
	 */
	private static List<BlockPos> decorateWing(ChunkSafeGen world, BlockPos wingCenter, WingTheme theme,
			RandomSource random) {
		int floorAttempts = 60;
		int plantAttempts = 35;
		int decorAttempts = 35;

		return switch (theme) {
			case CRIMSON -> {
				fillWingFloor(world, wingCenter, floorAttempts, random,
						Blocks.CRIMSON_NYLIUM.defaultBlockState(), Blocks.NETHER_WART_BLOCK.defaultBlockState(),
						Blocks.MAGMA_BLOCK.defaultBlockState());
				List<BlockPos> nests = placeWingTrees(world, wingCenter, theme, random, ModBlocks.CRIMSON_HIVE.defaultBlockState());
				scatterWingPlants(world, wingCenter, plantAttempts, random, Blocks.CRIMSON_FUNGUS.defaultBlockState(),
						Blocks.CRIMSON_ROOTS.defaultBlockState());
				scatterWingDecor(world, wingCenter, decorAttempts, random, Blocks.SHROOMLIGHT.defaultBlockState(),
						Blocks.NETHER_WART_BLOCK.defaultBlockState(), Blocks.WEEPING_VINES.defaultBlockState(),
						ModBlocks.CRIMSON_HONEY_BLOCK.defaultBlockState(),
						ModBlocks.CRIMSON_HONEYCOMB_BLOCK.defaultBlockState());
				yield nests;
			}
			case WARPED -> {
				fillWingFloor(world, wingCenter, floorAttempts, random,
						Blocks.WARPED_NYLIUM.defaultBlockState(), Blocks.WARPED_WART_BLOCK.defaultBlockState(),
						Blocks.SHROOMLIGHT.defaultBlockState());
				List<BlockPos> nests = placeWingTrees(world, wingCenter, theme, random, ModBlocks.WARPED_HIVE.defaultBlockState());
				scatterWingPlants(world, wingCenter, plantAttempts, random, Blocks.WARPED_FUNGUS.defaultBlockState(),
						Blocks.NETHER_SPROUTS.defaultBlockState());
				scatterWingDecor(world, wingCenter, decorAttempts, random, Blocks.SHROOMLIGHT.defaultBlockState(),
						Blocks.WARPED_WART_BLOCK.defaultBlockState(), Blocks.TWISTING_VINES.defaultBlockState(),
						ModBlocks.WARPED_HONEY_BLOCK.defaultBlockState(),
						ModBlocks.WARPED_HONEYCOMB_BLOCK.defaultBlockState());
				yield nests;
			}
			case VOID -> {
				fillWingFloor(world, wingCenter, floorAttempts, random,
						Blocks.END_STONE.defaultBlockState(), Blocks.PURPUR_BLOCK.defaultBlockState(),
						Blocks.OBSIDIAN.defaultBlockState());
				List<BlockPos> nests = placeWingTrees(world, wingCenter, theme, random, ModBlocks.VOID_HIVE.defaultBlockState());
				// The void and parasitic wings use their own plant attempt counts, 28 and 40,
				// instead of the shared 35.
				scatterWingPlants(world, wingCenter, 28, random, Blocks.CHORUS_FLOWER.defaultBlockState(),
						Blocks.CHORUS_PLANT.defaultBlockState());
				scatterWingDecor(world, wingCenter, decorAttempts, random, Blocks.END_ROD.defaultBlockState(),
						Blocks.PURPUR_PILLAR.defaultBlockState(), Blocks.CRYING_OBSIDIAN.defaultBlockState(),
						ModBlocks.VOID_HONEY_BLOCK.defaultBlockState(),
						ModBlocks.VOID_HONEYCOMB_BLOCK.defaultBlockState());
				yield nests;
			}
			case PARASITIC -> {
				fillWingFloor(world, wingCenter, floorAttempts, random,
						ModBlocks.INFECTED_DIRT.defaultBlockState(),
						ModBlocks.INFECTED_GRASS_BLOCK.defaultBlockState(),
						ModBlocks.INFECTED_HONEYCOMB_BLOCK.defaultBlockState(),
						Blocks.MOSS_BLOCK.defaultBlockState());
				List<BlockPos> nests = placeWingTrees(world, wingCenter, theme, random,
						ModBlocks.PARASITIC_HIVE.defaultBlockState());
				scatterWingPlants(world, wingCenter, 40, random, ModBlocks.INFECTED_DANDELION.defaultBlockState(),
						ModBlocks.INFECTED_POPPY.defaultBlockState(),
						ModBlocks.INFECTED_AZURE_BLUET.defaultBlockState(),
						ModBlocks.WEEPING_HONEYCOMB_VINE.defaultBlockState(),
						ModBlocks.INFECTED_OAK_LEAVES.defaultBlockState().setValue(BlockStateProperties.PERSISTENT, true));
				scatterWingDecor(world, wingCenter, decorAttempts, random, Blocks.COBWEB.defaultBlockState(),
						ModBlocks.INFECTED_HONEY_BLOCK.defaultBlockState(),
						ModBlocks.INFECTED_HONEYCOMB_BLOCK.defaultBlockState(),
						Blocks.MOSS_CARPET.defaultBlockState());
				yield nests;
			}
		};
	}

	/**
	 * Tries to grow 2 or 3 trees at random spots, allowing 12 tries per target tree, so a target
	 * of 3 gets at most 36 tries. A tree counts toward the target once its trunk stands, even when
	 * no hive could be hung on it. The returned list can therefore be shorter than treesPlaced, or
	 * empty.
	 */
	private static List<BlockPos> placeWingTrees(ChunkSafeGen world, BlockPos wingCenter, WingTheme theme,
			RandomSource random, BlockState hiveState) {
		List<BlockPos> placedNests = new ArrayList<>();
		int treeTarget = 2 + random.nextInt(2);
		// WING_HALF - 4 = 4, so tx and tz come from nextInt(9) - 4 and range -4..4, keeping trunks
		// at least four blocks from the walls at ±8.
		int spread = Math.max(2, WING_HALF - 4);
		int attempts = 0;
		int maxAttempts = treeTarget * 12;
		int treesPlaced = 0;
		while (treesPlaced < treeTarget && attempts < maxAttempts) {
			attempts++;
			int tx = random.nextInt(spread * 2 + 1) - spread;
			int tz = random.nextInt(spread * 2 + 1) - spread;
			BlockPos treeBase = wingCenter.offset(tx, 0, tz);
			if (!canPlaceTreeBase(world, treeBase, theme)) {
				continue;
			}

			int trunkHeight = switch (theme) {
				case CRIMSON -> NetherStemTreeGen.placeCrimsonTrunkAndCanopy(world, treeBase, random);
				case WARPED -> NetherStemTreeGen.placeWarpedTrunkAndCanopy(world, treeBase, random);
				case VOID -> placeChorusStem(world, treeBase, random);
				case PARASITIC -> placeOakTrunkAndCanopy(world, treeBase, random);
			};
			// A non-positive height counts as a failed tree: it gets no hive and does not count
			// toward the target, but its try is still used up.
			if (trunkHeight <= 0) {
				continue;
			}

			BlockPos hivePos = placeHiveOnAnchor(world, treeBase, trunkHeight, hiveState, random);
			if (hivePos != null) {
				placedNests.add(hivePos);
			}
			treesPlaced++;
		}
		return placedNests;
	}

	/**
	 * Accepts a base only when the base cell and the theme's clearance above it are air and the
	 * block below is sturdy on top. For nether trees, with the base at wing y 0 and a clearance of
	 * 7, cells y 0..7 must be open, all below the ceiling at 9.
	 */
	private static boolean canPlaceTreeBase(ChunkSafeGen world, BlockPos base, WingTheme theme) {
		if (!world.getBlockState(base).isAir()) {
			return false;
		}
		int clearance = switch (theme) {
			case CRIMSON, WARPED -> 7;
			case VOID -> 5;
			case PARASITIC -> 6;
		};
		for (int y = 1; y <= clearance; y++) {
			if (!world.getBlockState(base.above(y)).isAir()) {
				return false;
			}
		}
		return world.getBlockState(base.below()).isFaceSturdy(world, base.below(), Direction.UP);
	}

	/**
	 * Tries the four horizontal sides in shuffled order and, on each side, trunk heights from
	 * preferredY down to 1. It looks for a cell beside the trunk that is air, has air below it and
	 * passes NestWorldGenHelper's dry check. For a trunk of 4, preferredY is 3, so up to 12 cells
	 * are tried before null is returned.
	 */
	private static BlockPos placeHiveOnAnchor(ChunkSafeGen world, BlockPos treeBase, int trunkHeight,
			BlockState hiveState, RandomSource random) {
		Direction[] sides = Direction.Plane.HORIZONTAL.shuffledCopy(random).toArray(Direction[]::new);
		// Aims one below the trunk top; the max with 1 keeps height 1 in range for very short
		// trunks.
		int preferredY = Math.max(1, trunkHeight - 1);
		for (Direction side : sides) {
			for (int hiveY = preferredY; hiveY >= 1; hiveY--) {
				BlockPos logPos = treeBase.above(hiveY);
				BlockPos hivePos = logPos.relative(side);
				if (!world.getBlockState(hivePos).isAir() || !world.getBlockState(hivePos.below()).isAir()) {
					continue;
				}
				// Only place nests in dry cells.
				if (!NestWorldGenHelper.isDryNestCell(world, hivePos)) {
					continue;
				}
				// For a parasitic hive without infected leaves above (as the helper reports), a
				// persistent leaf block at distance 1 is written over the hive cell before the
				// attach check, so that leaf stays even when the check rejects the cell and the
				// search moves on.
				if (hiveState.is(ModBlocks.PARASITIC_HIVE)
						&& !NestWorldGenHelper.hasInfectedLeavesAbove(world, hivePos)) {
					world.setBlock(hivePos.above(), ModBlocks.INFECTED_OAK_LEAVES.defaultBlockState()
							.setValue(BlockStateProperties.PERSISTENT, true)
							.setValue(BlockStateProperties.DISTANCE, 1), Block.UPDATE_CLIENTS);
				}
				// Only parasitic hives must pass canAttachBesideAnchor; any other hive goes into
				// the first cell that passed the earlier checks.
				if (!hiveState.is(ModBlocks.PARASITIC_HIVE)
						|| NestWorldGenHelper.canAttachBesideAnchor(world, hivePos, logPos)) {
					Direction facing = NestWorldGenHelper.facingAwayFromAnchor(hivePos, logPos, random);
					world.setBlock(hivePos, hiveState.setValue(BeehiveBlock.FACING, facing), Block.UPDATE_CLIENTS);
					return hivePos;
				}
			}
		}
		return null;
	}

	/**
	 * Grows a trunk of 3 or 4 infected logs from the base up, then a canopy centered one block
	 * above the last log. The canopy is a 5 by 5 layer minus its corners at the top-log level and
	 * at the level above, plus a 3 by 3 cap over that. Returns the trunk height for hive
	 * placement.
	 */
	private static int placeOakTrunkAndCanopy(ChunkSafeGen world, BlockPos base, RandomSource random) {
		int trunkHeight = 3 + random.nextInt(2);
		BlockState log = ModBlocks.INFECTED_LOG.defaultBlockState();
		for (int y = 0; y < trunkHeight; y++) {
			world.setBlock(base.above(y), log, Block.UPDATE_CLIENTS);
		}

		BlockPos top = base.above(trunkHeight);
		BlockState leaves = ModBlocks.INFECTED_OAK_LEAVES.defaultBlockState()
				.setValue(BlockStateProperties.PERSISTENT, true);
		for (int dx = -2; dx <= 2; dx++) {
			for (int dz = -2; dz <= 2; dz++) {
				if (Math.abs(dx) == 2 && Math.abs(dz) == 2) {
					continue;
				}
				for (int dy = -1; dy <= 1; dy++) {
					if (dy == 1 && (Math.abs(dx) > 1 || Math.abs(dz) > 1)) {
						continue;
					}
					BlockPos leafPos = top.offset(dx, dy, dz);
					// Leaves go only into air, so the top log inside the lowest canopy layer is
					// kept; for a height of 4 the logs fill y 0..3 and the canopy spans y 3..5.
					// Each new leaf has a 6% chance of a vine hanging in the air below it.
					if (world.getBlockState(leafPos).isAir()) {
						world.setBlock(leafPos, leaves, Block.UPDATE_CLIENTS);
						if (random.nextFloat() < 0.06F && world.getBlockState(leafPos.below()).isAir()) {
							world.setBlock(leafPos.below(), ModBlocks.WEEPING_HONEYCOMB_VINE.defaultBlockState(), Block.UPDATE_CLIENTS);
						}
					}
				}
			}
		}
		return trunkHeight;
	}

	/**
	 * Stacks 3 or 4 chorus plant blocks with a flower on top, then adds 2 or 3 one-block side
	 * branches in distinct shuffled directions, each with a flower beyond it. Branches and flowers
	 * go only into air, and the stem height is returned so a hive can hang beside it.
	 */
	private static int placeChorusStem(ChunkSafeGen world, BlockPos base, RandomSource random) {
		int height = 3 + random.nextInt(2);
		for (int y = 0; y < height; y++) {
			world.setBlock(base.above(y), Blocks.CHORUS_PLANT.defaultBlockState(), Block.UPDATE_CLIENTS);
		}
		BlockPos top = base.above(height);
		world.setBlock(top, Blocks.CHORUS_FLOWER.defaultBlockState(), Block.UPDATE_CLIENTS);

		Direction[] branches = Direction.Plane.HORIZONTAL.shuffledCopy(random).toArray(Direction[]::new);
		int branchCount = 2 + random.nextInt(2);
		for (int i = 0; i < branchCount && i < branches.length; i++) {
			Direction direction = branches[i];
			// The branch height is 1 + nextInt(height - 1), so for a stem of 4 it falls on y 1..3
			// and never on the base cell; the max with 1 keeps the bound positive.
			BlockPos branchBase = base.above(1 + random.nextInt(Math.max(1, height - 1)));
			BlockPos branchPos = branchBase.relative(direction);
			if (world.getBlockState(branchPos).isAir()) {
				world.setBlock(branchPos, Blocks.CHORUS_PLANT.defaultBlockState(), Block.UPDATE_CLIENTS);
				BlockPos branchFlowerPos = branchPos.relative(direction);
				if (world.getBlockState(branchFlowerPos).isAir()) {
					world.setBlock(branchFlowerPos, Blocks.CHORUS_FLOWER.defaultBlockState(), Block.UPDATE_CLIENTS);
				}
			}
		}
		return height;
	}

	/**
	 * Splits 10 bees across the wing's hives as evenly as integer division allows, giving each of
	 * the first remainder hives one extra: 3 hives get 4, 3 and 3, and 4 hives get 3, 3, 2 and 2.
	 * An empty list returns early, which also avoids dividing by zero.
	 */
	private static void applyWingRoomPrefill(ChunkSafeGen world, List<BlockPos> placedNests) {
		if (placedNests.isEmpty()) {
			return;
		}

		int totalBees = 10;
		int nestCount = placedNests.size();
		int baseBeesPerNest = totalBees / nestCount;
		int remainder = totalBees % nestCount;

		for (int i = 0; i < nestCount; i++) {
			BlockPos hivePos = placedNests.get(i);
			// A hive that ChunkSafeGen does not allow, or whose cell now reads as air, is skipped
			// without passing its share on, so fewer than 10 bees may be assigned in total.
			if (!world.allows(hivePos)) {
				continue;
			}
			int beeCount = baseBeesPerNest + (i < remainder ? 1 : 0);
			BlockState hiveState = world.getBlockState(hivePos);
			if (hiveState.isAir()) {
				continue;
			}
			world.setBlock(hivePos, LabHivePrefillHelper.withPendingPrefill(hiveState, beeCount), Block.UPDATE_CLIENTS);
		}
	}

	/**
	 * Each call builds a new array, and skinRoom draws from it uniformly for every floor cell
	 * inside the walls.
	 */
	private static BlockState[] getWingFloorPalette(WingTheme theme) {
		return switch (theme) {
			case CRIMSON -> new BlockState[]{
					Blocks.CRIMSON_NYLIUM.defaultBlockState(),
					Blocks.NETHER_WART_BLOCK.defaultBlockState(),
					ModBlocks.CRIMSON_HONEYCOMB_BLOCK.defaultBlockState()
			};
			case WARPED -> new BlockState[]{
					Blocks.WARPED_NYLIUM.defaultBlockState(),
					Blocks.WARPED_WART_BLOCK.defaultBlockState(),
					ModBlocks.WARPED_HONEYCOMB_BLOCK.defaultBlockState()
			};
			case VOID -> new BlockState[]{
					Blocks.END_STONE.defaultBlockState(),
					Blocks.PURPUR_BLOCK.defaultBlockState(),
					Blocks.OBSIDIAN.defaultBlockState(),
					ModBlocks.VOID_HONEYCOMB_BLOCK.defaultBlockState()
			};
			case PARASITIC -> new BlockState[]{
					ModBlocks.INFECTED_GRASS_BLOCK.defaultBlockState(),
					ModBlocks.INFECTED_DIRT.defaultBlockState(),
					ModBlocks.INFECTED_HONEYCOMB_BLOCK.defaultBlockState()
			};
		};
	}

	private static BlockState[] getWingWallPalette(WingTheme theme) {
		return switch (theme) {
			case CRIMSON -> new BlockState[]{
					Blocks.CRIMSON_STEM.defaultBlockState(),
					Blocks.CRIMSON_HYPHAE.defaultBlockState(),
					Blocks.NETHER_WART_BLOCK.defaultBlockState(),
					ModBlocks.CRIMSON_HONEYCOMB_BLOCK.defaultBlockState()
			};
			case WARPED -> new BlockState[]{
					Blocks.WARPED_STEM.defaultBlockState(),
					Blocks.WARPED_HYPHAE.defaultBlockState(),
					Blocks.WARPED_WART_BLOCK.defaultBlockState(),
					ModBlocks.WARPED_HONEYCOMB_BLOCK.defaultBlockState()
			};
			case VOID -> new BlockState[]{
					Blocks.END_STONE_BRICKS.defaultBlockState(),
					Blocks.PURPUR_BLOCK.defaultBlockState(),
					Blocks.CRYING_OBSIDIAN.defaultBlockState(),
					ModBlocks.VOID_HONEYCOMB_BLOCK.defaultBlockState()
			};
			case PARASITIC -> new BlockState[]{
					Blocks.MOSSY_STONE_BRICKS.defaultBlockState(),
					ModBlocks.INFECTED_LOG.defaultBlockState(),
					ModBlocks.INFECTED_HONEYCOMB_BLOCK.defaultBlockState()
			};
		};
	}

	private static BlockState[] getWingCeilingPalette(WingTheme theme) {
		return switch (theme) {
			case CRIMSON -> new BlockState[]{
					Blocks.SHROOMLIGHT.defaultBlockState(),
					Blocks.NETHER_WART_BLOCK.defaultBlockState()
			};
			case WARPED -> new BlockState[]{
					Blocks.SHROOMLIGHT.defaultBlockState(),
					Blocks.WARPED_WART_BLOCK.defaultBlockState()
			};
			case VOID -> new BlockState[]{
					Blocks.END_STONE_BRICKS.defaultBlockState(),
					Blocks.END_ROD.defaultBlockState().setValue(BlockStateProperties.FACING, Direction.DOWN)
			};
			case PARASITIC -> new BlockState[]{
					ModBlocks.INFECTED_OAK_LEAVES.defaultBlockState().setValue(BlockStateProperties.PERSISTENT, true),
					ModBlocks.INFECTED_HONEYCOMB_BLOCK.defaultBlockState()
			};
		};
	}

	/**
	 * Overwrites random floor cells at y -1 within ±7 of the wing center, which covers the whole
	 * floor inside the walls, with no check at all. A repeated pick simply rewrites the same cell,
	 * so fewer distinct cells change than there are attempts.
	 */
	private static void fillWingFloor(ChunkSafeGen world, BlockPos wingCenter, int attempts, RandomSource random,
			BlockState... states) {
		int spread = WING_HALF - 1;
		for (int i = 0; i < attempts; i++) {
			BlockPos pos = wingCenter.offset(random.nextInt(spread * 2 + 1) - spread, -1,
					random.nextInt(spread * 2 + 1) - spread);
			world.setBlock(pos, pickState(random, states), Block.UPDATE_CLIENTS);
		}
	}

	/**
	 * Places only at y 0, on air standing on a face that is sturdy on top, anywhere in the ±7
	 * interior.
	 */
	private static void scatterWingPlants(ChunkSafeGen world, BlockPos wingCenter, int attempts, RandomSource random,
			BlockState... states) {
		int spread = WING_HALF - 1;
		for (int i = 0; i < attempts; i++) {
			BlockPos pos = wingCenter.offset(random.nextInt(spread * 2 + 1) - spread, 0,
					random.nextInt(spread * 2 + 1) - spread);
			if (world.getBlockState(pos).isAir() && world.getBlockState(pos.below()).isFaceSturdy(world, pos.below(),
					Direction.UP)) {
				world.setBlock(pos, pickState(random, states), Block.UPDATE_CLIENTS);
			}
		}
	}

	/**
	 * Works like scatterWingPlants but at a random height of 0..3 (nextInt(WING_HEIGHT - 4)), so
	 * decor can also land on trunks, earlier decor or any other block with a sturdy top.
	 */
	private static void scatterWingDecor(ChunkSafeGen world, BlockPos wingCenter, int attempts, RandomSource random,
			BlockState... states) {
		int spread = WING_HALF - 1;
		for (int i = 0; i < attempts; i++) {
			int y = random.nextInt(WING_HEIGHT - 4);
			BlockPos pos = wingCenter.offset(random.nextInt(spread * 2 + 1) - spread, y,
					random.nextInt(spread * 2 + 1) - spread);
			if (world.getBlockState(pos).isAir() && world.getBlockState(pos.below()).isFaceSturdy(world, pos.below(),
					Direction.UP)) {
				world.setBlock(pos, pickState(random, states), Block.UPDATE_CLIENTS);
			}
		}
	}

	/**
	 * Walks from start toward end one block at a time, moving x and z together by their signs; y
	 * never changes. The loop stops only when the cursor lands exactly on end, which every leg
	 * here does, because each leg is level and changes only x or only z. The end cell is carved
	 * after the loop, since the loop exits before reaching it.
	 */
	private static void carveCorridor(ChunkSafeGen world, BlockPos start, BlockPos end, RandomSource random) {
		int xStep = Integer.compare(end.getX(), start.getX());
		int zStep = Integer.compare(end.getZ(), start.getZ());

		BlockPos.MutableBlockPos cursor = start.mutable();
		int step = 0;
		while (!cursor.equals(end)) {
			carve3x4Tunnel(world, cursor.immutable(), random);
			// Hangs a lamp on steps 2, 7, 12 and so on: every fifth block, starting two blocks
			// from the leg's start.
			if (step % 5 == 2) {
				placeCorridorLight(world, cursor.immutable());
			}
			cursor.move(xStep, 0, zStep);
			step++;
		}
		carve3x4Tunnel(world, end, random);
	}

	/**
	 * The lamp sits at height 3, the top layer of the tunnel, and only goes in when that cell is
	 * still air.
	 */
	private static void placeCorridorLight(ChunkSafeGen world, BlockPos center) {
		BlockPos lampPos = center.above(3);
		if (world.getBlockState(lampPos).isAir()) {
			world.setBlock(lampPos, Blocks.REDSTONE_LAMP.defaultBlockState(), Block.UPDATE_CLIENTS);
		}
	}

	/**
	 * Cuts a 3 by 3 footprint that is 4 blocks tall (y 0..3) around center, and lays a floor
	 * accent under each column.
	 */
	private static void carve3x4Tunnel(ChunkSafeGen world, BlockPos center, RandomSource random) {
		for (int dx = -1; dx <= 1; dx++) {
			for (int dz = -1; dz <= 1; dz++) {
				for (int dy = 0; dy <= 3; dy++) {
					world.setBlock(center.offset(dx, dy, dz), Blocks.CAVE_AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
				}
				setFloorAccent(world, center.offset(dx, -1, dz), random);
			}
		}
	}

	/**
	 * The first pass makes 600 picks with x and z from nextInt(60) - 30, which is -30..29, and y
	 * from -7..14. These bounds never reach the outer faces at ±32, -8 or 16, so the outside of
	 * the shell stays whole. Stone brick, deepslate brick and deepslate tile cells become air 18%
	 * of the time, otherwise cracked bricks 40% of the time (about 33% overall). Air cells become
	 * cobweb 7% of the time.
	 */
	private static void addBreakoutDamage(ChunkSafeGen world, BlockPos center, RandomSource random) {
		int halfRange = LAB_HALF - 2;
		int vertRange = LAB_TOP - LAB_BOTTOM - 2;

		for (int i = 0; i < 600; i++) {
			BlockPos pos = center.offset(random.nextInt(2 * halfRange) - halfRange,
					random.nextInt(vertRange) + LAB_BOTTOM + 1,
					random.nextInt(2 * halfRange) - halfRange);

			BlockState state = world.getBlockState(pos);
			if (state.is(Blocks.STONE_BRICKS) || state.is(Blocks.DEEPSLATE_BRICKS) || state.is(Blocks.DEEPSLATE_TILES)) {
				if (random.nextDouble() < 0.18) {
					world.setBlock(pos, Blocks.CAVE_AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
				} else if (random.nextDouble() < 0.4) {
					world.setBlock(pos, Blocks.CRACKED_STONE_BRICKS.defaultBlockState(), Block.UPDATE_CLIENTS);
				}
			} else if (state.isAir() && random.nextDouble() < 0.07) {
				world.setBlock(pos, Blocks.COBWEB.defaultBlockState(), Block.UPDATE_CLIENTS);
			}
		}

		// The second pass makes 160 picks within -28..27 horizontally and -4..5 vertically, adding
		// infected honeycomb, cobweb or infected honey to air cells that stand on a face sturdy on
		// top.
		int scatterRange = LAB_HALF - 4;
		for (int i = 0; i < 160; i++) {
			BlockPos pos = center.offset(random.nextInt(2 * scatterRange) - scatterRange,
					random.nextInt(10) - 4,
					random.nextInt(2 * scatterRange) - scatterRange);
			if (world.getBlockState(pos).isAir() && world.getBlockState(pos.below()).isFaceSturdy(world,
					pos.below(), Direction.UP)) {
				world.setBlock(pos, pickState(random,
						ModBlocks.INFECTED_HONEYCOMB_BLOCK.defaultBlockState(),
						Blocks.COBWEB.defaultBlockState(),
						ModBlocks.INFECTED_HONEY_BLOCK.defaultBlockState()), Block.UPDATE_CLIENTS);
			}
		}
	}

	/**
	 * Uses the same x and z range as the damage pass. The first loop makes 250 picks that turn
	 * stone bricks or deepslate bricks mossy 30% of the time, otherwise into moss 12% of the time
	 * (8.4% overall); cracked bricks and tiles are left alone.
	 */
	private static void addAgingDecor(ChunkSafeGen world, BlockPos center, RandomSource random) {
		int halfRange = LAB_HALF - 2;
		int vertRange = LAB_TOP - LAB_BOTTOM - 2;

		for (int i = 0; i < 250; i++) {
			BlockPos pos = center.offset(random.nextInt(2 * halfRange) - halfRange,
					random.nextInt(vertRange) + LAB_BOTTOM + 1,
					random.nextInt(2 * halfRange) - halfRange);
			BlockState state = world.getBlockState(pos);
			if (state.is(Blocks.STONE_BRICKS) || state.is(Blocks.DEEPSLATE_BRICKS)) {
				if (random.nextFloat() < 0.3F) {
					world.setBlock(pos, Blocks.MOSSY_STONE_BRICKS.defaultBlockState(), Block.UPDATE_CLIENTS);
				} else if (random.nextFloat() < 0.12F) {
					world.setBlock(pos, Blocks.MOSS_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
				}
			}
		}

		// The +3 shifts this loop to y -5..16. Only air cells under a block whose bottom face is
		// sturdy get iron bars, and 30% of those also get a redstone lamp hanging below when that
		// cell is air.
		for (int i = 0; i < 100; i++) {
			BlockPos pos = center.offset(random.nextInt(2 * halfRange) - halfRange,
					random.nextInt(vertRange) + LAB_BOTTOM + 3,
					random.nextInt(2 * halfRange) - halfRange);
			if (!world.getBlockState(pos).isAir()) {
				continue;
			}
			if (world.getBlockState(pos.above()).isFaceSturdy(world, pos.above(), Direction.DOWN)) {
				world.setBlock(pos, Blocks.IRON_BARS.defaultBlockState(), Block.UPDATE_CLIENTS);
				if (random.nextFloat() < 0.3F && world.getBlockState(pos.below()).isAir()) {
					world.setBlock(pos.below(), Blocks.REDSTONE_LAMP.defaultBlockState(), Block.UPDATE_CLIENTS);
				}
			}
		}

		// The last 150 picks, over y -7..14, lay moss carpet on air cells that sit on a face
		// sturdy on top.
		for (int i = 0; i < 150; i++) {
			BlockPos pos = center.offset(random.nextInt(2 * halfRange) - halfRange,
					random.nextInt(vertRange) + LAB_BOTTOM + 1,
					random.nextInt(2 * halfRange) - halfRange);
			if (world.getBlockState(pos).isAir() && world.getBlockState(pos.below()).isFaceSturdy(world, pos.below(),
					Direction.UP)) {
				world.setBlock(pos, Blocks.MOSS_CARPET.defaultBlockState(), Block.UPDATE_CLIENTS);
			}
		}
	}

	/**
	 * Throws up to 40 cobwebs or infected honey blocks into air within x and z -5..4 and y -3..4
	 * of the center. It then tries four parasitic hives. Three sit at y -3 between (0, 11) and
	 * (±2, 13), inside the breach room centered at (0, -4, 12). The fourth goes at the hub center
	 * in the shaft, unless the scatter filled that cell first.
	 */
	private static void placeCoreSetPieces(ChunkSafeGen world, BlockPos center, RandomSource random) {
		for (int i = 0; i < 40; i++) {
			BlockPos pos = center.offset(random.nextInt(10) - 5, random.nextInt(8) - 3, random.nextInt(10) - 5);
			if (world.getBlockState(pos).isAir()) {
				world.setBlock(pos, random.nextBoolean() ? Blocks.COBWEB.defaultBlockState()
						: ModBlocks.INFECTED_HONEY_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
			}
		}

		placeHiveIfAir(world, center.offset(0, -3, 11), ModBlocks.PARASITIC_HIVE.defaultBlockState(), random);
		placeHiveIfAir(world, center.offset(-2, -3, 13), ModBlocks.PARASITIC_HIVE.defaultBlockState(), random);
		placeHiveIfAir(world, center.offset(2, -3, 13), ModBlocks.PARASITIC_HIVE.defaultBlockState(), random);
		placeHiveIfAir(world, center.offset(0, 0, 0), ModBlocks.PARASITIC_HIVE.defaultBlockState(), random);
	}

	/**
	 * Puts the lab chest at the archive center, fills it, then adds the notes, so the notes are
	 * written into the already filled inventory.
	 */
	private static void placeLabLoot(ChunkSafeGen world, BlockPos center, RandomSource random) {
		BlockPos chestPos = center.offset(0, 4, -12);
		world.setBlock(chestPos, Blocks.CHEST.defaultBlockState(), Block.UPDATE_CLIENTS);
		fillBreakoutLabContainer(world, chestPos, random);
		placeReadableLabNotes(world, chestPos);
	}

	/**
	 * Does nothing unless the cell holds a randomizable container block entity and the
	 * ChunkSafeGen level is a ServerLevel; a cell without such a block entity simply gets no loot.
	 * Otherwise it looks up the telmeza chests/breakout_lab table from the server's reloadable
	 * registries and fills the container using chest context parameters, with the origin at the
	 * block's center.
	 */
	private static void fillBreakoutLabContainer(ChunkSafeGen world, BlockPos pos, RandomSource random) {
		if (!(world.getBlockEntity(pos) instanceof RandomizableContainerBlockEntity lootable)) {
			return;
		}
		if (!(world.getLevel() instanceof ServerLevel serverLevel)) {
			return;
		}

		// The seed is drawn from the shared random source, so each fill also advances the sequence
		// that later passes use.
		long seed = random.nextLong();
		ResourceKey<LootTable> key = ResourceKey.create(Registries.LOOT_TABLE,
				Identifier.fromNamespaceAndPath("telmeza", "chests/breakout_lab"));
		LootTable lootTable = serverLevel.getServer().reloadableRegistries().getLootTable(key);
		LootParams params = new LootParams.Builder(serverLevel)
				.withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos))
				.create(LootContextParamSets.CHEST);
		lootTable.fill(lootable, params, seed);
	}

	/**
	 * Skips cells ChunkSafeGen does not allow. For any Container found there, slot 13 always
	 * receives the lab notes, replacing any loot in that slot, while slot 11 gets the dossier only
	 * when the loot left it empty.
	 */
	private static void placeReadableLabNotes(ChunkSafeGen world, BlockPos chestPos) {
		if (!world.allows(chestPos)) {
			return;
		}
		BlockEntity blockEntity = world.getBlockEntity(chestPos);
		if (blockEntity instanceof Container container) {
			container.setItem(13, GuideBookHelper.getBreakoutLabNotes());
			if (container.getItem(11).isEmpty()) {
				container.setItem(11, GuideBookHelper.getVariantDossier());
			}
		}
	}

	/**
	 * Places the hive, with a facing from chooseFacingTowardAir, only when the cell is air, and
	 * reports whether it did; the callers here ignore that result.
	 */
	private static boolean placeHiveIfAir(ChunkSafeGen world, BlockPos pos, BlockState state,
			RandomSource random) {
		if (world.getBlockState(pos).isAir()) {
			Direction facing = chooseFacingTowardAir(world, pos, random);
			world.setBlock(pos, state.setValue(BeehiveBlock.FACING, facing), Block.UPDATE_CLIENTS);
			return true;
		}
		return false;
	}

	/**
	 * Tries the four horizontal sides in shuffled order and returns the first side whose neighbor
	 * has an empty collision shape, so passable non-air blocks qualify as well as air. When all
	 * four sides are blocked it picks a random side.
	 */
	private static Direction chooseFacingTowardAir(ChunkSafeGen world, BlockPos pos, RandomSource random) {
		Direction[] shuffled = Direction.Plane.HORIZONTAL.shuffledCopy(random).toArray(Direction[]::new);
		for (Direction direction : shuffled) {
			BlockPos frontPos = pos.relative(direction);
			BlockState frontState = world.getBlockState(frontPos);
			if (frontState.getCollisionShape(world, frontPos).isEmpty()) {
				return direction;
			}
		}
		return Direction.Plane.HORIZONTAL.getRandomDirection(random);
	}

	/**
	 * Deepslate tiles 20% of the time, else deepslate bricks on 45% of the remaining 80% (36%
	 * overall), else stone bricks (44%); the damage pass later matches exactly these three.
	 */
	private static void setShellBlock(ChunkSafeGen world, BlockPos pos, RandomSource random) {
		if (random.nextDouble() < 0.2) {
			world.setBlock(pos, Blocks.DEEPSLATE_TILES.defaultBlockState(), Block.UPDATE_CLIENTS);
		} else if (random.nextDouble() < 0.45) {
			world.setBlock(pos, Blocks.DEEPSLATE_BRICKS.defaultBlockState(), Block.UPDATE_CLIENTS);
		} else {
			world.setBlock(pos, Blocks.STONE_BRICKS.defaultBlockState(), Block.UPDATE_CLIENTS);
		}
	}

	/**
	 * Each branch draws again, giving deepslate 25%, tuff 0.75 × 0.45 ≈ 33.8%, cobbled deepslate
	 * 0.75 × 0.55 × 0.65 ≈ 26.8% and stone the remaining ≈ 14.4%.
	 */
	private static void setInteriorMassBlock(ChunkSafeGen world, BlockPos pos, RandomSource random) {
		if (random.nextDouble() < 0.25) {
			world.setBlock(pos, Blocks.DEEPSLATE.defaultBlockState(), Block.UPDATE_CLIENTS);
		} else if (random.nextDouble() < 0.45) {
			world.setBlock(pos, Blocks.TUFF.defaultBlockState(), Block.UPDATE_CLIENTS);
		} else if (random.nextDouble() < 0.65) {
			world.setBlock(pos, Blocks.COBBLED_DEEPSLATE.defaultBlockState(), Block.UPDATE_CLIENTS);
		} else {
			world.setBlock(pos, Blocks.STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
		}
	}

	/**
	 * Infected dirt 20%, mossy stone bricks 0.8 × 0.35 = 28%, and the remaining 52% goes to
	 * setShellBlock's own split.
	 */
	private static void setFloorAccent(ChunkSafeGen world, BlockPos pos, RandomSource random) {
		if (random.nextDouble() < 0.2) {
			world.setBlock(pos, ModBlocks.INFECTED_DIRT.defaultBlockState(), Block.UPDATE_CLIENTS);
		} else if (random.nextDouble() < 0.35) {
			world.setBlock(pos, Blocks.MOSSY_STONE_BRICKS.defaultBlockState(), Block.UPDATE_CLIENTS);
		} else {
			setShellBlock(world, pos, random);
		}
	}

	/**
	 * Uniform choice by index; every caller here passes at least two states.
	 */
	private static BlockState pickState(RandomSource random, BlockState... states) {
		return states[random.nextInt(states.length)];
	}
}
