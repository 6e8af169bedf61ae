/*
 * Warped variant of the mod's hive block. It passes "warped" to VariantHiveBlock, drips the warped
 * honey particle and creates a WarpedHiveBlockEntity for each block. Ticking runs only on the
 * server, and only for block entity types that HiveBlockEntityMigration accepts as compatible with
 * the warped hive entity type. On placement, the hive entity is marked player-placed and records
 * whether the placing stack carried any bees.
 */
package com.telmeza.block;

import com.mojang.serialization.MapCodec;
import com.telmeza.particle.ModParticles;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.Bees;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class WarpedHiveBlock extends VariantHiveBlock {
    public static final MapCodec<WarpedHiveBlock> CODEC = simpleCodec(WarpedHiveBlock::new);

    public WarpedHiveBlock(BlockBehaviour.Properties properties) {
        super(properties, "warped");
    }

    @Override
    public MapCodec<? extends BeehiveBlock> codec() {
        return CODEC;
    }

    @Override
    protected ParticleOptions dripParticle() {
        return ModParticles.DRIPPING_WARPED_HONEY;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new WarpedHiveBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker, so the hive's tick logic runs only on the server.
        if (level.isClientSide()) {
            return null;
        }
        // The compatibility check lets the shared warped ticker serve any type the migration
        // helper accepts. Every other type gets null, which means no ticking.
        return HiveBlockEntityMigration.isCompatibleTickerType(type, ModBlocks.WARPED_HIVE_ENTITY) ? HiveBlockEntityMigration.warpedTicker() : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // The flags are set only when the entity at this position really is a warped hive entity;
        // otherwise placement leaves no flags.
        if (level.getBlockEntity(pos) instanceof WarpedHiveBlockEntity hive) {
            Bees bees = stack.get(DataComponents.BEES);
            hive.setPlayerPlaced(true);
            // A missing BEES component and an empty bee list both count as no initial bees.
            hive.setHasInitialBees(bees != null && !bees.bees().isEmpty());
        }
    }
}
