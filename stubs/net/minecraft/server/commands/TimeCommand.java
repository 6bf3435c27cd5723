// Stand-in for Minecraft's TimeCommand: only `time set <int>`, the method TimeCommandMixin injects into.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class TimeCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Takes a plain int of at least 0; the game's time argument also accepts d, s and t units.
        dispatcher.register(Commands.literal("time")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("set")
                        .then(Commands.argument("time", IntegerArgumentType.integer(0))
                                .executes(context -> setTime(context.getSource(),
                                        IntegerArgumentType.getInteger(context, "time"))))));
    }

    /** Sets every level's day time; returns the source level's time of day. */
    public static int setTime(CommandSourceStack source, int time) {
        for (ServerLevel level : source.getServer().getAllLevels()) {
            level.setDayTime(time);
        }
        source.sendSuccess(() -> Component.translatable("commands.time.set", time), true);
        return (int) (source.getLevel().getDayTime() % 24000L);
    }
}
