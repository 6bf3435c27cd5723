// Stand-in for Minecraft's MinecraftServer: only what the mod calls.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** The integrated server: one overworld level. */
public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();

    /** Host: creates the server and its overworld over the given storage. */
    public MinecraftServer(Level.Storage storage) {
        levels.add(new ServerLevel(this, storage));
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels;
    }

    public ServerLevel overworld() {
        return levels.get(0);
    }

    /** Host: one server tick of the levels (the host posts the tick events around it). */
    public void tickLevels() {
        for (ServerLevel level : levels) {
            level.tickWorld();
        }
    }
}
