/*
 * Holds the mod's settings as one JSON-backed object in config/telmeza.json, read and written with
 * Gson. load must run first: it sets the path that save and getConfigPath use, reads or creates
 * the file, and repairs bad values in what it read. get then hands out the shared ConfigData
 * instance, and set replaces that instance and writes it to disk.
 */
package com.telmeza.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.telmeza.TelmeZaMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ModConfig {

    /**
     * Pretty printing keeps the saved file readable and easy to edit by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Null until load runs, so save and getConfigPath depend on load having been called first.
     */
    private static java.nio.file.Path configPath;
    /**
     * Starts as defaults so get returns usable values even before load; load and set replace the
     * instance rather than editing it.
     */
    private static ConfigData data = new ConfigData();

    /**
     * Field names are the JSON keys; because the class has a no-argument constructor, Gson runs
     * these initializers, so keys missing from the file keep the defaults shown here.
     */
    public static class ConfigData {
        public String difficulty = "WORLD";
        public double spreadRate = 3.0;
        public int packSizeMin = 6;
        public int packSizeMax = 8;
        public double cureRadius = 8.0;
        public boolean dimensionSpreadEnabled = true;
        public boolean enablePheromoneMistParticles = true;
        public boolean enableConfusedParticles = true;
        /**
         * 1200 ticks is one minute at 20 ticks per second, so each honeycomb burns for 2 minutes
         * and fuel caps at 20 minutes.
         */
        public int candleBurnTicksPerHoneycomb = 1200 * 2;
        public int candleMaxFuelTicks = 1200 * 20;
        public double candleRepellentRadius = 13.0;
        public double pheromoneLanternRadius = 7.0;
        public int hiveSensorRange = 1;
        public double hiveQueenStructureChance = 1.0D;
        public double legendaryQueenChance = 0.05D;
        public double hiveSpawnAttemptChance = 0.36D;
        public int maxBeesPerHiveSpawnAttempt = 3;
        public int maxBeesPerHiveRelease = 3;
        public int maxHiveSpawnsPerWindow = 24;
        public int hiveSpawnWindowTicks = 640;
        public int maxBeesPerHiveRadius = 20;
        public int hiveOccupantCapacity = 18;
        public int hiveNoReturnCooldownTicks = 320;
        public int hiveMinOccupantsForSpawn = 2;
        public int hiveLocalCheckRadius = 56;
        public int hiveCooldownOnCapTicks = 240;
        public int hiveMinSpawnCooldownTicks = 500;
        public int hiveCooldownJitterTicks = 120;
        public int hiveInitialSpawnStaggerMinTicks = 80;
        public int hiveInitialSpawnStaggerMaxTicks = 360;
        public int maxSpreadBeeChecksPerTick = 192;
        public int spreadPlayerScanRange = 112;
        public int maxSpreadPerTick = 16;
        public boolean farBeeSleepEnabled = true;
        public double farBeeSleepDistance = 80.0;
        public int farBeeTickInterval = 4;
        public int maxBeesInArea = 50;
        public double beeDensityAreaSize = 20.0;
        public double beeDespawnScanPlayerRange = 88.0;
        public double beeDespawnPlayerProtectionRange = 12.0;
        public int maxTotalBeesPerWorld = 600;
        public int globalBeeCountCheckInterval = 200;
        public int reservedBeesPerPlayer = 100;
        public int maxBeesPerRegion = 200;
        public int beeRegionSizeBlocks = 128;
        public int maxBeesNearPlayer = 64;
        public double nearPlayerBeeBudgetRange = 72.0;
        public boolean farBeeCullEnabled = true;
        public int farBeeCullSoftCap = 450;
        public double farBeeCullPlayerRange = 96.0;
        public int maxFarBeeCullsPerTick = 10;
        public double hiveActivePlayerRange = 48.0;
        public double spreadActivePlayerRange = 72.0;
        public int containmentLoadedChunkScanIntervalTicks = 20;
        public int containmentMaxChunksPerScan = 64;
        public int maxActiveAiBeesNearPlayer = 24;
        public double nearPlayerAiBudgetRange = 28.0;
        public int coldBeeAiTickInterval = 3;
        public int coldBeePlayerTargetInterval = 15;
        public int maxBlockBreakingBeesNearPlayer = 3;
        public boolean swarmProxyEnabled = true;
        public int maxRealBeesNearPlayer = 32;
        public double swarmProxyRange = 48.0;
        public int swarmProxyWakePerHiveTick = 2;
        public int swarmProxyWakeBudgetPerTick = 3;
        public int swarmProxyFoldPerPass = 12;
        public int nestPressureMax = 64;
        public boolean beeLodEnabled = true;
        public double beeLodFullDistance = 24.0;
        public double beeLodMediumDistance = 48.0;
        public double beeLodCullDistance = 96.0;
        public boolean beeLodSkipFarRender = true;
        public int beeLodMaxLoopSounds = 1;
        public boolean edibleScanCacheEnabled = true;
        public int edibleScanCacheTtlTicks = 40;
        public int maxEdibleScansPerTick = 8;
        public boolean infectionFrontEnabled = true;
        public int infectionFrontScoutIntervalTicks = 10;
    }

    public static void load() {
        configPath = Paths.get("config", "telmeza.json");
        try {
            // A missing file is created from defaults; an existing one is parsed and then
            // normalized.
            if (Files.exists(configPath)) {
                String json = Files.readString(configPath);
                data = GSON.fromJson(json, ConfigData.class);
                // Gson returns null for an empty file, which would otherwise leave get returning
                // null.
                if (data == null) data = new ConfigData();
                // Only values read from disk are normalized, since the defaults already pass every
                // check; the repaired values stay in memory and are not written back here.
                normalizeAiBudgetDefaults(data);
            } else {
                data = new ConfigData();
                save();
            }
        } catch (IOException | JsonParseException | NumberFormatException e) {
            TelmeZaMod.LOGGER.warn("Could not load config, using defaults", e);
            data = new ConfigData();
        }
    }

    /**
     * Resets non-positive or out-of-range values, and a few exact values listed per field, to the
     * defaults above. A field set to one of those listed numbers is always reset, e.g.
     * maxActiveAiBeesNearPlayer set to 32 becomes 24.
     */
    private static void normalizeAiBudgetDefaults(ConfigData cfg) {
        if (cfg.maxActiveAiBeesNearPlayer <= 0 || cfg.maxActiveAiBeesNearPlayer == 48
                || cfg.maxActiveAiBeesNearPlayer == 32 || cfg.maxActiveAiBeesNearPlayer == 12) {
            cfg.maxActiveAiBeesNearPlayer = 24;
        }
        if (cfg.nearPlayerAiBudgetRange <= 0) cfg.nearPlayerAiBudgetRange = 28.0;
        // coldBeeAiTickInterval ends up as 1, 3 or 4: the value 2 and anything outside 1 to 4
        // become 3.
        if (cfg.coldBeeAiTickInterval <= 0 || cfg.coldBeeAiTickInterval > 4) {
            cfg.coldBeeAiTickInterval = 3;
        } else if (cfg.coldBeeAiTickInterval == 2) {
            cfg.coldBeeAiTickInterval = 3;
        }
        // farBeeTickInterval is kept between 1 and 4; anything outside that range becomes 4.
        if (cfg.farBeeTickInterval <= 0 || cfg.farBeeTickInterval > 4) {
            cfg.farBeeTickInterval = 4;
        }
        if (cfg.coldBeePlayerTargetInterval <= 0) cfg.coldBeePlayerTargetInterval = 15;
        if (cfg.maxBlockBreakingBeesNearPlayer <= 0) cfg.maxBlockBreakingBeesNearPlayer = 3;
        else if (cfg.maxBlockBreakingBeesNearPlayer == 6) cfg.maxBlockBreakingBeesNearPlayer = 3;
        if (cfg.beeRegionSizeBlocks <= 0) cfg.beeRegionSizeBlocks = 128;
        if (cfg.nearPlayerBeeBudgetRange <= 0) cfg.nearPlayerBeeBudgetRange = 72.0D;
        if (cfg.farBeeCullPlayerRange <= 0) cfg.farBeeCullPlayerRange = 96.0D;
        if (cfg.maxFarBeeCullsPerTick <= 0) cfg.maxFarBeeCullsPerTick = 10;
        if (cfg.maxRealBeesNearPlayer <= 0 || cfg.maxRealBeesNearPlayer == 72
                || cfg.maxRealBeesNearPlayer == 48 || cfg.maxRealBeesNearPlayer == 16)
            cfg.maxRealBeesNearPlayer = 32;
        // Values of 240 or more also count as out of range here, e.g. 300 becomes 64.
        if (cfg.maxBeesNearPlayer <= 0 || cfg.maxBeesNearPlayer == 24 || cfg.maxBeesNearPlayer >= 240)
            cfg.maxBeesNearPlayer = 64;
        if (cfg.maxTotalBeesPerWorld <= 0 || cfg.maxTotalBeesPerWorld == 240)
            cfg.maxTotalBeesPerWorld = 600;
        // Compares against maxTotalBeesPerWorld, so this check must stay after the world cap has
        // been normalized.
        if (cfg.farBeeCullSoftCap <= 0 || cfg.farBeeCullSoftCap > cfg.maxTotalBeesPerWorld)
            cfg.farBeeCullSoftCap = 450;
        if (cfg.globalBeeCountCheckInterval <= 0 || cfg.globalBeeCountCheckInterval == 600)
            cfg.globalBeeCountCheckInterval = 200;
        if (cfg.reservedBeesPerPlayer <= 0 || cfg.reservedBeesPerPlayer == 60)
            cfg.reservedBeesPerPlayer = 100;
        if (cfg.maxBeesPerRegion <= 0 || cfg.maxBeesPerRegion == 80)
            cfg.maxBeesPerRegion = 200;
        // An exact 72.0 is reset to 48.0, the same as a non-positive value.
        if (cfg.swarmProxyRange <= 0) cfg.swarmProxyRange = 48.0;
        else if (cfg.swarmProxyRange == 72.0) cfg.swarmProxyRange = 48.0;
        if (cfg.hiveActivePlayerRange <= 0) cfg.hiveActivePlayerRange = 48.0;
        else if (cfg.hiveActivePlayerRange == 72.0) cfg.hiveActivePlayerRange = 48.0;
        if (cfg.swarmProxyWakePerHiveTick <= 0) cfg.swarmProxyWakePerHiveTick = 2;
        if (cfg.swarmProxyWakeBudgetPerTick <= 0) cfg.swarmProxyWakeBudgetPerTick = 3;
        if (cfg.swarmProxyFoldPerPass <= 0) cfg.swarmProxyFoldPerPass = 12;
        else if (cfg.swarmProxyFoldPerPass == 4) cfg.swarmProxyFoldPerPass = 12;
        if (cfg.nestPressureMax <= 0) cfg.nestPressureMax = 64;
        if (cfg.beeLodFullDistance <= 0) cfg.beeLodFullDistance = 24.0;
        if (cfg.beeLodMediumDistance <= 0) cfg.beeLodMediumDistance = 48.0;
        if (cfg.beeLodCullDistance <= 0) cfg.beeLodCullDistance = 96.0;
        // Only 1 passes, so the limit is always exactly one loop sound whatever the file says.
        if (cfg.beeLodMaxLoopSounds <= 0 || cfg.beeLodMaxLoopSounds > 1) cfg.beeLodMaxLoopSounds = 1;
        if (cfg.edibleScanCacheTtlTicks <= 0) cfg.edibleScanCacheTtlTicks = 40;
        if (cfg.maxEdibleScansPerTick <= 0) cfg.maxEdibleScansPerTick = 8;
        if (cfg.infectionFrontScoutIntervalTicks <= 0 || cfg.infectionFrontScoutIntervalTicks > 10)
            cfg.infectionFrontScoutIntervalTicks = 10;
        // Any spreadRate below 2.5, negatives included, becomes 3.0.
        if (cfg.spreadRate < 2.5) cfg.spreadRate = 3.0;
        // In effect a floor: anything under 12 becomes 16, e.g. 10 becomes 16 while 12 stays.
        if (cfg.maxSpreadPerTick <= 0 || cfg.maxSpreadPerTick == 4 || cfg.maxSpreadPerTick < 12)
            cfg.maxSpreadPerTick = 16;
        // In effect a floor: anything under 128 becomes 192, e.g. 100 becomes 192 while 150 stays.
        if (cfg.maxSpreadBeeChecksPerTick <= 0 || cfg.maxSpreadBeeChecksPerTick == 48
                || cfg.maxSpreadBeeChecksPerTick < 128)
            cfg.maxSpreadBeeChecksPerTick = 192;
        // NaN is tested on its own because it fails both range comparisons and would otherwise
        // pass through.
        if (cfg.legendaryQueenChance < 0.0D || cfg.legendaryQueenChance > 1.0D
                || Double.isNaN(cfg.legendaryQueenChance)) {
            cfg.legendaryQueenChance = 0.05D;
        }
    }

    public static void save() {
        try {
            // Creates the config directory if needed; an IO error is only logged and the in-memory
            // data is unchanged.
            Files.createDirectories(configPath.getParent());
            Files.writeString(configPath, GSON.toJson(data));
        } catch (IOException e) {
            TelmeZaMod.LOGGER.warn("Could not save config", e);
        }
    }

    public static ConfigData get() {
        return data;
    }

    /**
     * Replaces the shared settings and writes them to disk at once, without running normalization
     * on the new object.
     */
    public static void set(ConfigData newData) {
        data = newData;
        save();
    }

    /**
     * Null until load has run.
     */
    public static java.nio.file.Path getConfigPath() {
        return configPath;
    }
}
