// Stand-in for Minecraft's ServerLevel: a server-side level that ticks its blocks, block entities and entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

public class ServerLevel extends Level implements WorldGenLevel {
    /**
     * Fixed at 3, where the game reads the randomTickSpeed game rule.
     */
    private static final int RANDOM_TICK_SPEED = 3;
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        this.chunkSource = new ServerChunkCache(this);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    @Override
    public RegistryAccess registryAccess() {
        return server != null ? server.registryAccess() : RegistryAccess.EMPTY;
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        BiomeSource source = chunkSource.getGenerator().getBiomeSource();
        Holder<Biome> biome = source == null ? null
                : source.getNoiseBiome(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2, ServerChunkCache.SAMPLER);
        return biome != null ? biome : ServerChunkCache.biome(registryAccess(), Biomes.PLAINS);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ServerPlayer> players() {
        return (List<ServerPlayer>) (List<?>) entities.stream().filter(e -> e instanceof ServerPlayer && !e.isRemoved()).toList();
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        super.addFreshEntity(entity);
        if (entity instanceof ServerPlayer) {
            chunkSource.chunkMap.markLoaded(ChunkPos.containing(entity.blockPosition()));
        }
        // Always reports success, while the game refuses an entity whose UUID is already in the
        // level.
        return true;
    }

    @Override
    protected void onBlockStateChange(BlockPos pos, BlockState old, BlockState state) {
        chunkSource.chunkMap.markLoaded(ChunkPos.containing(pos));
    }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        // Sends nothing and reports 0; the game sends a particle packet to each player in range
        // and returns how many got it.
        return 0;
    }

    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T particle, boolean overrideLimiter,
            boolean alwaysShow, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Always false; the game sends the packet when the player is close enough and reports
        // whether it did.
        return false;
    }

    /**
     * Random ticks go to every chunk in visibleChunkMap and block entities tick in every stored
     * chunk, not only those near players as in the game.
     */
    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        dayTime++;
        for (ServerPlayer player : players()) {
            chunkSource.chunkMap.markLoaded(ChunkPos.containing(player.blockPosition()));
        }
        for (ScheduledTick tick : takeDueTicks()) {
            BlockState state = getBlockState(tick.pos());
            if (tick.block() != null && state.is(tick.block())) {
                state.tick(this, tick.pos(), random);
            }
        }
        for (ChunkHolder holder : new ArrayList<>(chunkSource.chunkMap.visibleChunkMap.values())) {
            tickChunk(getChunk(holder.getPos().x(), holder.getPos().z()));
        }
        for (LevelChunk chunk : new ArrayList<>(chunks.values())) {
            for (BlockEntity blockEntity : new ArrayList<>(chunk.getBlockEntities().values())) {
                if (!blockEntity.isRemoved() && blockEntity.getBlockState().getBlock() instanceof EntityBlock entityBlock) {
                    tickBlockEntity(entityBlock, blockEntity);
                }
            }
        }
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved()) {
                entity.tickCount++;
                entity.tick();
            }
        }
        removeDeadEntities();
    }

    private void tickChunk(LevelChunk chunk) {
        LevelChunkSection[] sections = chunk.getSections();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int i = 0; i < sections.length; i++) {
            if (sections[i].hasOnlyAir()) {
                continue;
            }
            int baseY = (chunk.getMinSectionY() + i) << 4;
            for (int n = 0; n < RANDOM_TICK_SPEED; n++) {
                cursor.set(chunk.getPos().getMinBlockX() + random.nextInt(16), baseY + random.nextInt(16),
                        chunk.getPos().getMinBlockZ() + random.nextInt(16));
                BlockState state = chunk.getBlockState(cursor);
                if (state.isRandomlyTicking()) {
                    state.randomTick(this, cursor.immutable(), random);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(EntityBlock block, T blockEntity) {
        BlockState state = blockEntity.getBlockState();
        BlockEntityTicker<T> ticker = block.getTicker(this, state, (BlockEntityType<T>) blockEntity.getType());
        if (ticker != null) {
            ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
        }
    }
}
