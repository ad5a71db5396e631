// Stand-in for the game with Fabric Loader (neither is served here): it does the host's part and no
// more. It starts the mods named by fabric.mod.json on the classpath as the game does, plays the
// server and the client in one process, and then reads the lines typed on standard input (README).
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1269;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_3222;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public final class Main {
    /** The server's online players by name. */
    public static final Map<String, class_3222> SERVER_PLAYERS = new HashMap<>();
    /** What the client has loaded, players and pets, by name. */
    private static final Map<String, Entity> ENTITIES = new HashMap<>();
    private static CommandDispatcher<class_2168> serverCommands;
    private static CommandDispatcher<FabricClientCommandSource> clientCommands;

    public static void main(String[] args) throws Throwable {
        List<String> options = Arrays.asList(args);
        // Only --username and --gameDir are read here, and lines from standard input drive the
        // game; the game's own launcher parses many more options and opens a window instead.
        start(options.get(options.indexOf("--username") + 1), Path.of(options.get(options.indexOf("--gameDir") + 1)));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            play(line);
        }
    }

    /** Starts the game afresh, forgetting what an earlier start in this process registered. */
    public static void start(String username, Path gameDir) throws Throwable {
        Event.clearAll();
        KeyMappingHelper.MAPPINGS.clear();
        SERVER_PLAYERS.clear();
        ENTITIES.clear();
        FabricLoader.getInstance().setGameDir(gameDir);
        Minecraft client = new Minecraft();
        client.level = new ClientLevel();
        client.gameMode = new MultiPlayerGameMode();

        JsonObject mod = readJson("fabric.mod.json");
        for (JsonElement file : mod.getAsJsonArray("mixins")) {
            JsonObject config = readJson(file.getAsString());
            // Only each config's client list is read, and its classes are handed to the game-mode
            // object; Fabric's Mixin also applies the mixins and server lists, rewriting the
            // target classes' bytecode as they load.
            for (JsonElement mixin : config.getAsJsonArray("client")) {
                client.gameMode.applyMixin(Class.forName(config.get("package").getAsString() + "." + mixin.getAsString()));
            }
        }
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (JsonElement entrypoint : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
        serverCommands = new CommandDispatcher<>();
        // Both command sets are registered once at start here; in the game, server commands are
        // registered when a server builds its command tree and client ones when the client joins a
        // world.
        CommandRegistrationCallback.EVENT.invoker().register(serverCommands, null, null);
        clientCommands = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(clientCommands, null);

        client.player = new LocalPlayer(username);
        join(client.player);
    }

    /** Plays one typed line; the README lists them. */
    public static void play(String line) throws Throwable {
        Minecraft client = Minecraft.getInstance();
        String[] words = line.trim().split(" +");
        String self = client.player.getName().getString();
        String who = words[0].endsWith(":") ? words[0].substring(0, words[0].length() - 1) : self;
        String argument = words.length > 1 ? words[1] : "";
        String command = line.substring(line.indexOf('/') + 1);
        FabricClientCommandSource source = new FabricClientCommandSource();
        try {
            if (!who.equals(self) && argument.equals("attack")) {
                serverAttack(find(SERVER_PLAYERS, who).getName().getString(), find(ENTITIES, words[2]).getName().getString());
            } else if (!who.equals(self) || line.startsWith("/") && !clientCommands.has(command, source)) {
                serverCommands.execute(command, new class_2168(find(SERVER_PLAYERS, who)));
            } else if (line.startsWith("/")) {
                clientCommands.execute(command, source);
            } else if (words[0].equals("tab")) {
                System.out.println("[" + self + ", suggestions] " + String.join(", ", clientCommands.suggest(command, source)));
            } else if (words[0].equals("join")) {
                join(new Player(argument));
            } else if (words[0].equals("pet")) {
                ENTITIES.put(argument, new TamableAnimal(argument, Player.offlineUUID(words.length > 2 ? words[2] : self)));
            } else if (words[0].equals("look")) {
                client.hitResult = argument.equals("nothing") ? null
                        : argument.equals("block") ? new HitResult() : new EntityHitResult(find(ENTITIES, argument));
            } else if (words[0].equals("press")) {
                KeyMappingHelper.MAPPINGS.stream().filter(key -> key.getKey() == Character.toUpperCase(argument.charAt(0)))
                        .forEach(KeyMapping::click);
                ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            } else if (words[0].equals("attack")) {
                client.gameMode.attack(client.player, find(ENTITIES, argument));
            } else if (!line.isBlank()) {
                System.out.println("Unknown line: " + line);
            }
        } catch (CommandSyntaxException e) {
            System.out.println("[" + who + "] error: " + e.getMessage());
        }
    }

    /** The server's side of an attack, with the server's own player objects. */
    public static void serverAttack(String attacker, String target) {
        Entity entity = SERVER_PLAYERS.containsKey(target) ? SERVER_PLAYERS.get(target) : ENTITIES.get(target);
        class_1269 result = AttackEntityCallback.EVENT.invoker().interact(SERVER_PLAYERS.get(attacker), new class_1937(false), null, entity, null);
        System.out.println(attacker + " attacks " + target + ": " + (result == class_1269.field_5814 ? "refused by the server" : "hit"));
    }

    /** A player joins the server and is loaded in the client's world. */
    private static void join(Player player) {
        String name = player.getName().getString();
        SERVER_PLAYERS.put(name, new class_3222(name));
        ENTITIES.put(name, player);
        Minecraft.getInstance().level.players().add(player);
    }

    private static <E extends Entity> E find(Map<String, E> entities, String name) throws CommandSyntaxException {
        E entity = entities.get(name);
        if (entity == null) {
            throw new CommandSyntaxException("No entity was found: " + name);
        }
        return entity;
    }

    private static JsonObject readJson(String resource) {
        return JsonParser.parseReader(new InputStreamReader(
                Main.class.getClassLoader().getResourceAsStream(resource), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
