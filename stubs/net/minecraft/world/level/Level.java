// Stand-in for Minecraft's Level: only what the mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.PlayLevelSoundEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * A flat world: stone, then dirt, then a grass block at y = 63, air above. Only the positions
 * changed since the start are stored. A server level and a client level built over the same
 * {@link Storage} see the same blocks, time and weather.
 */
public abstract class Level extends AttachmentHolder implements LevelAccessor {
    private static final int MIN_BUILD_HEIGHT = -64;
    private static final int BUILD_HEIGHT = 384;
    public static final int GROUND_Y = 63;
    // How deep neighbour shape updates may chain, as in the game.
    private static final int UPDATE_LIMIT = 512;

    public final RandomSource random = RandomSource.create();
    public final boolean isClientSide;
    protected final Storage storage;
    private final DamageSources damageSources = new DamageSources();
    private final List<Entity> entities = new ArrayList<>();
    /** Every sound this level played (after the sound event let it through). */
    public final List<PlayedSound> playedSounds = new ArrayList<>();
    /** Blocks destroyed with drops (loot is not rolled; the state destroyed is kept). */
    public final List<BlockState> droppedBlocks = new ArrayList<>();

    public record PlayedSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {
    }

    /** What a server level and its client level share: changed blocks, biome, time and weather. */
    public static final class Storage {
        // Keyed by BlockPos: its hashCode spreads nearby positions far better than Long's does for packed ones.
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        // Highest stored y for each column, keyed by (x, 0, z), so heightmaps need not scan the whole height.
        final Map<BlockPos, Integer> columnTops = new HashMap<>();
        final Map<BlockPos, net.minecraft.world.level.block.entity.BlockEntity> blockEntities = new HashMap<>();
        public final PrimaryLevelData levelData = new PrimaryLevelData();
        public final Biome biome = new Biome(0.8f, Biome.Precipitation.RAIN, 0x3F76E4);
        // A run may swap it for another name, as for an ocean.
        public Holder<Biome> biomeHolder;

        public Storage() {
            biomeHolder = new Holder.Reference<>(
                    net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.BIOME,
                            net.minecraft.resources.ResourceLocation.withDefaultNamespace("plains")),
                    biome);
        }

        /** The positions whose block differs from the flat ground. */
        public Set<BlockPos> changedBlocks() {
            return blocks.keySet();
        }

