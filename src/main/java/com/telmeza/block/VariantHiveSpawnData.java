/*
 * Per-hive state read and written by the spawn logic: spawn cooldown, spawn window start and
 * count, nest pressure, and placement flags.
 */
package com.telmeza.block;

public interface VariantHiveSpawnData {
	int getSpawnCooldownTicks();

	void setSpawnCooldownTicks(int ticks);

	boolean isPlayerPlacedHive();

	boolean hasInitialHiveBees();

	long getSpawnWindowStartTick();

	void setSpawnWindowStartTick(long tick);

	int getSpawnedInWindow();

	void setSpawnedInWindow(int count);

	int getNestPressure();

	void setNestPressure(int pressure);
}
