/*
 * Adds a /weather command tree when commands are registered. The calendar and date literals print
 * the current in-game date, which SeasonCalendar derives from the level's day time. The date set
 * and season branches need permission level 2 and rewrite the level's day time to a chosen date.
 * Both setters go through applyDate, which turns a LocalDate back into day time and then reads the
 * date again from the updated level for the confirmation message.
 */
package dev.selralix.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import dev.selralix.season.Season;
import dev.selralix.season.SeasonCalendar;

import java.time.DateTimeException;
import java.time.LocalDate;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "selralix")
public final class WeatherCommands {
    private WeatherCommands() {
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // Brigadier only checks each argument's own range, such as day 1..31 for any month, so
        // combinations like month 2, day 30 pass parsing and are rejected later by LocalDate.of in
        // setDate.
        event.getDispatcher().register(Commands.literal("weather")
                .then(Commands.literal("calendar").executes(context -> {
                    // This prints the same message as the bare date literal, which sends it
                    // through showDate instead.
                    String date = SeasonCalendar.getDate(context.getSource().getLevel().getDayTime()).getDisplayName();
                    context.getSource().sendSuccess(() -> Component.translatable("command.selralix.calendar", date), false);
                    // Returning 1 reports one successful execution to the dispatcher.
                    return 1;
                }))
                .then(Commands.literal("date")
                        .executes(context -> showDate(context.getSource().getLevel().getDayTime(), context))
                        .then(Commands.literal("set")
                                .requires(source -> source.hasPermission(2))
                                .then(Commands.argument("year", IntegerArgumentType.integer(1, 999999999))
                                        .then(Commands.argument("month", IntegerArgumentType.integer(1, 12))
                                                .then(Commands.argument("day", IntegerArgumentType.integer(1, 31))
                                                        .executes(context -> setDate(context,
                                                                IntegerArgumentType.getInteger(context, "year"),
                                                                IntegerArgumentType.getInteger(context, "month"),
                                                                IntegerArgumentType.getInteger(context, "day"))))))))
                .then(Commands.literal("season")
                        .requires(source -> source.hasPermission(2))
                        .then(seasonLiteral("spring", Season.SPRING))
                        .then(seasonLiteral("summer", Season.SUMMER))
                        .then(seasonLiteral("autumn", Season.AUTUMN))
                        .then(seasonLiteral("winter", Season.WINTER))));
    }

    /**
     * Each season literal jumps to the first day of that season's first month, always strictly in
     * the future. For example, if today is 2 March of year 5 and the season starts in March, then
     * 1 March of year 5 is not after today, so the target becomes 1 March of year 6.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> seasonLiteral(String name, Season season) {
        return Commands.literal(name).executes(context -> {
            LocalDate currentDate = SeasonCalendar.getDate(context.getSource().getLevel().getDayTime()).value();
            LocalDate target = LocalDate.of(currentDate.getYear(), season.getFirstMonth(), 1);
            // The !isAfter test also catches a target equal to today, so running the command on
            // the season's first day moves a full year ahead instead of doing nothing.
            if (!target.isAfter(currentDate)) {
                target = target.plusYears(1);
            }
            return applyDate(context, target);
        });
    }

    /**
     * The try also covers applyDate, so a DateTimeException thrown while converting the date is
     * reported with the same invalid-date message. The 0 return marks the command as failed.
     */
    private static int setDate(CommandContext<CommandSourceStack> context, int year, int month, int day) {
        try {
            return applyDate(context, LocalDate.of(year, month, day));
        } catch (DateTimeException exception) {
            context.getSource().sendFailure(Component.translatable("command.selralix.calendar.invalid_date"));
            return 0;
        }
    }

    /**
     * The current day time is passed along with the target date. The message reads the date back
     * from the level after the change, so it shows what the calendar maps the new day time to.
     */
    private static int applyDate(CommandContext<CommandSourceStack> context, LocalDate date) {
        ServerLevel level = context.getSource().getLevel();
        level.setDayTime(SeasonCalendar.getDayTimeForDate(date, level.getDayTime()));
        String displayDate = SeasonCalendar.getDate(level.getDayTime()).getDisplayName();
        context.getSource().sendSuccess(() -> Component.translatable("command.selralix.calendar.set", displayDate), false);
        return 1;
    }

    /**
     * The day time is passed in rather than read here, but the only caller passes the level's
     * current value.
     */
    private static int showDate(long dayTime, CommandContext<CommandSourceStack> context) {
        String date = SeasonCalendar.getDate(dayTime).getDisplayName();
        context.getSource().sendSuccess(() -> Component.translatable("command.selralix.calendar", date), false);
        return 1;
    }
}
