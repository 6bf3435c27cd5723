// The example host: plays the loader's and the game's part for the mod (DESIGN.md, "The start").
package examplehost;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.GameShuttingDownEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ExampleHost {
    // The loader scans the compiled classes under this package, as it scans the mod's jar.
    private static final String MOD_PACKAGE = "dev/selralix";
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    // The example is a client with an integrated server, as in single player.
    private static final Dist DIST = Dist.CLIENT;
    private static final int OPERATOR_PERMISSION = 4;

    private static IEventBus modBus;
    private static ModContainer modContainer;
    // The host of the last boot; its client level goes when the next boot comes.
    private static ExampleHost current;

    private final MinecraftServer server;
    private final ServerLevel level;
    private final ServerPlayer player;
    private final Minecraft client;
    private final ClientLevel clientLevel;
    private final LocalPlayer localPlayer;
    private final Commands commands;
    private boolean inWorld = true;

    // Step 7 of the start, and the commands of the new server: a fresh game over fresh storage.
    private ExampleHost() {
        Level.Storage storage = new Level.Storage();
        server = new MinecraftServer(storage);
        level = server.overworld();
        player = new ServerPlayer(level);
        player.setPos(0.5, level.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5);
        level.addNewPlayer(player);
        NeoForge.EVENT_BUS.post(new LevelEvent.Load(level));

        commands = new Commands();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));

        client = Minecraft.getInstance();
        clientLevel = new ClientLevel(storage);
        localPlayer = new LocalPlayer(clientLevel, player);
        clientLevel.addPlayer(localPlayer);
        client.startWorld(clientLevel, localPlayer);
        NeoForge.EVENT_BUS.post(new LevelEvent.Load(clientLevel));
    }

    /** Loads the mod once per JVM, then starts a fresh game: server, level, player and client. */
    public static synchronized ExampleHost boot() {
        if (modBus == null) {
            loadMod();
        }
        if (current != null) {
            current.leaveWorld();
        }
        // Every boot puts each registered config back at its defaults, so no value carries over
        // between runs; the real loader reads the values from config files.
        for (ModConfigSpec spec : modContainer.getConfigs().values()) {
            spec.resetToDefaults();
        }
        PacketDistributor.clear();
        current = new ExampleHost();
        return current;
    }

    // Steps 1 to 6 of the start: what the loader does before any world exists.
    private static void loadMod() {
        modBus = BusBuilder.builder().build();
        IEventBus gameBus = NeoForge.EVENT_BUS;

        List<String> modClasses = new ArrayList<>();
        List<String> subscriberClasses = new ArrayList<>();
        scanModClasses(modClasses, subscriberClasses);
        // Exactly one @Mod class must be found here, whereas the real loader loads any number of
        // mods side by side.
        if (modClasses.size() != 1) {
            throw new IllegalStateException("Expected one @Mod class under " + MOD_PACKAGE + ", found " + modClasses);
        }
        Class<?> modClass = loadClass(modClasses.get(0));
        String modId = modClass.getAnnotation(Mod.class).value();

        for (String name : subscriberClasses) {
            Class<?> subscriber = loadClass(name);
            EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
            boolean ours = annotation.modid().isEmpty() || annotation.modid().equals(modId);
            if (ours && Arrays.asList(annotation.value()).contains(DIST)) {
                (annotation.bus() == EventBusSubscriber.Bus.MOD ? modBus : gameBus).register(subscriber);
            }
        }

        modContainer = new ModContainer(modId);
        try {
            // Only a constructor of exactly (IEventBus, ModContainer) is accepted here; NeoForge's
            // loader also accepts other combinations of such parameters, such as none or one
            // taking a Dist.
            modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, modContainer);
        } catch (InvocationTargetException exception) {
            throw new IllegalStateException("The @Mod constructor of " + modId + " failed", exception.getCause());
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("The @Mod class needs a (IEventBus, ModContainer) constructor", exception);
        }

        // Blocks and fluids come before items in the registry of registries, as the game posts them.
        // Loading NeoForgeRegistries adds its registries to that list.
        NeoForgeRegistries.ATTACHMENT_TYPES.key();
        List<Registry<?>> registries = new ArrayList<>();
        BuiltInRegistries.REGISTRY.forEach(registries::add);
        for (Registry<?> registry : registries) {
            modBus.post(new RegisterEvent(registry.key(), registry));
        }

        for (ModConfigSpec spec : modContainer.getConfigs().values()) {
            spec.markLoaded();
        }

        modBus.post(new FMLCommonSetupEvent()).runEnqueuedWork();
        modBus.post(new FMLClientSetupEvent()).runEnqueuedWork();
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterParticleProvidersEvent());
        modBus.post(new RegisterGuiLayersEvent());
        modBus.post(new ModelEvent.RegisterAdditional());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
    }

    /** Finds the @Mod and @EventBusSubscriber classes by reading class files, loading none of them. */
    private static void scanModClasses(List<String> modClasses, List<String> subscriberClasses) {
        String modDescriptor = Type.getDescriptor(Mod.class);
        String subscriberDescriptor = Type.getDescriptor(EventBusSubscriber.class);
        for (Path classFile : modClassFiles()) {
            List<String> annotations = new ArrayList<>();
            String[] className = new String[1];
            try {
                new ClassReader(Files.readAllBytes(classFile)).accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                        className[0] = name.replace('/', '.');
                    }

                    @Override
                    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        annotations.add(descriptor);
                        return null;
                    }
                }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
            if (annotations.contains(modDescriptor)) {
                modClasses.add(className[0]);
            }
            if (annotations.contains(subscriberDescriptor)) {
                subscriberClasses.add(className[0]);
            }
        }
    }

    // The class files under MOD_PACKAGE in the class-path entry (directory or jar) that holds the mod's
    // mods.toml, as the loader finds a mod by its mods.toml; test classes elsewhere are not scanned.
    private static List<Path> modClassFiles() {
        URL url = ExampleHost.class.getClassLoader().getResource(MODS_TOML);
        if (url == null) {
            throw new IllegalStateException("The mod's " + MODS_TOML + " is not on the class path");
        }
        try {
            URI uri = url.toURI();
            Path root;
            if (uri.getScheme().equals("jar")) {
                FileSystem jar;
                try {
                    jar = FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException exception) {
                    jar = FileSystems.getFileSystem(uri);
                }
                root = jar.getPath("/" + MOD_PACKAGE);
            } else {
                root = Path.of(uri).getParent().getParent().resolve(MOD_PACKAGE);
            }
            try (Stream<Path> files = Files.walk(root)) {
                return files.filter(path -> path.toString().endsWith(".class")).sorted().toList();
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        } catch (URISyntaxException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private static Class<?> loadClass(String name) {
        try {
            return Class.forName(name, false, ExampleHost.class.getClassLoader());
        } catch (ClassNotFoundException exception) {
            throw new IllegalStateException(exception);
        }
    }

    public static ModContainer modContainer() {
        return modContainer;
    }

    /**
     * One game tick in the game's order (DESIGN.md step 8): the server tick, payloads to the client,
     * the client tick, one frame. While the game is paused, as in single player, neither the server
     * nor the client level ticks; the tick events still come and the frame is still drawn.
     */
    public void tick() {
        // Server and client steps run in turn on one thread, once each per call; in the real game
        // the integrated server ticks on a thread of its own.
        if (!client.isPaused()) {
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
            server.tickLevels();
            for (ServerLevel serverLevel : server.getAllLevels()) {
                for (ServerPlayer serverPlayer : List.copyOf(serverLevel.players())) {
                    tickPlayer(serverPlayer);
                }
            }
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        }
        // Payloads reach the client here at once, at this fixed point of the tick, rather than
        // over a network connection as in the real game.
        PacketDistributor.deliverToClient(player);

        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (!client.isPaused()) {
            tickPlayer(localPlayer);
            BlockPos playerPos = localPlayer.blockPosition();
            clientLevel.animateTick(playerPos.getX(), playerPos.getY(), playerPos.getZ());
            client.particleEngine.tick();
        }
        client.getSoundManager().tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());

        // One frame follows each tick here; the real client draws frames at its own rate, often
        // several per tick.
        client.gameRenderer.render(client.getTimer());
    }

    private static void tickPlayer(Player tickedPlayer) {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(tickedPlayer));
        tickedPlayer.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(tickedPlayer));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    /** Runs a typed command line as the operator player and returns its feedback, one line each. */
    public String runCommand(String line) {
        return runCommand(line, OPERATOR_PERMISSION);
    }

    /** As runCommand, for a player of the given permission level (0: no operator rights). */
    public String runCommand(String line, int permissionLevel) {
        CommandSourceStack source = new CommandSourceStack(server, player.serverLevel(), permissionLevel);
        commands.performPrefixedCommand(source, line);
        return String.join("\n", source.getFeedback());
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerLevel level() {
        return level;
    }

    public ServerPlayer player() {
        return player;
    }

    public Minecraft client() {
        return client;
    }

    // The client leaves the world, then the server stops: their levels unload.
    private void leaveWorld() {
        if (inWorld) {
            inWorld = false;
            NeoForge.EVENT_BUS.post(new LevelEvent.Unload(clientLevel));
            NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        }
    }

    /** The game closes: the client leaves the world, then the shutdown event. */
    public void shutdown() {
        leaveWorld();
        if (current == this) {
            current = null;
        }
        NeoForge.EVENT_BUS.post(new GameShuttingDownEvent());
    }

    public static void main(String[] args) throws IOException {
        ExampleHost host = boot();
        // How many of each player's shown messages are printed already.
        int[] printed = new int[2];
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = input.readLine()) != null) {
            line = line.strip();
            if (line.startsWith("/")) {
                String feedback = host.runCommand(line);
                if (!feedback.isEmpty()) {
                    System.out.println(feedback);
                }
            } else if (line.startsWith("tick")) {
                String count = line.substring("tick".length()).strip();
                host.tick(count.isEmpty() ? 1 : Integer.parseInt(count));
            } else if (!line.isEmpty()) {
                System.out.println("Unknown input (expected /command or tick N): " + line);
            }
            printed[0] = printMessages(host.player, printed[0]);
            printed[1] = printMessages(host.localPlayer, printed[1]);
        }
        host.shutdown();
    }

    private static int printMessages(Player shownTo, int alreadyPrinted) {
        List<Player.ShownMessage> messages = shownTo.getShownMessages();
        for (Player.ShownMessage message : messages.subList(alreadyPrinted, messages.size())) {
            System.out.println((message.actionBar() ? "[action bar] " : "[chat] ") + message.message().getString());
        }
        return messages.size();
    }
}
