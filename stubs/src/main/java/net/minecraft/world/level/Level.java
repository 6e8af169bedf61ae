// Stand-in for Minecraft's Level: block states and block entities kept per chunk in maps, entities in a list.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_end"));

    protected final RandomSource random = RandomSource.create();
    protected final Map<Long, LevelChunk> chunks = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    protected long gameTime;
    protected long dayTime;
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final boolean clientSide;
    private final StructureManager structureManager = new StructureManager(this);
    private Difficulty difficulty = Difficulty.NORMAL;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
        // Heights depend only on the dimension key here, while Minecraft reads them from the
        // dimension type it is given.
        this.dimensionType = dimension == NETHER || dimension == END ? new DimensionType(0, 256) : new DimensionType(-64, 384);
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public DimensionType dimensionType() {
        return dimensionType;
    }

    @Override
    public boolean isClientSide() {
        return clientSide;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    @Override
    @Nullable
    public MinecraftServer getServer() {
        return null;
    }

    @Override
    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    @Override
    public RegistryAccess registryAccess() {
        // Always the empty registry access here, while Minecraft's Level returns the registries it
        // was built with.
        return RegistryAccess.EMPTY;
    }

    public DamageSources damageSources() {
        return new DamageSources(registryAccess());
    }

    @Override
    public int getHeight() {
        return dimensionType.height();
    }

    @Override
    public int getMinY() {
        return dimensionType.minY();
    }

    @Override
    public LevelChunk getChunk(int x, int z, ChunkStatus status, boolean load) {
        long key = ChunkPos.pack(x, z);
        LevelChunk chunk = chunks.get(key);
        // A missing chunk is created empty here instead of being loaded or generated as in
        // Minecraft.
        if (chunk == null && load) {
            chunk = new LevelChunk(this, new ChunkPos(x, z));
            chunks.put(key, chunk);
        }
        return chunk;
    }

    @Override
    public LevelChunk getChunk(int x, int z) {
        return getChunk(x, z, ChunkStatus.FULL, true);
    }

    @Override
    public LevelChunk getChunk(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    public boolean isLoaded(BlockPos pos) {
        // Any in-height position counts as loaded here, since chunks are made on demand, while
        // Minecraft also asks whether the chunk is actually loaded.
        return !isOutsideBuildHeight(pos.getY());
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos.getY())) {
            // Plain air here, while Minecraft's Level gives void air above or below the build
            // height.
            return Blocks.AIR.defaultBlockState();
        }
        return getChunk(pos).getBlockState(pos);
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        if (isOutsideBuildHeight(pos.getY())) {
            return null;
        }
        return getChunk(pos).getBlockEntity(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        getChunk(blockEntity.getBlockPos()).setBlockEntity(blockEntity);
    }

    public void removeBlockEntity(BlockPos pos) {
        getChunk(pos).removeBlockEntity(pos);
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos.getY())) {
            return false;
        }
        BlockState old = getChunk(pos).setBlockState(pos, state, flags);
        // A null old state counts as success here, while Minecraft's setBlock returns false in
        // that case.
        if (old == null) {
            return true;
        }
        onBlockStateChange(pos, old, state);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            updateNeighborsAt(pos, state.getBlock());
        }
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            updateNeighbourShapes(pos, state, flags & ~33, recursionLeft - 1);
        }
        return true;
    }

    protected void onBlockStateChange(BlockPos pos, BlockState old, BlockState state) {
    }

    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.relative(direction);
            BlockState neighbor = getBlockState(neighborPos);
            BlockState updated = neighbor.updateShape(this, this, neighborPos, direction.getOpposite(), pos, state, random);
            if (!updated.equals(neighbor)) {
                if (updated.isAir() && !neighbor.isAir()) {
                    destroyBlock(neighborPos, false, null, recursionLeft);
                } else {
                    setBlock(neighborPos, updated, flags, recursionLeft);
                }
            }
        }
    }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.relative(direction);
            getBlockState(neighborPos).handleNeighborChanged(this, neighborPos, block, null, false);
        }
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity, int recursionLeft) {
        // The dropBlock and entity arguments are ignored, so nothing drops and no break effect or
        // game event fires, unlike Minecraft.
        BlockState state = getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL, recursionLeft);
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        LevelChunk chunk = getChunk(x >> 4, z >> 4);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int y = Math.min(getMaxY(), chunk.highestStoredY(63)); y >= getMinY(); y--) {
            if (type.isOpaque().test(chunk.getBlockState(cursor.set(x, y, z)))) {
                return y + 1;
            }
        }
        return getMinY();
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        return registryAccess().lookup(Registries.BIOME)
                .flatMap(biomes -> biomes.get(Identifier.withDefaultNamespace("plains")))
                .<Holder<Biome>>map(h -> h)
                .orElseGet(() -> Holder.direct(null));
    }

    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) {
            return pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) ? 15 : 0;
        }
        // Light is faked: sky light is 15 at or above the motion-blocking height and 0 below, and
        // block light is the block's own emission, with no light engine.
        return getBlockState(pos).getLightEmission();
    }

    public boolean noCollision(Entity entity) {
        // Only block shapes count here, not entities or the world border as in Minecraft.
        AABB box = entity.getBoundingBox();
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++) {
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++) {
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    VoxelShape shape = getBlockState(pos).getCollisionShape(this, pos);
                    for (AABB part : shape.toAabbs()) {
                        if (part.move(pos).intersects(box)) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    public float getRainLevel(float partialTick) {
        // Weather is fixed dry here, unlike Minecraft, which reads the level's rain and thunder
        // state.
        return 0.0F;
    }

    public float getThunderLevel(float partialTick) {
        return 0.0F;
    }

    public boolean isRainingAt(BlockPos pos) {
        return false;
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
        return true;
    }

    @Nullable
    public Entity getEntity(int id) {
        for (Entity entity : entities) {
            if (entity.getId() == id && !entity.isRemoved()) {
                return entity;
            }
        }
        return null;
    }

    @Override
    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> result = new ArrayList<>();
        for (Entity entity : List.copyOf(entities)) {
            if (entity != except && !entity.isRemoved() && entity.getBoundingBox().intersects(box) && predicate.test(entity)) {
                result.add(entity);
            }
        }
        return result;
    }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        for (Entity entity : List.copyOf(entities)) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(box)) {
                T typed = type.cast(entity);
                if (predicate.test(typed)) {
                    result.add(typed);
                }
            }
        }
        return result;
    }

    @Override
    public List<? extends Player> players() {
        List<Player> result = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player player && !player.isRemoved()) {
                result.add(player);
            }
        }
        return result;
    }

    protected void removeDeadEntities() {
        entities.removeIf(Entity::isRemoved);
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        addScheduledTick(new ScheduledTick(pos.immutable(), block, null, gameTime + delay));
    }

    private void addScheduledTick(ScheduledTick tick) {
        for (ScheduledTick pending : scheduledTicks) {
            if (pending.pos().equals(tick.pos()) && pending.block() == tick.block() && pending.fluid() == tick.fluid()) {
                return;
            }
        }
        scheduledTicks.add(tick);
    }

    protected List<ScheduledTick> takeDueTicks() {
        List<ScheduledTick> due = new ArrayList<>();
        Iterator<ScheduledTick> it = scheduledTicks.iterator();
        while (it.hasNext()) {
            ScheduledTick tick = it.next();
            if (tick.triggerTick() <= gameTime) {
                due.add(tick);
                it.remove();
            }
        }
        return due;
    }

    /**
     * Sound, particle, entity-event and breaking-progress calls do nothing here.
     */
    public void playSound(@Nullable Entity entity, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }

    public void addAlwaysVisibleParticle(ParticleOptions particle, boolean ignoreRange, double x, double y, double z, double dx, double dy, double dz) {
    }

    public void broadcastEntityEvent(Entity entity, byte event) {
    }

    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {
    }

    public StructureManager structureManager() {
        return structureManager;
    }

    @Override
    public void close() {
    }

    protected record ScheduledTick(BlockPos pos, @Nullable Block block, @Nullable Fluid fluid, long triggerTick) {
    }
}
