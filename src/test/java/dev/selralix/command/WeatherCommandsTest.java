package dev.selralix.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import examplehost.ExampleHost;
import examplehost.agent.MixinAgent;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.commands.TimeCommand;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.material.FlowingFluid;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The /weather calendar commands and /time set as the player types them, and the mod's mixins woven. */
class WeatherCommandsTest {
    private static final long DAY = 24000L;

    private ExampleHost host;

    @BeforeEach
    void boot() {
        host = ExampleHost.boot();
    }

    @Test
    void calendarAndDateShowTheDateOfTheDayTime() {
        assertEquals("Today is January 1, 2026 • Winter", host.runCommand("/weather calendar"));
        assertEquals("Today is January 1, 2026 • Winter", host.runCommand("/weather date"));
        // The last tick of a day is still that day; a negative day time is a day before the start.
        host.level().setDayTime(151 * DAY + 23999);
        assertEquals("Today is June 1, 2026 • Summer", host.runCommand("/weather date"));
        host.level().setDayTime(-1);
        assertEquals("Today is December 31, 2025 • Winter", host.runCommand("/weather calendar"));
    }

    @Test
    void dateSetMovesToTheDateKeepingTheTimeOfDay() {
        host.level().setDayTime(6000);
        assertEquals("The date is now February 29, 2024 • Winter", host.runCommand("/weather date set 2024 2 29"));
        assertEquals(-672 * DAY + 6000, host.level().getDayTime());
    }

    @Test
    void impossibleDatesAndOutOfBoundsFieldsLeaveTheTime() {
        host.level().setDayTime(6000);
        assertEquals("That date does not exist", host.runCommand("/weather date set 2023 2 29"));
        assertEquals("Integer must not be more than 12, found 13", host.runCommand("/weather date set 2026 13 1"));
        assertEquals(6000, host.level().getDayTime());
    }

    @Test
    void seasonJumpsForwardToTheFirstDayOfItsFirstMonth() {
        host.level().setDayTime(1000);
        assertEquals("The date is now June 1, 2026 • Summer", host.runCommand("/weather season summer"));
        assertEquals(151 * DAY + 1000, host.level().getDayTime());
        // On that very day, or once it is past, the jump goes a year on.
        assertEquals("The date is now June 1, 2027 • Summer", host.runCommand("/weather season summer"));
        assertEquals("The date is now March 1, 2028 • Spring", host.runCommand("/weather season spring"));
        assertEquals(790 * DAY + 1000, host.level().getDayTime());
    }

    @Test
    void withoutPermissionTwoDateSetAndSeasonDoNotExist() {
        assertEquals("Today is January 1, 2026 • Winter", host.runCommand("/weather date", 0));
        assertEquals("Unknown or incomplete command: weather date set 2026 6 1", host.runCommand("/weather date set 2026 6 1", 1));
        assertEquals("Unknown or incomplete command: weather season summer", host.runCommand("/weather season summer", 0));
        assertEquals(0, host.level().getDayTime());
        assertEquals("The date is now June 1, 2026 • Summer", host.runCommand("/weather season summer", 2));
    }

    @Test
    void timeSetKeepsEachLevelsDateAndReturnsTheTimeOfDay() {
        host.level().setDayTime(31 * DAY + 5000);
        assertEquals("Time of day set to 1000", host.runCommand("/time set 1000"));
        assertEquals(31 * DAY + 1000, host.level().getDayTime());
        // A time past a day's length and a date before the start still keep the date.
        host.level().setDayTime(-1);
        assertEquals(2000, TimeCommand.setTime(new CommandSourceStack(host.server(), host.level(), 2), 50000));
        assertEquals(-DAY + 2000, host.level().getDayTime());
    }

    @Test
    void allThreeMixinsAreWovenWithoutFailure() {
        // The class literals load the targets, if the boot has not yet. (A test class may not live in
        // the mixin package: Mixin refuses to load any class there.)
        for (Class<?> target : List.of(FireBlock.class, FlowingFluid.class, TimeCommand.class)) {
            assertTrue(MixinAgent.TRANSFORMED.contains(target.getName()), target.getName());
            assertTrue(Arrays.stream(target.getDeclaredMethods()).anyMatch(method -> method.getName().contains("selralix$")),
                    target.getName());
        }
        assertEquals(List.of(), MixinAgent.FAILURES);
    }
}
