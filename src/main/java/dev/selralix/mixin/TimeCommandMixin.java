/*
 * Takes over the time set command so that it changes the time of day in every level while keeping
 * each level's calendar date. It cancels the vanilla handler, sends the same success message, and
 * returns the source level's resulting time of day.
 */
package dev.selralix.mixin;

import dev.selralix.season.SeasonCalendar;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.commands.TimeCommand;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(TimeCommand.class)
public final class TimeCommandMixin {
    @Inject(method = "setTime", at = @At("HEAD"), cancellable = true)
    private static void selralix$preserveCalendarDate(CommandSourceStack source, int requestedTime, CallbackInfoReturnable<Integer> cir) {
        for (ServerLevel level : source.getServer().getAllLevels()) {
            // The date is taken from the level's current day time before anything is written. That
            // date and the requested time are then passed to SeasonCalendar to get the new day
            // time.
            level.setDayTime(SeasonCalendar.getDayTimeForDate(SeasonCalendar.getDate(level.getDayTime()).value(), requestedTime));
        }

        source.sendSuccess(() -> Component.translatable("commands.time.set", requestedTime), true);
        // floorMod keeps the result within 0 to 23999 even for a negative day time, for example -1
        // gives 23999.
        cir.setReturnValue((int)Math.floorMod(source.getLevel().getDayTime(), 24000L));
    }
}
