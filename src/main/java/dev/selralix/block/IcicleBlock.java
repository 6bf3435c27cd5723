package dev.selralix.block;

import dev.selralix.WeatherBlocks;
import dev.selralix.config.WeatherConfig;
import dev.selralix.item.thermometer.temperature.IndoorDetection;
import dev.selralix.season.SeasonalClimate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Fallable;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A hanging icicle: a column that grows down from a ceiling in freezing weather, melts back
 * when it warms up, and falls once it loses its support.
 *
 * <p>Only the bottom tip acts on random ticks. Growing or melting restamps every segment of the
 * column with the thickness for its distance from the tip, and the topmost segment of a column
 * taller than one block takes the stage chosen by {@link #CEILING_STAGE}.
 *
 * <p>When the block above is no longer a sturdy support, the icicle becomes a vanilla
 * {@link FallingBlockEntity}, or simply disappears when {@code ICICLES_FALL} is off in the config.
 */
public class IcicleBlock extends Block implements Fallable {

    /** Thickness stage of one icicle segment. */
    public enum Thickness implements StringRepresentable {
        TIP_MERGE("tip_merge"),
        TIP("tip"),
        FRUSTUM("frustum"),
        MIDDLE("middle"),
        BASE("base");

        private final String name;

        Thickness(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }

    /**
     * The serialized names are what blockstate files and saved chunks store, so renaming one
     * strands existing states.
     */
    public static final EnumProperty<Thickness> THICKNESS = EnumProperty.create("thickness", Thickness.class);

    /** Stages by distance from the tip, starting at the tip itself. */
    private static final Thickness[] GROWTH_SEQUENCE = {
            Thickness.TIP, Thickness.TIP_MERGE, Thickness.FRUSTUM, Thickness.MIDDLE, Thickness.BASE};

    /** Stages the topmost segment of a column can take, indexed by {@link #CEILING_STAGE}. */
    private static final Thickness[] CEILING_STAGES = {Thickness.BASE, Thickness.FRUSTUM, Thickness.MIDDLE};

    /** How many ceiling stages {@link #CEILING_STAGES} defines. */
    public static final int CEILING_STAGE_OPTION_COUNT = CEILING_STAGES.length;

    /** Range of the column's target length. */
    public static final int MIN_ROLLED_HEIGHT = 2;
    /**
     * These bounds also limit the MAX_HEIGHT property, so only target lengths 2 to 4 can be
     * stored.
     */
    public static final int MAX_ROLLED_HEIGHT = 4;

    /** The column's target length — the number of blocks the tip is allowed to grow to. */
    public static final IntegerProperty MAX_HEIGHT = IntegerProperty.create("max_height", MIN_ROLLED_HEIGHT, MAX_ROLLED_HEIGHT);

    /** Index into {@link #CEILING_STAGES} for the column's topmost segment. */
    public static final IntegerProperty CEILING_STAGE = IntegerProperty.create("ceiling_stage", 0, CEILING_STAGES.length - 1);

    /** Outline shapes: a thin one for the tip, a slightly wider one for every other segment. */
    private static final VoxelShape TIP_SHAPE = Block.box(7, 0, 7, 9, 16, 9);
    /**
     * Three pixels wide and centered, against two for the tip.
     */
    private static final VoxelShape THICK_SHAPE = Block.box(6.5, 0, 6.5, 9.5, 16, 9.5);

    public IcicleBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A fresh icicle is a one-block tip with target length 2 and ceiling stage 0, which is
        // BASE.
        registerDefaultState(stateDefinition.any()
                .setValue(THICKNESS, Thickness.TIP)
                .setValue(MAX_HEIGHT, MIN_ROLLED_HEIGHT)
                .setValue(CEILING_STAGE, 0));
    }

    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The context is ignored, so every placed icicle starts from the default state.
        return defaultBlockState();
    }

    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(THICKNESS) == Thickness.TIP ? TIP_SHAPE : THICK_SHAPE;
    }

    /** Entities pass through icicles. */
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.empty();
    }

    /** Random ticks pace growth and melting. */
    public boolean isRandomlyTicking(BlockState state) {
        // Every segment is ticked, but only tips get past the first check in randomTick.
        return true;
    }

    /**
     * Cold grows the icicle down a block, warmth melts it back. Only the hanging tip acts;
     * the other segments are restamped from the tip.
     */
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Only a block in the TIP state drives growth and melting; other segments return at once.
        if (state.getValue(THICKNESS) != Thickness.TIP) return;

        double temperature = SeasonalClimate.getOutdoorTemperatureCelsius(level, pos);
        // 3 °C is the pivot: at -2 °C coldness is 5 and the icicle may grow; at exactly 3 °C
        // coldness is 0 and it takes the melt path with no extra warmth.
        double coldness = 3.0 - temperature; // degrees below 3 °C
        if (coldness > 0) {
            tryGrow(level, state, pos, random, coldness);
        } else {
            melt(level, state, pos, random, -coldness);
        }
    }

    /**
     * Probability of an action this tick: {@code baseChance} just under the threshold, plus
     * {@code chancePerDegree} for each degree past it, clamped to [0, 1] — the shared shape of
     * icicle growth and melting, whose constants live in {@link WeatherConfig}.
     */
    private static double chanceFor(double degreesPastThreshold, double baseChance, double chancePerDegree) {
        // For example, a base of 0.1 and 0.05 per degree give 0.3 at 4 degrees past, and clamp to
        // 1.0 from 18 degrees on.
        return Mth.clamp(baseChance + chancePerDegree * degreesPastThreshold, 0.0, 1.0);
    }

    private static void tryGrow(ServerLevel level, BlockState tip, BlockPos tipPos, RandomSource random, double coldness) {
        // Counts the tip plus every icicle stacked directly above it, whatever its state.
        int height = countStackHeight(level, tipPos);
        // Stop at the column's target length.
        if (height >= tip.getValue(MAX_HEIGHT)) return;
        BlockPos below = tipPos.below();
        if (!level.getBlockState(below).isAir()) return; // only grow into air
        // No growth in enclosed spaces.
        if (IndoorDetection.isFullyEnclosed(level, tipPos)) return;

        // nextDouble is in [0, 1), so a chance of 1 always grows and 0 never does.
        if (random.nextDouble() >= chanceFor(coldness,
                WeatherConfig.ICICLE_GROWTH_BASE_CHANCE.get(),
                WeatherConfig.ICICLE_GROWTH_CHANCE_PER_DEGREE.get())) return;

        // Growing keeps the column's target length.
        int rolledMax = tip.getValue(MAX_HEIGHT);

        // Restamp every existing segment for its distance from the new tip, then place the new tip below.
        BlockState template = WeatherBlocks.ICICLE.get().defaultBlockState().setValue(MAX_HEIGHT, rolledMax).setValue(CEILING_STAGE, tip.getValue(CEILING_STAGE));
        // Example: height 2 becomes 3; the old tip, now one above the tip, turns TIP_MERGE, the
        // top segment takes the ceiling stage, and a TIP goes below.
        int newHeight = height + 1;
        // Walks up from the old tip, which is index 0.
        BlockPos.MutableBlockPos place = tipPos.mutable();
        for (int oldIndex = 0; oldIndex < height; oldIndex++) {
            int newDistanceFromTip = oldIndex + 1;
            level.setBlock(place, template.setValue(THICKNESS, stageFor(newDistanceFromTip, newHeight, tip.getValue(CEILING_STAGE))), Block.UPDATE_ALL);
            place.move(Direction.UP);
        }
        // The new tip inherits the column's target length and ceiling stage through the template,
        // so later ticks on it read the same values.
        level.setBlock(below, template.setValue(THICKNESS, Thickness.TIP), Block.UPDATE_ALL);
        level.playSound(null, below, SoundEvents.POINTED_DRIPSTONE_LAND, SoundSource.BLOCKS, 0.6f, 1.3f + level.getRandom().nextFloat() * 0.2f);
    }

    /** Thickness of a segment {@code distanceFromTip} blocks above the tip; the top of a taller column uses its ceiling stage. */
    private static Thickness stageFor(int distanceFromTip, int stackHeight, int ceilingStage) {
        // Only the topmost segment hits this, since distance never exceeds stackHeight - 1. In a
        // column of 4, distances 0 to 2 give TIP, TIP_MERGE and FRUSTUM, and distance 3 gives the
        // ceiling stage; a single block is always TIP.
        if (stackHeight > 1 && distanceFromTip >= stackHeight - 1) return CEILING_STAGES[ceilingStage];
        // Distances past the end of the sequence stay at BASE.
        int index = Math.min(distanceFromTip, GROWTH_SEQUENCE.length - 1);
        return GROWTH_SEQUENCE[index];
    }

    private static void melt(ServerLevel level, BlockState tip, BlockPos tipPos, RandomSource random, double warmth) {
        if (random.nextDouble() >= chanceFor(warmth,
                WeatherConfig.ICICLE_MELT_BASE_CHANCE.get(),
                WeatherConfig.ICICLE_MELT_CHANCE_PER_DEGREE.get())) return;
        // The height is counted only after the melt roll succeeds.
        int height = countStackHeight(level, tipPos);
        // A one-block icicle gives 0 here; the loop then never runs and the icicle just vanishes.
        int newHeight = height - 1;
        BlockState template = WeatherBlocks.ICICLE.get().defaultBlockState()
                .setValue(MAX_HEIGHT, tip.getValue(MAX_HEIGHT))
                .setValue(CEILING_STAGE, tip.getValue(CEILING_STAGE));
        // Remove the tip and restamp every remaining segment for its distance from the new tip.
        level.setBlock(tipPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        BlockPos.MutableBlockPos place = tipPos.above().mutable();
        // Example: height 3 becomes 2; the segment above the old tip becomes the TIP and the top
        // one takes the ceiling stage.
        for (int oldIndex = 1; oldIndex < height; oldIndex++) {
            int newDistanceFromTip = oldIndex - 1;
            level.setBlock(place, template.setValue(THICKNESS, stageFor(newDistanceFromTip, newHeight, tip.getValue(CEILING_STAGE))), Block.UPDATE_ALL);
            place.move(Direction.UP);
        }
    }

    private static int countStackHeight(LevelReader level, BlockPos tipPos) {
        // The loop stops at the first block above that is not an icicle.
        int height = 1;
        BlockPos.MutableBlockPos check = tipPos.mutable();
        while (level.getBlockState(check.move(Direction.UP)).is(WeatherBlocks.ICICLE.get())) height++;
        return height;
    }

    /** When the block above changes and support is lost, schedule a tick to fall. */
    public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only the block above can support an icicle, so other neighbors are ignored.
        if (direction != Direction.UP) return state;
        // The fall waits for the tick, which checks support again, so a block restored within the
        // 2-tick delay keeps the icicle hanging.
        if (!canSurvive(level, pos)) level.scheduleTick(pos, this, 2);
        return state;
    }

    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!canSurvive(level, pos)) fallIfEnabled(level, pos, state);
    }

    /**
     * Either branch turns this block into air, which is a change above the segment below it, so a
     * whole column drops or vanishes one segment at a time, 2 ticks apart.
     */
    private static void fallIfEnabled(ServerLevel level, BlockPos pos, BlockState state) {
        // With falling disabled the icicle just disappears.
        if (!WeatherConfig.ICICLES_FALL.get()) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            return;
        }
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        // The entity gets the state from before the removal, so it carries the segment's thickness
        // and other properties.
        FallingBlockEntity fall = FallingBlockEntity.fall(level, pos, state);
        // Damage grows with each block fallen and is capped at the configured maximum.
        fall.setHurtsEntities(WeatherConfig.ICICLE_FALL_DAMAGE_PER_BLOCK.get().floatValue(), WeatherConfig.ICICLE_FALL_DAMAGE_MAX.get());
    }

    /** A falling icicle hurts the same way a vanilla falling stalactite does. */
    public DamageSource getFallDamageSource(Entity entity) {
        return entity.level().damageSources().fallingStalactite(entity);
    }

    private boolean canSurvive(LevelReader level, BlockPos pos) {
        BlockPos above = pos.above();
        BlockState supportState = level.getBlockState(above);
        // A segment under another icicle counts as supported whatever holds that icicle up; the
        // top segment's support decides the whole column.
        if (supportState.is(this)) return true;
        // Otherwise the block above needs a sturdy bottom face.
        return supportState.isFaceSturdy(level, above, Direction.DOWN);
    }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Vanilla placement and survival checks go through this, so an icicle can only sit under a
        // sturdy bottom face or another icicle.
        return canSurvive(level, pos);
    }

    /** Tips occasionally drip water. */
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Drips come from the bottom center of a tip on about one animation tick in six.
        if (state.getValue(THICKNESS) == Thickness.TIP && random.nextInt(6) == 0) {
            level.addParticle(ParticleTypes.DRIPPING_WATER,
                    pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0, 0, 0);
        }
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // All three must be registered here, or setting them on the default state in the
        // constructor fails.
        builder.add(THICKNESS, MAX_HEIGHT, CEILING_STAGE);
    }

    public PushReaction getPistonPushReaction(BlockState state) {
        // Pistons break icicles instead of moving them.
        return PushReaction.DESTROY;
    }
}
