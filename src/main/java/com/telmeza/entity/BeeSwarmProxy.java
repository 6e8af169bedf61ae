/*
 * Bounds the number of real bees around players by folding surplus bees into hives and waking them
 * back later. A folded bee enters a hive that has room as an occupant; if the hive is full, the
 * bee is discarded and counted as one unit of the hive's nest pressure, up to nestPressureMax.
 * wakeFromPressure turns pressure back into spawned bees once the real count near a hive falls
 * below three quarters of the near-player cap. Counts come from BeeNearbyCache, spawns are gated
 * and recorded through BeePopulationManager, and folding, storing and waking do nothing while
 * swarmProxyEnabled is off.
 */
package com.telmeza.entity;

import com.telmeza.block.VariantHiveSpawnData;
import com.telmeza.config.ModConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Keeps a small real-bee presence near players and folds the rest into hive nest pressure.
 */
public final class BeeSwarmProxy {
  /**
   * Waking stops at 75% of the real-bee cap, while folding starts only above the full cap. With a
   * cap of 20, bees are folded above 20 and woken below 15, leaving a band where neither happens.
   */
  private static final double WAKE_HYSTERESIS_FRACTION = 0.75;
  /**
   * Radius in blocks for the fallback hive search, used when a bee's linked hive is unusable.
   */
  private static final double REGISTERED_HIVE_SEARCH_RANGE = 24.0;

  private BeeSwarmProxy() {
  }

  public static boolean isEnabled() {
    return ModConfig.get().swarmProxyEnabled;
  }

  public static int countRealBeesNear(ServerLevel level, BlockPos pos, double range) {
    return BeeNearbyCache.countNear(level, pos, range);
  }

  public static int countRealBeesNearPlayer(ServerLevel level, Player player, double range) {
    return BeeNearbyCache.beesNear(level, player, range).size();
  }

  public static boolean tryFoldBee(ServerLevel level, ParasiticBeeEntity bee) {
    // Named and budget-exempt bees are never folded, matching the cull rules in
    // BeePopulationManager.
    if (!isEnabled() || bee == null || !bee.isAlive() || bee.hasCustomName() || bee.isSwarmBudgetExempt()) {
      return false;
    }
    HiveTarget target = resolveHive(level, bee);
    if (target == null) {
      return false;
    }
    return foldInto(level, bee, target.beehive, target.spawnData);
  }

  public static boolean storeProxyPresence(
    ServerLevel level,
    BeehiveBlockEntity beehive,
    VariantHiveSpawnData spawnData,
    String variant
  ) {
    if (!isEnabled()) {
      return false;
    }
    ModConfig.ConfigData cfg = ModConfig.get();
    // A real bee is preferred: it is spawned on the block the hive faces and placed inside the
    // hive, but only if that block has no collision shape and the population limits allow it.
    if (!beehive.isFull()) {
      BlockPos spawnPos = beehive.getBlockPos().relative(
        level.getBlockState(beehive.getBlockPos()).getValue(BeehiveBlock.FACING));
      if (level.getBlockState(spawnPos).getCollisionShape(level, spawnPos).isEmpty()
        && BeePopulationManager.canSpawnMore(level, spawnPos)) {
        Entity spawned = ModEntities.PARASITIC_BEE.spawn(level, spawnPos, EntitySpawnReason.EVENT);
        if (spawned instanceof ParasiticBeeEntity parasiticBee) {
          parasiticBee.setHiveVariant(variant);
          parasiticBee.setHivePos(beehive.getBlockPos());
          beehive.addOccupant(parasiticBee);
          return true;
        }
      }
    }
    // Otherwise, including when the spawn does not yield a parasitic bee, the presence is stored
    // as one pressure unit; false means pressure is already at its cap, which is at least 1.
    int pressure = spawnData.getNestPressure();
    int cap = Math.max(1, cfg.nestPressureMax);
    if (pressure >= cap) {
      return false;
    }
    spawnData.setNestPressure(pressure + 1);
    return true;
  }

  public static int wakeFromPressure(
    ServerLevel level,
    BlockPos hivePos,
    BlockState state,
    BeehiveBlockEntity beehive,
    VariantHiveSpawnData spawnData,
    String variant,
    int maxWake
  ) {
    if (!isEnabled() || maxWake <= 0) {
      return 0;
    }
    // Wake slots are taken from the shared budget first and may cut the request below maxWake.
    int budgeted = HiveActivityManager.takeWakeSlots(level, maxWake);
    if (budgeted <= 0) {
      return 0;
    }
    ModConfig.ConfigData cfg = ModConfig.get();
    double range = Math.max(32.0, cfg.swarmProxyRange);
    int realCap = Math.max(8, cfg.maxRealBeesNearPlayer);
    // Example: maxRealBeesNearPlayer 20 gives a floor of 15; with 10 real bees nearby, 3 budgeted
    // slots and 7 pressure, toWake is min(3, min(5, 7)) = 3.
    int wakeFloor = Math.max(1, (int) Math.floor(realCap * WAKE_HYSTERESIS_FRACTION));
    int near = countRealBeesNear(level, hivePos, range);
    if (near >= wakeFloor) {
      return 0;
    }
    int room = wakeFloor - near;
    int toWake = Math.min(budgeted, Math.min(room, spawnData.getNestPressure()));
    if (toWake <= 0) {
      return 0;
    }
    BlockPos spawnPos = hivePos.relative(state.getValue(BeehiveBlock.FACING));
    if (!level.getBlockState(spawnPos).getCollisionShape(level, spawnPos).isEmpty()) {
      return 0;
    }
    int woken = 0;
    // Each spawn rechecks the population limits and the remaining pressure, and a spawn that does
    // not return a parasitic bee ends the loop; pressure is spent only for each bee actually
    // spawned.
    for (int i = 0; i < toWake && BeePopulationManager.canSpawnMore(level, spawnPos) && spawnData.getNestPressure() > 0; i++) {
      Entity spawned = ModEntities.PARASITIC_BEE.spawn(level, spawnPos, EntitySpawnReason.EVENT);
      if (!(spawned instanceof ParasiticBeeEntity parasiticBee)) {
        break;
      }
      parasiticBee.setHiveVariant(variant);
      parasiticBee.setHivePos(hivePos);
      spawnData.setNestPressure(spawnData.getNestPressure() - 1);
      woken++;
      BeePopulationManager.noteSpawned(level, spawnPos, 1);
    }
    return woken;
  }

