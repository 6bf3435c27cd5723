// Stand-in for Minecraft's CommandSourceStack: only what the mod and the example host call.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final int permissionLevel;
    // Every line sent back, in order, as the player would read it.
    private final List<String> feedback = new ArrayList<>();

    public CommandSourceStack(MinecraftServer server, ServerLevel level, int permissionLevel) {
        this.server = server;
        this.level = level;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        feedback.add(message.get().getString());
    }

    public void sendFailure(Component message) {
        feedback.add(message.getString());
    }

    public List<String> getFeedback() {
        return feedback;
    }
}
