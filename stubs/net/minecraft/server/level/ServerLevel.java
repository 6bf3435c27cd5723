// Stand-in for Minecraft's ServerLevel: only what the mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.PrimaryLevelData;

/** The server's level: it runs the scheduled and random ticks, time and weather. */
public class ServerLevel extends Level {
    // Chunks this far (in chunks) from a player get random ticks, like the game's simulation distance.
    private static final int RANDOM_TICK_CHUNK_RADIUS = 8;

    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final List<ScheduledTick<Block>> blockTicks = new ArrayList<>();
    private final List<ScheduledTick<Fluid>> fluidTicks = new ArrayList<>();
    private long nextTickOrder;
    /** Random ticks per 16x16x16 section per game tick (the game rule randomTickSpeed). */
    public int randomTickSpeed = 3;
    /** Every sendParticles call (a run reads which particle was sent). */
    public final List<SentParticles> sentParticles = new ArrayList<>();

    public record SentParticles(ParticleOptions options) {
    }

    private record ScheduledTick<T>(BlockPos pos, T type, long triggerTick, long order) {
    }

    public ServerLevel(MinecraftServer server, Level.Storage storage) {
        super(storage, false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public List<ServerPlayer> players() {
        return players;
    }

    /** Host: the player joins this level. */
    public void addNewPlayer(ServerPlayer player) {
        players.add(player);
    }

    public int sendParticles(ParticleOptions options, double x, double y, double z, int count,
                             double xDist, double yDist, double zDist, double speed) {
        sentParticles.add(new SentParticles(options));
        // The client shows them as the game's particle packet does: spread and speed drawn from a Gaussian.
        net.minecraft.client.multiplayer.ClientLevel client = net.minecraft.client.Minecraft.getInstance().level;
        for (int i = 0; client != null && i < count; i++) {
            client.addParticle(options, x + random.nextGaussian() * xDist, y + random.nextGaussian() * yDist,
                    z + random.nextGaussian() * zDist, random.nextGaussian() * speed, random.nextGaussian() * speed,
                    random.nextGaussian() * speed);
        }
        return players.size();
    }

    // ---- scheduled ticks ----

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        schedule(blockTicks, pos, block, delay);
    }

    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
        schedule(fluidTicks, pos, fluid, delay);
    }

    // One pending tick per position and type, as in the game.
    private <T> void schedule(List<ScheduledTick<T>> ticks, BlockPos pos, T type, int delay) {
        for (ScheduledTick<T> tick : ticks) {
            if (tick.type() == type && tick.pos().equals(pos)) {
                return;
            }
        }
        ticks.add(new ScheduledTick<>(pos.immutable(), type, getGameTime() + delay, nextTickOrder++));
    }

    // The ticks due now, earliest first, taken off the list.
    private <T> List<ScheduledTick<T>> takeDue(List<ScheduledTick<T>> ticks) {
        long now = getGameTime();
        List<ScheduledTick<T>> due = new ArrayList<>();
        for (ScheduledTick<T> tick : ticks) {
            if (tick.triggerTick() <= now) {
                due.add(tick);
            }
        }
        ticks.removeAll(due);
        due.sort(Comparator.comparingLong((ScheduledTick<T> tick) -> tick.triggerTick()).thenComparingLong(ScheduledTick::order));
        return due;
    }

    /**
     * One game tick of this level, in the game's order: weather, time, scheduled block ticks,
     * scheduled fluid ticks, random ticks. The host calls it between ServerTickEvent.Pre and the
     * players' ticks.
     */
    public void tickWorld() {
        advanceWeather();
        PrimaryLevelData data = storage.levelData;
        data.setGameTime(data.getGameTime() + 1);
        data.setDayTime(data.getDayTime() + 1);

        for (ScheduledTick<Block> tick : takeDue(blockTicks)) {
            BlockState state = getBlockState(tick.pos());
            // A tick whose block has gone since is dropped.
            if (state.is(tick.type())) {
                state.tick(this, tick.pos(), random);
            }
        }
        for (ScheduledTick<Fluid> tick : takeDue(fluidTicks)) {
            FluidState fluidState = getFluidState(tick.pos());
            if (fluidState.getType() == tick.type()) {
                fluidState.tick(this, tick.pos());
            }
        }
        randomTicks();
        tickEntities();
    }

    // Entities other than players (falling blocks, dropped items); the removed ones leave the level.
    private void tickEntities() {
        for (Entity entity : List.copyOf(getEntities())) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        getEntities().removeIf(Entity::isRemoved);
    }

