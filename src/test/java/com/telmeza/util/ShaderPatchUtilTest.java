package com.telmeza.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShaderPatchUtilTest {
    @Test
    void unpatchRestoresAPatchedShaderpackFolder(@TempDir Path shaderpacks) throws Exception {
        String original = "block.10001=minecraft:oak_leaves minecraft:birch_leaves\n";
        Path props = shaderpacks.resolve("pack").resolve("shaders").resolve("block.properties");
        Files.createDirectories(props.getParent());
        ShaderPatchUtil.PatchContentResult patched = ShaderPatchUtil.patchBlockProperties(original);
        assertTrue(patched.wasPatched);
        Files.writeString(props, patched.content);

        ShaderPatchUtil.PatchResult result = ShaderPatchUtil.runUnpatch(shaderpacks);

        assertEquals(1, result.patchedDirs);
        assertEquals(original.strip(), Files.readString(props).strip());
        assertEquals(0, ShaderPatchUtil.runUnpatch(shaderpacks).patchedDirs);
    }
}
