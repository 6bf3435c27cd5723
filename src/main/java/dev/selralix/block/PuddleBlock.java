package dev.selralix.block;

import dev.selralix.WeatherBlocks;
import dev.selralix.season.SeasonalClimate;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A thin film of rain water on the ground that entities walk through. Each horizontal side is
 * true where the ground goes on level past that edge, so the model runs the water up to it.
 *
 * <p>Puddles are placed by PuddleAccumulation; they dry away on their own random tick once it
 * stops raining on them, and freeze into {@link FrozenPuddleBlock} where it is freezing.
 */
public class PuddleBlock extends Block {
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;

    private static final Map<Direction, BooleanProperty> SIDES = Map.of(
            Direction.NORTH, NORTH, Direction.EAST, EAST, Direction.SOUTH, SOUTH, Direction.WEST, WEST);

    /**
     * A tenth of a pixel tall. CustomRainParticle ripples just above this height.
     */
    private static final VoxelShape WATER_FILM = Block.box(0.0, 0.0, 0.0, 16.0, 0.1, 16.0);

    public PuddleBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(NORTH, false)
                .setValue(EAST, false)
                .setValue(SOUTH, false)
                .setValue(WEST, false));
    }

    /**
     * The puddle's state for this position: each side is true where the block under the
     * neighbouring cell has a sturdy top face.
     */
    public BlockState getStateAt(BlockPos pos, BlockGetter level) {
        BlockState state = defaultBlockState();
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos groundPos = pos.relative(direction).below();
            boolean levelGround = level.getBlockState(groundPos).isFaceSturdy(level, groundPos, Direction.UP);
            state = state.setValue(SIDES.get(direction), levelGround);
        }
        return state;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return WATER_FILM;
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Entities walk through the water.
        return Shapes.empty();
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Freezing and drying are both driven by random ticks.
        return true;
    }

    @Override
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (SeasonalClimate.isFreezing(level, pos)) {
            // The ice keeps the puddle's sides, so it lies the same way.
            BlockState frozen = WeatherBlocks.FROZEN_PUDDLE.get().defaultBlockState();
            for (BooleanProperty side : SIDES.values()) {
                frozen = frozen.setValue(side, state.getValue(side));
            }
            level.setBlock(pos, frozen, Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
            return;
        }
        // Rain falling on the spot keeps the puddle; PuddleAccumulation asks the same questions
        // before placing one.
        boolean rainedOn = level.isRaining() && level.canSeeSky(pos)
                && SeasonalClimate.getPrecipitationAt(level, pos) == Biome.Precipitation.RAIN;
        if (!rainedOn) {
            level.removeBlock(pos, false);
        }
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, EAST, SOUTH, WEST);
    }
}
