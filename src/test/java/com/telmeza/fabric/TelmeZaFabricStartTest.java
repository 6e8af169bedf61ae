/*
 * Checks the telmeza console commands that change the global ModConfig and its JSON file under
 * config. Each command result carries an integer value and the messages sent back. The tests cover
 * saving and reloading spreadRate, falling back to defaults for a malformed file, mapping the
 * vanilla difficulty to the mod's, and refusing a pack size whose minimum is above its maximum.
 * The config is shared, so tests restore what they change.
 */
package com.telmeza.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telmeza.config.ModConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.impl.launch.HostMain;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TelmeZaFabricStartTest {
    @BeforeAll
    static void boot() throws Exception {
        HostMain.boot();
    }

    @Test
    void configCommandsSaveToTheConfigFileAndReloadFromIt() throws Exception {
        HostMain.Result set = HostMain.run("telmeza spreadrate 4.5");
        assertEquals(1, set.value());
        // The file must already hold the new value, and not only the in-memory config.
        assertTrue(Files.readString(Path.of("config", "telmeza.json")).contains("\"spreadRate\": 4.5"));

        // The in-memory value is overwritten first, so 4.5 can only come back from the file.
        ModConfig.get().spreadRate = 1.0;
        ModConfig.load();
        assertEquals(4.5, ModConfig.get().spreadRate);
    }

    @Test
    void reloadFallsBackToDefaultsWhenTheConfigFileIsMalformed() throws Exception {
        // A string where a number belongs makes the file unreadable as config.
        Files.writeString(Path.of("config", "telmeza.json"), "{\"spreadRate\": \"fast\"}");
        try {
            HostMain.Result reloaded = HostMain.run("telmeza reload");
            assertEquals(List.of("Config reloaded"), reloaded.messages());
            assertEquals(new ModConfig.ConfigData().spreadRate, ModConfig.get().spreadRate);
        } finally {
            // Saving writes the current defaults back, so later tests read a valid file.
            ModConfig.save();
        }
    }

    @Test
    void modDifficultyFollowsTheDifficultySetFromTheConsole() {
        assertEquals(List.of("The difficulty has been set to Hard"), HostMain.run("difficulty hard").messages());
        try {
            assertTrue(HostMain.run("telmeza difficulty").messages().getFirst().endsWith("(HARD) → mod HARD"));
        } finally {
            // Restores normal so other tests see the default difficulty.
            HostMain.run("difficulty normal");
        }
    }

    @Test
    void packSizeRefusesAMinimumAboveTheMaximum() {
        // A valid 3..9 is set first, so the refused command must leave both values as they were
        // and return 0.
        HostMain.run("telmeza packsize 3 9");
        HostMain.Result refused = HostMain.run("telmeza packsize 9 3");

        assertEquals(0, refused.value());
        assertTrue(refused.messages().getFirst().contains("Min must be <= max"));
        assertEquals(3, ModConfig.get().packSizeMin);
        assertEquals(9, ModConfig.get().packSizeMax);
    }
}