        /** The same, packed. */
        public List<Long> changedPositions() {
            return blocks.keySet().stream().map(BlockPos::asLong).toList();
        }
    }

    protected Level(Storage storage, boolean isClientSide) {
        this.storage = storage;
        this.isClientSide = isClientSide;
    }

    public Storage storage() {
        return storage;
    }

    // ---- blocks ----

    /** The block the flat world starts with at height y. */
    protected static BlockState groundState(int y) {
        if (y < MIN_BUILD_HEIGHT || y > GROUND_Y) {
            return Blocks.AIR.defaultBlockState();
        }
        if (y == GROUND_Y) {
            return Blocks.GRASS_BLOCK.defaultBlockState();
        }
        if (y >= GROUND_Y - 3) {
            return Blocks.DIRT.defaultBlockState();
        }
        return Blocks.STONE.defaultBlockState();
    }

    private static BlockPos columnKey(int x, int z) {
        return new BlockPos(x, 0, z);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState stored = storage.blocks.get(pos);
        return stored != null ? stored : groundState(pos.getY());
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    public net.minecraft.world.level.block.entity.BlockEntity getBlockEntity(BlockPos pos) {
        return storage.blockEntities.get(pos);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, UPDATE_LIMIT);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight()) {
            return false;
        }
        BlockPos at = pos.immutable();
        BlockState oldState = getBlockState(at);
        if (oldState == state) {
            return false;
        }
        store(at, state);
        boolean movedByPiston = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
        if (!isClientSide) {
            oldState.onRemove(this, at, state, movedByPiston);
            // onRemove may have replaced the block already; then its own setBlock did the rest.
            if (getBlockState(at) != state) {
                return true;
            }
            state.onPlace(this, at, oldState, movedByPiston);
        }
        if ((flags & Block.UPDATE_CLIENTS) != 0) {
            sendBlockUpdated(at, oldState, state, flags);
        }
        if (isClientSide) {
            return true;
        }
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            updateNeighborsAt(at, state.getBlock());
        }
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            // Neighbours reshaped here get neither neighbour updates nor suppressed drops.
            updateNeighbourShapes(at, state, flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS), recursionLeft - 1);
        }
        return true;
    }

    // pos is immutable here: it becomes a map key.
    private void store(BlockPos pos, BlockState state) {
        // A block that carries a block entity gets a new one when it is placed; any other drops it.
        if (state.getBlock() instanceof net.minecraft.world.level.block.EntityBlock entityBlock) {
            if (getBlockState(pos).getBlock() != state.getBlock() || !storage.blockEntities.containsKey(pos)) {
                net.minecraft.world.level.block.entity.BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
                blockEntity.setLevel(this);
                storage.blockEntities.put(pos, blockEntity);
            } else {
                storage.blockEntities.get(pos).setBlockState(state);
            }
        } else {
            storage.blockEntities.remove(pos);
        }
        if (state == groundState(pos.getY())) {
            storage.blocks.remove(pos);
        } else {
            storage.blocks.put(pos, state);
            storage.columnTops.merge(columnKey(pos.getX(), pos.getZ()), pos.getY(), Math::max);
        }
    }

    /** Posts NeoForge's NeighborNotifyEvent, then tells the notified neighbours. */
    private void updateNeighborsAt(BlockPos pos, Block sourceBlock) {
        BlockEvent.NeighborNotifyEvent event = new BlockEvent.NeighborNotifyEvent(
                this, pos, getBlockState(pos), EnumSet.allOf(Direction.class));
        NeoForge.EVENT_BUS.post(event);
        for (Direction direction : event.getNotifiedSides()) {
            BlockPos neighborPos = pos.relative(direction);
            getBlockState(neighborPos).handleNeighborChanged(this, neighborPos, sourceBlock, pos, false);
        }
    }

    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.relative(direction);
            BlockState neighborState = getBlockState(neighborPos);
            BlockState reshaped = neighborState.updateShape(direction.getOpposite(), state, this, neighborPos, pos);
            if (reshaped == neighborState) {
                continue;
            }
            if (reshaped.isAir()) {
                destroyBlock(neighborPos, (flags & Block.UPDATE_SUPPRESS_DROPS) == 0, recursionLeft);
            } else {
                setBlock(neighborPos, reshaped, flags, recursionLeft);
            }
        }
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    /** Leaves the block's fluid behind, as the game does. */
    @Override
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        FluidState fluid = getFluidState(pos);
        return setBlock(pos, fluid.createLegacyBlock(), Block.UPDATE_ALL | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return destroyBlock(pos, dropBlock, UPDATE_LIMIT);
    }

    private boolean destroyBlock(BlockPos pos, boolean dropBlock, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        if (dropBlock) {
            droppedBlocks.add(state);
        }
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL, recursionLeft);
    }

    /** Clients read the shared storage, so nothing needs sending. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    // ---- ticks (run by ServerLevel) ----

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
    }

    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
    }

    // ---- ray casts ----

    /**
     * Walks the ray block by block from its start and stops at the first block whose shape (or
     * fluid) the context counts; each such block is taken as a whole cube.
     */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        double dx = to.x() - from.x();
        double dy = to.y() - from.y();
        double dz = to.z() - from.z();
        BlockPos.MutableBlockPos cell = new BlockPos.MutableBlockPos(from.x(), from.y(), from.z());
        int stepX = (int) Math.signum(dx);
        int stepY = (int) Math.signum(dy);
        int stepZ = (int) Math.signum(dz);
        // Ray parameter (0 at from, 1 at to) at the next cell border on each axis.
        double nextX = borderParameter(from.x(), dx, cell.getX(), stepX);
        double nextY = borderParameter(from.y(), dy, cell.getY(), stepY);
        double nextZ = borderParameter(from.z(), dz, cell.getZ(), stepZ);
        double entered = 0.0;
        Direction face = null;
        while (entered <= 1.0) {
            BlockState state = getBlockState(cell);
            if (context.hitsBlock(state, this, cell) || context.hitsFluid(state.getFluidState())) {
                Vec3 location = new Vec3(from.x() + dx * entered, from.y() + dy * entered, from.z() + dz * entered);
                return new BlockHitResult(location, face != null ? face : Direction.UP, cell.immutable(), face == null);
            }
            if (nextX <= nextY && nextX <= nextZ) {
                entered = nextX;
                nextX += Math.abs(1.0 / dx);
                cell.move(stepX, 0, 0);
                face = stepX > 0 ? Direction.WEST : Direction.EAST;
            } else if (nextY <= nextZ) {
                entered = nextY;
                nextY += Math.abs(1.0 / dy);
                cell.move(0, stepY, 0);
                face = stepY > 0 ? Direction.DOWN : Direction.UP;
            } else {
                entered = nextZ;
                nextZ += Math.abs(1.0 / dz);
                cell.move(0, 0, stepZ);
                face = stepZ > 0 ? Direction.NORTH : Direction.SOUTH;
            }
        }
        return BlockHitResult.miss(to, missFace(-dx, -dy, -dz), BlockPos.containing(to.x(), to.y(), to.z()));
    }

    private static double borderParameter(double start, double delta, int cell, int step) {
        if (step == 0) {
            return Double.POSITIVE_INFINITY;
        }
        double border = step > 0 ? cell + 1 : cell;
        return (border - start) / delta;
    }

    // The direction along the largest component, as a miss reports it.
    private static Direction missFace(double x, double y, double z) {
        double ax = Math.abs(x);
        double ay = Math.abs(y);
        double az = Math.abs(z);
        if (ax >= ay && ax >= az) {
            return x > 0 ? Direction.EAST : Direction.WEST;
        }
        if (ay >= az) {
            return y > 0 ? Direction.UP : Direction.DOWN;
        }
        return z > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    // ---- heightmaps, sky, biome ----

    @Override
    public int getMinBuildHeight() {
        return MIN_BUILD_HEIGHT;
    }

    @Override
    public int getHeight() {
        return BUILD_HEIGHT;
    }

    /** The y just above the highest block the heightmap type counts (the floor when none). */
    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        int top = Math.max(GROUND_Y, storage.columnTops.getOrDefault(columnKey(x, z), GROUND_Y));
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(x, top, z);
        for (int y = top; y >= getMinBuildHeight(); y--) {
            cursor.setY(y);
            if (type.isOpaque().test(getBlockState(cursor))) {
                return y + 1;
            }
        }
        return getMinBuildHeight();
    }

    @Override
    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }

    /** Full sky light reaches pos when nothing from pos upwards blocks it. */
    @Override
    public boolean canSeeSky(BlockPos pos) {
        int top = Math.max(GROUND_Y, storage.columnTops.getOrDefault(columnKey(pos.getX(), pos.getZ()), GROUND_Y));
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos(pos.getX(), pos.getY(), pos.getZ());
        for (int y = pos.getY(); y <= top; y++) {
            cursor.setY(y);
            BlockState state = getBlockState(cursor);
            if (!state.isAir() && (state.blocksMotion() || !state.getFluidState().isEmpty())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        return storage.biomeHolder;
    }

    // ---- time and weather ----

    public LevelData getLevelData() {
        return storage.levelData;
    }

    public long getGameTime() {
        return storage.levelData.getGameTime();
    }

    @Override
    public long getDayTime() {
        return storage.levelData.getDayTime();
    }

    public void setDayTime(long dayTime) {
        storage.levelData.setDayTime(dayTime);
    }

    /** 0 at noon, 0.25 at sunset, 0.5 at midnight, 0.75 at sunrise. */
    public float getTimeOfDay(float partialTick) {
        double days = getDayTime() / 24000.0 - 0.25;
        return (float) (days - Math.floor(days));
    }

    public float getRainLevel(float partialTick) {
        PrimaryLevelData data = storage.levelData;
        return data.previousRainLevel + (data.rainLevel - data.previousRainLevel) * partialTick;
    }

    public void setRainLevel(float rainLevel) {
        float clamped = Math.clamp(rainLevel, 0.0f, 1.0f);
        storage.levelData.previousRainLevel = clamped;
        storage.levelData.rainLevel = clamped;
    }

    /** Thunder only counts as far as it rains. */
    public float getThunderLevel(float partialTick) {
        PrimaryLevelData data = storage.levelData;
        return (data.previousThunderLevel + (data.thunderLevel - data.previousThunderLevel) * partialTick) * getRainLevel(partialTick);
    }

    public void setThunderLevel(float thunderLevel) {
        float clamped = Math.clamp(thunderLevel, 0.0f, 1.0f);
        storage.levelData.previousThunderLevel = clamped;
        storage.levelData.thunderLevel = clamped;
    }

    public boolean isRaining() {
        return getRainLevel(1.0f) > 0.2f;
    }

    public boolean isThundering() {
        return getThunderLevel(1.0f) > 0.9f;
    }

    // ---- the rest ----

    @Override
    public boolean isClientSide() {
        return isClientSide;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    public abstract List<? extends Player> players();

    public DamageSources damageSources() {
        return damageSources;
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    /** The server posts NeoForge's PlayLevelSoundEvent.AtPosition first; a cancel plays nothing. */
    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        Holder<SoundEvent> holder = BuiltInRegistries.SOUND_EVENT.wrapAsHolder(sound);
        if (!isClientSide) {
            PlayLevelSoundEvent.AtPosition event = new PlayLevelSoundEvent.AtPosition(
                    this, new Vec3(x, y, z), holder, source, volume, pitch);
            NeoForge.EVENT_BUS.post(event);
            if (event.isCanceled() || event.getSound() == null) {
                return;
            }
            holder = event.getSound();
            source = event.getSource();
            volume = event.getVolume();
            pitch = event.getPitch();
        }
        playedSounds.add(new PlayedSound(holder.value(), source, x, y, z, volume, pitch));
    }

    /** Only a client level shows particles; on the server this does nothing. */
    public void addParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }
}