  /**
   * Folds extra real bees near players into their assigned hives (or nearest registered hive).
   */
  public static int foldExcessNearPlayers(ServerLevel level) {
    if (!isEnabled()) {
      return 0;
    }
    ModConfig.ConfigData cfg = ModConfig.get();
    double range = Math.max(32.0, cfg.swarmProxyRange);
    int realCap = Math.max(8, cfg.maxRealBeesNearPlayer);
    // The fold limit is shared by all players in one call, so players earlier in the list can use
    // it up.
    int maxFolds = Math.max(1, cfg.swarmProxyFoldPerPass);
    int folded = 0;
    for (Player player : level.players()) {
      if (folded >= maxFolds) {
        break;
      }
      List<ParasiticBeeEntity> nearby = new ArrayList<>();
      for (ParasiticBeeEntity bee : BeeNearbyCache.beesNear(level, player, range)) {
        if (bee.isAlive() && !bee.hasCustomName() && !bee.isSwarmBudgetExempt()) {
          nearby.add(bee);
        }
      }
      int excess = nearby.size() - realCap;
      if (excess <= 0) {
        continue;
      }
      // The farthest bees are folded first, which keeps those closest to the player real.
      nearby.sort(Comparator.comparingDouble((ParasiticBeeEntity bee1) -> bee1.distanceToSqr(player)).reversed());
      int toFold = Math.min(excess, maxFolds - folded);
      for (int i = 0; i < nearby.size() && toFold > 0; i++) {
        ParasiticBeeEntity bee = nearby.get(i);
        // Bees engaged with this player stay real even if that leaves the player above the cap.
        if (bee.getTarget() == player || bee.getLastHurtByMob() == player) {
          continue;
        }
        // toFold drops only on success, so a bee without a usable hive lets the next one be tried.
        if (tryFoldBee(level, bee)) {
          folded++;
          toFold--;
        }
      }
    }
    return folded;
  }

  private static boolean foldInto(
    ServerLevel level,
    ParasiticBeeEntity bee,
    BeehiveBlockEntity beehive,
    VariantHiveSpawnData spawnData
  ) {
    ModConfig.ConfigData cfg = ModConfig.get();
    // A hive with room absorbs the bee as an occupant; only the world total is lowered, because no
    // position is passed.
    if (!beehive.isFull()) {
      bee.setHivePos(beehive.getBlockPos());
      beehive.addOccupant(bee);
      BeePopulationManager.adjustCountHint(level, -1);
      return true;
    }
    int pressure = spawnData.getNestPressure();
    int cap = Math.max(1, cfg.nestPressureMax);
    // When the hive is full and its pressure is capped, the bee stays in the world and the fold
    // fails.
    if (pressure >= cap) {
      return false;
    }
    spawnData.setNestPressure(pressure + 1);
    bee.discard();
    BeePopulationManager.noteRemoved(level, bee.blockPosition());
    return true;
  }

  @Nullable
  private static HiveTarget resolveHive(ServerLevel level, ParasiticBeeEntity bee) {
    // The bee's own hive comes first; the nearest registered hive within 24 blocks is used only
    // when that link is missing or no longer points at a matching hive.
    BlockPos linked = bee.getHivePos();
    if (linked != null) {
      HiveTarget direct = asHiveTarget(level, linked);
      if (direct != null) {
        return direct;
      }
    }
    BlockPos nearest = HiveActivityManager.findNearestRegisteredHive(
      level, bee.blockPosition(), REGISTERED_HIVE_SEARCH_RANGE);
    if (nearest == null) {
      return null;
    }
    return asHiveTarget(level, nearest);
  }

  @Nullable
  private static HiveTarget asHiveTarget(ServerLevel level, BlockPos pos) {
    // Both checks are needed: the block entity must be a beehive and must also carry the variant
    // spawn data that holds nest pressure.
    if (!(level.getBlockEntity(pos) instanceof BeehiveBlockEntity beehive)) {
      return null;
    }
    if (!(beehive instanceof VariantHiveSpawnData spawnData)) {
      return null;
    }
    return new HiveTarget(beehive, spawnData);
  }

  private record HiveTarget(BeehiveBlockEntity beehive, VariantHiveSpawnData spawnData) {
  }
}
