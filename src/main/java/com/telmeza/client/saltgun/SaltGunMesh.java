/*
 * Loads the gun's geometry once from a bundled JSON resource with Gson. The result is a set of
 * named parts, each a list of faces with vertices and a normal, plus optional per-part pivot
 * points. Lookups by part name fall back to an empty face list or a zero pivot.
 */
package com.telmeza.client.saltgun;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/// Gun mesh loaded from a bundled JSON resource.
final class SaltGunMesh {
    private static final Gson GSON = new Gson();
    private static final String RESOURCE = "/assets/telmeza/models/special/salt_gun.mesh.json";

    private final Map<String, List<Face>> parts;
    private final Map<String, float[]> partPivots;

    private SaltGunMesh(Map<String, List<Face>> parts, Map<String, float[]> partPivots) {
        this.parts = parts;
        this.partPivots = partPivots;
    }

    /**
     * A missing resource and any read failure both surface as IllegalStateException, so loading
     * fails outright rather than producing an empty mesh.
     */
    static SaltGunMesh load() {
        try (InputStream stream = SaltGunMesh.class.getResourceAsStream(RESOURCE)) {
            if (stream == null) {
                throw new IOException("Missing " + RESOURCE);
            }
            try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                Document document = GSON.fromJson(reader, Document.class);
                // A document without partPivots gets an empty map, so every pivot lookup then
                // falls back to the origin.
                Map<String, float[]> pivots = document.partPivots == null ? Map.of() : document.partPivots;
                return new SaltGunMesh(document.parts, pivots);
            }
        } catch (IOException exception) {
            throw new IllegalStateException("Unable to load the supplied salt gun mesh", exception);
        }
    }

    List<Face> part(String name) {
        return parts.getOrDefault(name, List.of());
    }

    float[] pivot(String name) {
        // Returns a new zero array on each call, so a caller that changes it cannot affect later
        // lookups.
        return partPivots.getOrDefault(name, new float[]{0.0F, 0.0F, 0.0F});
    }

    /**
     * Shape that Gson maps the JSON onto; the field names must match the JSON keys.
     */
    private record Document(Map<String, List<Face>> parts, Map<String, float[]> partPivots) {
    }

    record Face(float[][] vertices, float[] normal) {
    }
}
