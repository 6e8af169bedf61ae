// Stand-in for Minecraft's RegistryDataLoader: data-driven registries get one entry per json file of the classpath's data and the vanilla pack.
package net.minecraft.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.item.equipment.trim.TrimPattern;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.entity.BannerPattern;

public final class RegistryDataLoader {
    private static final Map<Identifier, MappedRegistry<?>> DATA_REGISTRIES = new ConcurrentHashMap<>();
    private static volatile List<String> index;
    // The mod's data, then the vanilla pack's: the first file found for an id wins, as the top pack does in the game.
    private static final List<String> PACKS = List.of("data/", "vanilla/data/");
    // Plain values built from a data file's json, for the registries whose entries the code reads (others stay null).
    private static final Map<String, Function<JsonObject, Object>> VALUES = Map.of(
            "minecraft:damage_type", j -> new DamageType(j.get("message_id").getAsString(),
                    j.has("exhaustion") ? j.get("exhaustion").getAsFloat() : 0.0F),
            "minecraft:enchantment", j -> new Enchantment(component(j.get("description")), j.get("max_level").getAsInt()),
            "minecraft:trim_material", j -> new TrimMaterial(j.get("asset_name").getAsString(), component(j.get("description"))),
            "minecraft:trim_pattern", j -> new TrimPattern(Identifier.parse(j.get("asset_id").getAsString()),
                    component(j.get("description")), j.has("decal") && j.get("decal").getAsBoolean()),
            "minecraft:banner_pattern", j -> new BannerPattern(Identifier.parse(j.get("asset_id").getAsString()),
                    j.get("translation_key").getAsString()),
            "minecraft:worldgen/biome", j -> new Biome(),
            "minecraft:worldgen/structure", j -> BuiltInRegistries.STRUCTURE_TYPE
                    .getValue(Identifier.parse(j.get("type").getAsString())).codec().codec().defaultValue());

    private RegistryDataLoader() {
    }

    public static RegistryAccess.Frozen classpathAccess() {
        return new RegistryAccess.Frozen() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key) {
                Registry<?> builtIn = BuiltInRegistries.REGISTRY.getValue(key.identifier());
                if (builtIn != null) {
                    return Optional.of((Registry<E>) builtIn);
                }
                // The result is never empty: a key naming no registry still gets one, filled from
                // matching data files or left empty, whereas Minecraft's RegistryAccess gives
                // Optional.empty() for an unknown registry.
                return Optional.of((Registry<E>) DATA_REGISTRIES.computeIfAbsent(key.identifier(), id -> load((ResourceKey<Registry<Object>>) (Object) key)));
            }
        };
    }

    private static MappedRegistry<Object> load(ResourceKey<Registry<Object>> key) {
        MappedRegistry<Object> registry = new MappedRegistry<>(key);
        String prefix = key.identifier().getNamespace().equals("minecraft") ? key.identifier().getPath() + "/"
                : key.identifier().getNamespace() + "/" + key.identifier().getPath() + "/";
        Map<Identifier, String> ids = new TreeMap<>();
        for (String entry : index()) {
            String file = entry.substring(entry.indexOf("data/") + 5);
            int slash = file.indexOf('/');
            String rest = file.substring(slash + 1);
            if (rest.startsWith(prefix) && rest.endsWith(".json")) {
                ids.putIfAbsent(Identifier.fromNamespaceAndPath(file.substring(0, slash), rest.substring(prefix.length(), rest.length() - 5)), entry);
            }
        }
        Function<JsonObject, Object> values = VALUES.get(key.identifier().toString());
        for (Map.Entry<Identifier, String> id : ids.entrySet()) {
            registry.register(ResourceKey.create(key, id.getKey()), values == null ? null : values.apply(read(id.getValue())));
        }
        return registry;
    }

    private static JsonObject read(String entry) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = RegistryDataLoader.class.getClassLoader();
        }
        try (InputStream in = loader.getResourceAsStream(entry)) {
            if (in == null) {
                throw new IOException("not on the classpath");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            // Loading fails on the first file that cannot be read or parsed, where Minecraft's
            // loader gathers the errors of every registry and reports them together.
            throw new IllegalStateException("Could not read " + entry, e);
        }
    }

    // A text component as data files write it: a plain string, {"text": ...} or {"translate": ...}.
    private static Component component(JsonElement json) {
        if (json == null) {
            return Component.empty();
        }
        if (json.isJsonPrimitive()) {
            return Component.literal(json.getAsString());
        }
        JsonObject object = json.getAsJsonObject();
        return object.has("translate") ? Component.translatable(object.get("translate").getAsString())
                : Component.literal(object.has("text") ? object.get("text").getAsString() : "");
    }

    private static List<String> index() {
        List<String> result = index;
        if (result == null) {
            result = scan();
            index = result;
        }
        return result;
    }

    private static List<String> scan() {
        Set<String> out = new LinkedHashSet<>();
        Set<Path> roots = new LinkedHashSet<>();
        String cp = System.getProperty("java.class.path", "");
        for (String part : cp.split(File.pathSeparator)) {
            if (!part.isEmpty()) {
                roots.add(Paths.get(part).toAbsolutePath());
            }
        }
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) {
                loader = RegistryDataLoader.class.getClassLoader();
            }
            Enumeration<URL> urls = loader.getResources("data");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if (url.getProtocol().equals("file")) {
                    roots.add(Paths.get(url.toURI()).getParent().toAbsolutePath());
                } else if (url.getProtocol().equals("jar")) {
                    roots.add(Paths.get(((JarURLConnection) url.openConnection()).getJarFileURL().toURI()).toAbsolutePath());
                }
            }
        } catch (Exception ignored) {
        }
        for (Path root : roots) {
            if (Files.isDirectory(root)) {
                for (String pack : PACKS) {
                    Path data = root.resolve(pack);
                    if (Files.isDirectory(data)) {
                        try (Stream<Path> walk = Files.walk(data)) {
                            walk.filter(Files::isRegularFile).forEach(p -> out.add(pack + data.relativize(p).toString().replace(File.separatorChar, '/')));
                        } catch (IOException ignored) {
                        }
                    }
                }
            } else if (Files.isRegularFile(root)) {
                try (JarFile jar = new JarFile(root.toFile())) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        JarEntry e = entries.nextElement();
                        if (!e.isDirectory() && PACKS.stream().anyMatch(e.getName()::startsWith)) {
                            out.add(e.getName());
                        }
                    }
                } catch (IOException ignored) {
                }
            }
        }
        return new ArrayList<>(out);
    }
}
