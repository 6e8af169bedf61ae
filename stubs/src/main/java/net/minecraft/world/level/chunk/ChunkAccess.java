// Stand-in for Minecraft's ChunkAccess: one chunk column's block states, block entities and structure starts kept in maps over a flat terrain.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import org.jetbrains.annotations.Nullable;

public abstract class ChunkAccess implements BlockGetter {
    private static final int TERRAIN_TOP = 63;
    protected final ChunkPos chunkPos;
    protected final Level level;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<Structure, StructureStart> structureStarts = new LinkedHashMap<>();
    private int maxStoredY = Integer.MIN_VALUE;

    protected ChunkAccess(ChunkPos chunkPos, Level level) {
        this.chunkPos = chunkPos;
        this.level = level;
    }

    public ChunkPos getPos() {
        return chunkPos;
    }

    @Override
    public int getHeight() {
        return level.getHeight();
    }

    @Override
    public int getMinY() {
        return level.getMinY();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = states.get(pos);
        // Positions never set fall back to a fixed flat terrain: stone up to y 59, dirt from 60 to
        // 62 and grass at 63, or netherrack and end stone in those dimensions. A Minecraft chunk
        // reads its stored sections instead.
        return state != null ? state : terrainAt(pos.getY());
    }

    private BlockState terrainAt(int y) {
        if (y < getMinY() || y > TERRAIN_TOP) {
            return Blocks.AIR.defaultBlockState();
        }
        if (level.dimension() == Level.NETHER) {
            return Blocks.NETHERRACK.defaultBlockState();
        }
        if (level.dimension() == Level.END) {
            return Blocks.END_STONE.defaultBlockState();
        }
        if (y <= 59) {
            return Blocks.STONE.defaultBlockState();
        }
        return y < TERRAIN_TOP ? Blocks.DIRT.defaultBlockState() : Blocks.GRASS_BLOCK.defaultBlockState();
    }

    @Nullable
    public BlockState setBlockState(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) {
            return null;
        }
        BlockPos key = pos.immutable();
        states.put(key, state);
        if (!state.isAir()) {
            maxStoredY = Math.max(maxStoredY, key.getY());
        }
        BlockEntity existing = blockEntities.get(key);
        if (existing != null && (old.getBlock() != state.getBlock() || !(state.getBlock() instanceof EntityBlock))) {
            existing.setRemoved();
            blockEntities.remove(key);
            existing = null;
        }
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            if (existing == null) {
                BlockEntity created = entityBlock.newBlockEntity(key, state);
                if (created != null) {
                    setBlockEntity(created);
                }
            } else {
                existing.setBlockState(state);
            }
        }
        if (!level.isClientSide() && (flags & 1024) == 0) {
            state.onPlace(level, key, old, (flags & 64) != 0);
        }
        return old;
    }

    public int highestStoredY(int floor) {
        return Math.max(Math.max(maxStoredY, TERRAIN_TOP), floor);
    }

    public int getHeight(Heightmap.Types type, int x, int z) {
        return level.getHeight(type, chunkPos.getMinBlockX() + (x & 15), chunkPos.getMinBlockZ() + (z & 15)) - 1;
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos().immutable();
        blockEntity.setLevel(level);
        BlockEntity previous = blockEntities.put(pos, blockEntity);
        if (previous != null && previous != blockEntity) {
            previous.setRemoved();
        }
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) {
            removed.setRemoved();
        }
    }

    public Set<BlockPos> getBlockEntitiesPos() {
        return Set.copyOf(blockEntities.keySet());
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        return blockEntities;
    }

    public void setStartForStructure(Structure structure, StructureStart start) {
        structureStarts.put(structure, start);
    }

    public Map<Structure, StructureStart> getAllStarts() {
        return structureStarts;
    }

    @Nullable
    public CompoundTag getBlockEntityNbt(BlockPos pos) {
        return null;
    }

    public LevelChunkSection[] getSections() {
        // Each call builds fresh section views over this chunk, whereas Minecraft returns the
        // chunk's own stored array of sections.
        LevelChunkSection[] sections = new LevelChunkSection[getSectionsCount()];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = new LevelChunkSection(this, (getMinSectionY() + i) << 4);
        }
        return sections;
    }

    boolean hasOnlyAir(int baseY) {
        if (baseY <= TERRAIN_TOP) {
            return false;
        }
        for (Map.Entry<BlockPos, BlockState> entry : states.entrySet()) {
            int y = entry.getKey().getY();
            if (y >= baseY && y < baseY + 16 && !entry.getValue().isAir()) {
                return false;
            }
        }
        return true;
    }
}
