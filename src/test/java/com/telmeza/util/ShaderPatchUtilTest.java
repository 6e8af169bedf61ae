/*
 * Writes a shaderpack block.properties containing a marked Parasitic Bees override section, then
 * runs the unpatch command. The file should be back to its original line, with a one-pack summary
 * message. It also checks that the patch command answers that patching is disabled.
 */
package com.telmeza.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.impl.launch.HostMain;

import org.junit.jupiter.api.Test;

class ShaderPatchUtilTest {
    @Test
    void unpatchCommandStripsLeftoversFromTheGameDirectoryShaderpacks() throws Exception {
        HostMain.boot();
        String original = "block.10001=minecraft:oak_leaves minecraft:birch_leaves\n";
        // A relative path, so the pack is created under the working directory the game runs in.
        Path props = Path.of("shaderpacks", "pack", "shaders", "block.properties");
        Files.createDirectories(props.getParent());
        // The override sits between the start and end comment lines that the unpatch command
        // strips.
        Files.writeString(props, original + "\n# Parasitic Bees - auto-patched nest materials\n"
                + "block.10676=minecraft:bee_nest telmeza:parasitic_hive\n# End Parasitic Bees nest materials\n");

        // One pack named pack, found as one directory and no zip archives.
        assertEquals(List.of("Removed Parasitic Bees overrides from 1 shaderpack(s): pack (1 dirs, 0 zips)"),
                HostMain.run("telmeza unpatchshaders").messages());
        // Both sides are stripped because removing the section can leave a different number of
        // trailing newlines.
        assertEquals(original.strip(), Files.readString(props).strip());
        assertTrue(HostMain.run("telmeza patchshaders").messages().getFirst().startsWith("Shaderpack patching is disabled."));
    }
}