    // Weather: each timer counts down and flips its flag at 0; the levels fade by 0.01 a tick.
    private void advanceWeather() {
        PrimaryLevelData data = storage.levelData;
        if (data.getClearWeatherTime() > 0) {
            data.setClearWeatherTime(data.getClearWeatherTime() - 1);
            data.setRaining(false);
            data.setThundering(false);
        } else {
            int thunderTime = data.getThunderTime();
            if (thunderTime <= 0) {
                data.setThunderTime(data.isThundering()
                        ? random.nextIntBetweenInclusive(3600, 15600)
                        : random.nextIntBetweenInclusive(12000, 180000));
            } else if (--thunderTime == 0) {
                data.setThunderTime(0);
                data.setThundering(!data.isThundering());
            } else {
                data.setThunderTime(thunderTime);
            }
            int rainTime = data.getRainTime();
            if (rainTime <= 0) {
                data.setRainTime(data.isRaining()
                        ? random.nextIntBetweenInclusive(12000, 24000)
                        : random.nextIntBetweenInclusive(12000, 180000));
            } else if (--rainTime == 0) {
                data.setRainTime(0);
                data.setRaining(!data.isRaining());
            } else {
                data.setRainTime(rainTime);
            }
        }
        data.previousRainLevel = data.rainLevel;
        data.rainLevel = Math.clamp(data.rainLevel + (data.isRaining() ? 0.01f : -0.01f), 0.0f, 1.0f);
        data.previousThunderLevel = data.thunderLevel;
        data.thunderLevel = Math.clamp(data.thunderLevel + (data.isThundering() ? 0.01f : -0.01f), 0.0f, 1.0f);
    }

    /** As the weather command does: clear for clearTime ticks, or rain (and thunder) for weatherTime. */
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        PrimaryLevelData data = storage.levelData;
        data.setClearWeatherTime(clearTime);
        data.setRainTime(weatherTime);
        data.setThunderTime(weatherTime);
        data.setRaining(raining);
        data.setThundering(thundering);
    }

    // ---- random ticks ----

    // Each section (16x16x16) of each chunk near a player gets randomTickSpeed random positions;
    // only sections holding a block that can tick randomly are visited.
    private void randomTicks() {
        if (randomTickSpeed <= 0 || players.isEmpty()) {
            return;
        }
        Set<Long> chunks = new HashSet<>();
        for (ServerPlayer player : players) {
            BlockPos at = player.blockPosition();
            int chunkX = at.getX() >> 4;
            int chunkZ = at.getZ() >> 4;
            for (int dx = -RANDOM_TICK_CHUNK_RADIUS; dx <= RANDOM_TICK_CHUNK_RADIUS; dx++) {
                for (int dz = -RANDOM_TICK_CHUNK_RADIUS; dz <= RANDOM_TICK_CHUNK_RADIUS; dz++) {
                    chunks.add(sectionKey(chunkX + dx, 0, chunkZ + dz));
                }
            }
        }
        Set<Long> sections = new HashSet<>();
        for (BlockPos pos : storage.changedBlocks()) {
            if (chunks.contains(sectionKey(pos.getX() >> 4, 0, pos.getZ() >> 4))) {
                sections.add(sectionKey(pos.getX() >> 4, pos.getY() >> 4, pos.getZ() >> 4));
            }
        }
        if (groundTicksRandomly()) {
            for (long chunk : chunks) {
                BlockPos chunkPos = sectionOrigin(chunk);
                for (int sectionY = getMinBuildHeight() >> 4; sectionY <= GROUND_Y >> 4; sectionY++) {
                    sections.add(sectionKey(chunkPos.getX() >> 4, sectionY, chunkPos.getZ() >> 4));
                }
            }
        }
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (long section : sections) {
            BlockPos origin = sectionOrigin(section);
            for (int i = 0; i < randomTickSpeed; i++) {
                cursor.set(origin.getX() + random.nextInt(16), origin.getY() + random.nextInt(16), origin.getZ() + random.nextInt(16));
                BlockState state = getBlockState(cursor);
                if (state.isRandomlyTicking()) {
                    state.randomTick(this, cursor.immutable(), random);
                }
            }
        }
    }

    private boolean groundTicksRandomly() {
        for (int y = getMinBuildHeight(); y <= GROUND_Y; y++) {
            if (groundState(y).isRandomlyTicking()) {
                return true;
            }
        }
        return false;
    }

    private static long sectionKey(int sectionX, int sectionY, int sectionZ) {
        return BlockPos.asLong(sectionX, sectionY, sectionZ);
    }

    private static BlockPos sectionOrigin(long sectionKey) {
        BlockPos section = BlockPos.of(sectionKey);
        return new BlockPos(section.getX() << 4, section.getY() << 4, section.getZ() << 4);
    }
}
