/*
 * Swaps infected block states for their plain forms in chunks that are already loaded, for a
 * dimension under containment. Both entry points share one per-block loop. scanAllLoadedChunksNow
 * walks every visible chunk at once. tick spreads the work out, scanning a bounded window of
 * chunks every configured interval and keeping a per-dimension cursor so each run continues where
 * the last stopped. Each matching block goes to MasterContainmentManager, which checks containment
 * again and performs the replacement.
 */
package com.telmeza.containment;

import com.telmeza.block.ModBlocks;
import com.telmeza.config.ModConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;

/**
 * Full chunk scans for containment mode (simple block-state replacement, no block entities required).
 */
public final class ContainmentHiveScan {

	/**
	 * Index into the visible chunk list where the next tick batch starts, keyed by dimension. It
	 * is reduced modulo the current list size on read because the list can shrink between runs.
	 */
	private static final Map<ResourceKey<Level>, Integer> CHUNK_SCAN_CURSOR = new HashMap<>();

	private ContainmentHiveScan() {
	}

	/**
	 * Scans every chunk currently in the visible map (all loaded columns for this level). Used on activation.
	 */
	public static void scanAllLoadedChunksNow(ServerLevel level) {
		if (!MasterContainmentManager.isDimensionContained(level)) {
			return;
		}
		ServerChunkCache chunks = level.getChunkSource();
		ChunkMap map = chunks.chunkMap;
		for (ChunkHolder holder : map.visibleChunkMap.values()) {
			ChunkPos chunkPos = holder.getPos();
			// Passing false means nothing is loaded or generated. Only chunks already at FULL come
			// back as LevelChunk, and the rest are skipped.
			ChunkAccess access = chunks.getChunk(chunkPos.x(), chunkPos.z(), ChunkStatus.FULL, false);
			if (access instanceof LevelChunk loaded) {
				scanChunkBlockStates(level, loaded);
			}
		}
	}

	public static void tick(ServerLevel level) {
		ModConfig.ConfigData config = ModConfig.get();
		// Clamped to at least 1 so the modulo never divides by zero. With 20, scanning runs only
		// at game times 0, 20, 40 and so on.
		int interval = Math.max(1, config.containmentLoadedChunkScanIntervalTicks);
		if (level.getGameTime() % interval != 0) {
			return;
		}

		int maxChunksPerScan = Math.max(1, config.containmentMaxChunksPerScan);
		ServerChunkCache chunks = level.getChunkSource();
		ChunkMap map = chunks.chunkMap;
		// Copied into a list so positions can be indexed. The cursor is a position in this order,
		// not a particular chunk.
		List<ChunkHolder> loadedChunks = new ArrayList<>(map.visibleChunkMap.values());
		int total = loadedChunks.size();
		if (total == 0) {
			return;
		}

		ResourceKey<Level> dimension = level.dimension();
		int cursor = CHUNK_SCAN_CURSOR.getOrDefault(dimension, 0) % total;
		// Example: total 10, max 4, stored cursor 8 scans indices 8, 9, 0 and 1, then stores (8 +
		// 4) % 10 = 2. With total 3 and max 4, each chunk is scanned once and the cursor stays
		// put.
		int scanCount = Math.min(maxChunksPerScan, total);

		for (int i = 0; i < scanCount; i++) {
			ChunkHolder holder = loadedChunks.get((cursor + i) % total);
			ChunkPos chunkPos = holder.getPos();

			// Only touch already-loaded chunk data. Never force-load or force-generate.
			ChunkAccess access = chunks.getChunk(chunkPos.x(), chunkPos.z(), ChunkStatus.FULL, false);
			if (access instanceof LevelChunk loaded) {
				scanChunkBlockStates(level, loaded);
			}
		}

		CHUNK_SCAN_CURSOR.put(dimension, (cursor + scanCount) % total);
	}

	/**
	 * Visits each of the 16 by 16 columns on every Y from getMinY up to but not including getMaxY,
	 * reusing one mutable position.
	 */
	private static void scanChunkBlockStates(ServerLevel level, LevelChunk chunk) {
		ChunkPos chunkPos = chunk.getPos();
		int minX = chunkPos.getMinBlockX();
		int minZ = chunkPos.getMinBlockZ();
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

		int minY = level.getMinY();
		int maxYExclusive = level.getMaxY();
		for (int y = minY; y < maxYExclusive; y++) {
			for (int x = 0; x < 16; x++) {
				for (int z = 0; z < 16; z++) {
					cursor.set(minX + x, y, minZ + z);
					BlockState state = chunk.getBlockState(cursor);
					if (isVariantHive(state)) {
						// The mutable cursor is passed on, and it changes on the next iteration.
						// The manager uses it only within the call.
						MasterContainmentManager.tryCleanseContainedHive(level, cursor, state);
					} else if (isInfectedGround(state)) {
						MasterContainmentManager.tryCleanseInfectedGround(level, cursor, state);
					}
				}
			}
		}
	}

	/**
	 * The same four hive blocks that tryCleanseContainedHive accepts.
	 */
	private static boolean isVariantHive(BlockState state) {
		return state.is(ModBlocks.PARASITIC_HIVE)
				|| state.is(ModBlocks.CRIMSON_HIVE)
				|| state.is(ModBlocks.WARPED_HIVE)
				|| state.is(ModBlocks.VOID_HIVE);
	}

	/**
	 * The five kinds that tryCleanseInfectedGround knows how to replace.
	 */
	private static boolean isInfectedGround(BlockState state) {
		return ModBlocks.isInfectedHoneycombBlock(state)
				|| ModBlocks.isInfectedHoneyBlock(state)
				|| state.is(ModBlocks.INFECTED_GRASS_BLOCK)
				|| state.is(ModBlocks.INFECTED_DIRT)
				|| state.is(ModBlocks.INFECTED_OAK_LEAVES);
	}
}
