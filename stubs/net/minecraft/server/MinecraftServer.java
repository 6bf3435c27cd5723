// Stand-in for Minecraft's MinecraftServer: only what the mod calls.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** The integrated server: one overworld level and a tick count. */
public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();
    private int tickCount;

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

    public int getTickCount() {
        return tickCount;
    }

    /** Host: one server tick of the levels (the host posts the tick events around it). */
    public void tickLevels() {
        tickCount++;
        for (ServerLevel level : levels) {
            level.tickWorld();
        }
    }
}
