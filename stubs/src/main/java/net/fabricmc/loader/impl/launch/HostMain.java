// Stand-in for the Fabric game launcher: boots the mod from fabric.mod.json and runs stdin lines as server commands.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.impl.WailaClientRegistration;
import snownee.jade.impl.WailaCommonRegistration;

public final class HostMain {
    public record Result(int value, List<String> messages) {
    }

    private static MinecraftServer server;
    private static final WailaCommonRegistration JADE_COMMON = new WailaCommonRegistration();
    private static final WailaClientRegistration JADE_CLIENT = new WailaClientRegistration();

    private HostMain() {
    }

    public static void main(String[] args) throws Exception {
        boot();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                run(line);
            }
        }
        System.out.flush();
        System.exit(0);
    }

    public static synchronized MinecraftServer boot() throws IOException, ReflectiveOperationException {
        if (server != null) {
            return server;
        }
        JsonObject entrypoints = readModJson().getAsJsonObject("entrypoints");
        // Runs main and then client entrypoints, as a Fabric client does, and never runs server
        // entrypoints.
        for (Object main : create(entrypoints, "main")) {
            ((ModInitializer) main).onInitialize();
        }
        for (Object client : create(entrypoints, "client")) {
            ((ClientModInitializer) client).onInitializeClient();
        }
        for (Object plugin : create(entrypoints, "jade")) {
            ((IWailaPlugin) plugin).register(JADE_COMMON);
            ((IWailaPlugin) plugin).registerClient(JADE_CLIENT);
        }
        server = new MinecraftServer();
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
        CommandRegistrationCallback.EVENT.invoker().register(server.getCommands().getDispatcher(), new CommandBuildContext() {
        }, Commands.CommandSelection.INTEGRATED);
        return server;
    }

    public static WailaCommonRegistration getJadeCommon() {
        return JADE_COMMON;
    }

    public static WailaClientRegistration getJadeClient() {
        return JADE_CLIENT;
    }

    public static synchronized Result run(String line) {
        String command = line.strip();
        Result result = new Result(0, List.of());
        if (!command.isEmpty()) {
            CommandSourceStack source = server.createCommandSourceStack();
            int value = server.getCommands().performPrefixedCommand(source, command);
            result = new Result(value, List.copyOf(source.getMessages()));
        }
        tick();
        return result;
    }

    public static void tick() {
        try {
            server.tickServer();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        try {
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(Minecraft.getInstance());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static JsonObject readModJson() throws IOException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = HostMain.class.getClassLoader();
        }
        // Only the first fabric.mod.json the class loader finds is read, whereas Fabric loads
        // every mod's file.
        try (InputStream in = loader.getResourceAsStream("fabric.mod.json")) {
            if (in == null) {
                throw new IOException("fabric.mod.json not found on the classpath");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static List<Object> create(JsonObject entrypoints, String kind) throws ReflectiveOperationException {
        List<Object> out = new ArrayList<>();
        if (entrypoints == null || !entrypoints.has(kind)) {
            return out;
        }
        for (JsonElement element : entrypoints.getAsJsonArray(kind)) {
            // Reads only "value" and ignores any "adapter" key; Fabric picks the language adapter
            // from that key and also accepts Class::member targets, which Class.forName rejects
            // here.
            String className = element.isJsonObject() ? element.getAsJsonObject().get("value").getAsString() : element.getAsString();
            out.add(Class.forName(className).getDeclaredConstructor().newInstance());
        }
        return out;
    }
}
