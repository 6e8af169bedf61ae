// Stand-in for Minecraft's TagLoader: reads and merges the vanilla pack's, then the classpath's data/<ns>/tags/<registry>/<path>.json files.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.Identifier;

public final class TagLoader {
    // The folder of the vanilla data pack's files, read before the mod's own as the game stacks packs.
    private static final String VANILLA_PACK = "vanilla/";
    private static final Map<String, Set<Identifier>> CACHE = new ConcurrentHashMap<>();

    private TagLoader() {
    }

    public static Set<Identifier> members(Identifier registry, Identifier tag) {
        String cacheKey = registry + "|" + tag;
        Set<Identifier> cached = CACHE.get(cacheKey);
        if (cached == null) {
            cached = Collections.unmodifiableSet(resolve(registryPath(registry), tag, new HashSet<>()));
            CACHE.put(cacheKey, cached);
        }
        return cached;
    }

    private static String registryPath(Identifier registry) {
        return registry.getNamespace().equals("minecraft") ? registry.getPath() : registry.getNamespace() + "/" + registry.getPath();
    }

    private static Set<Identifier> resolve(String registryPath, Identifier tag, Set<Identifier> visiting) {
        Set<Identifier> out = new LinkedHashSet<>();
        if (!visiting.add(tag)) {
            return out;
        }
        String path = "data/" + tag.getNamespace() + "/tags/" + registryPath + "/" + tag.getPath() + ".json";
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) {
                loader = TagLoader.class.getClassLoader();
            }
            List<URL> urls = Collections.list(loader.getResources(VANILLA_PACK + path));
            urls.addAll(Collections.list(loader.getResources(path)));
            Set<String> seen = new HashSet<>();
            for (URL url : urls) {
                if (!seen.add(url.toString())) {
                    continue;
                }
                try (InputStream in = url.openStream()) {
                    JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    if (root.has("replace") && root.get("replace").getAsBoolean()) {
                        out.clear();
                    }
                    if (!root.has("values")) {
                        continue;
                    }
                    for (JsonElement e : root.getAsJsonArray("values")) {
                        // Object entries keep only their id, so one marked required false is still
                        // added, where the game drops a missing optional entry.
                        String value = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (value.startsWith("#")) {
                            // A referenced tag with no files adds nothing, where the game fails to
                            // load the tag that references it.
                            out.addAll(resolve(registryPath, Identifier.parse(value.substring(1)), visiting));
                        } else {
                            out.add(Identifier.parse(value));
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read tag " + path, e);
        }
        visiting.remove(tag);
        return out;
    }
}
