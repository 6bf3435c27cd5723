// Stand-in for Minecraft's FireBlock: only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Fire: ages on its scheduled ticks, burns neighbours away by their burn odds (checkBurnOut, whose
 * removeBlock call the FireBlockMixin redirects), spreads to air next to flammable blocks by their
 * ignite odds, and goes out when old, rained on, or left without fuel.
 */
public class FireBlock extends Block {
    /**
     * Minecraft's fire also has NORTH, EAST, SOUTH, WEST and UP faces, set from the neighbouring
     * blocks whenever updateShape keeps it; this stub has only AGE and one floor shape.
     */
    public static final IntegerProperty AGE = BlockStateProperties.AGE_15;
    private static final VoxelShape DOWN_AABB = Block.box(0.0, 0.0, 0.0, 16.0, 1.0, 16.0);

    private final Map<Block, Integer> igniteOdds = new IdentityHashMap<>();
    private final Map<Block, Integer> burnOdds = new IdentityHashMap<>();

    public FireBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(AGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }

    /** Sets how readily a block catches fire (igniteOdds) and burns away (burnOdds). */
    public void setFlammable(Block block, int igniteOdds, int burnOdds) {
        this.igniteOdds.put(block, igniteOdds);
        this.burnOdds.put(block, burnOdds);
    }

    public int getIgniteOdds(BlockState state) {
        if (state.hasProperty(BlockStateProperties.WATERLOGGED) && state.getValue(BlockStateProperties.WATERLOGGED)) {
            return 0;
        }
        return igniteOdds.getOrDefault(state.getBlock(), 0);
    }

    public int getBurnOdds(BlockState state) {
        if (state.hasProperty(BlockStateProperties.WATERLOGGED) && state.getValue(BlockStateProperties.WATERLOGGED)) {
            return 0;
        }
        return burnOdds.getOrDefault(state.getBlock(), 0);
    }

    public boolean canBurn(BlockState state) {
        return getIgniteOdds(state) > 0;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return DOWN_AABB;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        return level.getBlockState(below).isFaceSturdy(level, below, Direction.UP) || isValidFireLocation(level, pos);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return canSurvive(state, level, pos) ? state : Blocks.AIR.defaultBlockState();
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!oldState.is(state.getBlock())) {
            if (!state.canSurvive(level, pos)) {
                level.removeBlock(pos, false);
            } else {
                level.scheduleTick(pos, this, getFireTickDelay(level.getRandom()));
            }
        }
    }

    private static int getFireTickDelay(RandomSource random) {
        return 30 + random.nextInt(10);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Unlike Minecraft, this tick ignores the doFireTick game rule and has no infiniburn
        // blocks below that keep a fire burning, and rain is checked only at the fire's own spot,
        // not also its four sides.
        level.scheduleTick(pos, this, getFireTickDelay(random));
        if (!state.canSurvive(level, pos)) {
            level.removeBlock(pos, false);
            return;
        }
        int age = state.getValue(AGE);
        if (level.isRaining() && level.canSeeSky(pos) && random.nextFloat() < 0.2F + age * 0.03F) {
            level.removeBlock(pos, false);
            return;
        }
        int newAge = Math.min(15, age + random.nextInt(3) / 2);
        if (newAge != age) {
            state = state.setValue(AGE, newAge);
            level.setBlock(pos, state, Block.UPDATE_INVISIBLE);
        }

        if (!isValidFireLocation(level, pos)) {
            BlockPos below = pos.below();
            if (!level.getBlockState(below).isFaceSturdy(level, below, Direction.UP) || age > 3) {
                level.removeBlock(pos, false);
            }
            return;
        }
        if (age == 15 && random.nextInt(4) == 0 && !canBurn(level.getBlockState(pos.below()))) {
            level.removeBlock(pos, false);
            return;
        }

        // Up and down burn a little more readily than the sides.
        checkBurnOut(level, pos.east(), 300, random, age);
        checkBurnOut(level, pos.west(), 300, random, age);
        checkBurnOut(level, pos.below(), 250, random, age);
        checkBurnOut(level, pos.above(), 250, random, age);
        checkBurnOut(level, pos.north(), 300, random, age);
        checkBurnOut(level, pos.south(), 300, random, age);

        spreadToAir(level, pos, random, age);
    }

    /** A neighbour burns away (or catches fire itself) with its burn odds out of chance. */
    private void checkBurnOut(Level level, BlockPos pos, int chance, RandomSource random, int age) {
        BlockState state = level.getBlockState(pos);
        if (random.nextInt(chance) < getBurnOdds(state)) {
            if (random.nextInt(age + 10) < 5 && !(level.isRaining() && level.canSeeSky(pos))) {
                int newAge = Math.min(age + random.nextInt(5) / 4, 15);
                level.setBlock(pos, defaultBlockState().setValue(AGE, newAge), Block.UPDATE_ALL);
            } else {
                // Unlike Minecraft, the burned block is never told it caught fire, so TNT here is
                // removed rather than primed.
                level.removeBlock(pos, false);
            }
        }
    }

    /** Lights air in a box around the fire (higher up less often) by the ignite odds around it. */
    private void spreadToAir(ServerLevel level, BlockPos pos, RandomSource random, int age) {
        BlockPos.MutableBlockPos target = new BlockPos.MutableBlockPos();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                for (int dy = -1; dy <= 4; dy++) {
                    if (dx == 0 && dy == 0 && dz == 0) {
                        continue;
                    }
                    target.setWithOffset(pos, dx, dy, dz);
                    if (!level.getBlockState(target).isAir()) {
                        continue;
                    }
                    int odds = getIgniteOddsAround(level, target);
                    if (odds <= 0) {
                        continue;
                    }
                    int range = dy > 1 ? 100 + (dy - 1) * 100 : 100;
                    // Minecraft adds seven times the difficulty id to the numerator and halves the
                    // result in burnout biomes; here odds 60 at age 0 give 100 / 30 = 3.
                    int spreadOdds = (odds + 40) / (age + 30);
                    if (spreadOdds > 0 && random.nextInt(range) <= spreadOdds
                            && !(level.isRaining() && level.canSeeSky(target))) {
                        int newAge = Math.min(15, age + random.nextInt(5) / 4);
                        level.setBlock(target, defaultBlockState().setValue(AGE, newAge), Block.UPDATE_ALL);
                    }
                }
            }
        }
    }

    private boolean isValidFireLocation(BlockGetter level, BlockPos pos) {
        for (Direction direction : Direction.values()) {
            if (canBurn(level.getBlockState(pos.relative(direction)))) {
                return true;
            }
        }
        return false;
    }

    private int getIgniteOddsAround(LevelReader level, BlockPos pos) {
        int odds = 0;
        for (Direction direction : Direction.values()) {
            odds = Math.max(odds, getIgniteOdds(level.getBlockState(pos.relative(direction))));
        }
        return odds;
    }
}
