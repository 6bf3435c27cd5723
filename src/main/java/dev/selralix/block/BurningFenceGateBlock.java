/*
 * Models a burning fence gate that settles into a charred gate once no fire is adjacent and
 * charring is enabled. Placing the block starts a scheduled tick that reschedules itself until it
 * performs that swap. The swap keeps facing, open, powered and in-wall. On the client, particle
 * points from the exposed faces are mapped into the gate's shape. A closed gate narrows them along
 * its facing axis, and every gate maps their height onto its own vertical extent.
 */
package dev.selralix.block;

import dev.selralix.WeatherBlocks;
import dev.selralix.config.WeatherConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.WoodType;

import org.joml.Vector3f;

public class BurningFenceGateBlock extends FenceGateBlock {
    // Pulls particles toward the block centre along the closed gate's thin horizontal axis.
    private static final double THIN_AXIS_SCALE = 0.15;

    public BurningFenceGateBlock(WoodType type, BlockBehaviour.Properties properties) {
        super(type, properties);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Random ticks are off, so without this first schedule the gate would never char.
        scheduleSettleCheck(level, pos);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // With charring disabled, the gate only waits another interval and keeps checking.
        if (!WeatherConfig.CHARRED_PLANKS_ENABLED.get()) {
            scheduleSettleCheck(level, pos);
            return;
        }
        // Fire on any of the six sides delays the swap by one more interval.
        if (BurningBlockEffects.hasAdjacentFire(level, pos)) {
            scheduleSettleCheck(level, pos);
            return;
        }

        BlockState charredState = copyGateState(state, WeatherBlocks.CHARRED_FENCE_GATE.get().defaultBlockState());
        // This write also notifies neighbours, so connected fences and walls see the new block.
        level.setBlock(pos, charredState, Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        return false;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Spawn on every exposed face, then pull the points into the gate's shape.
        for (Direction direction : Direction.values()) {
            if (!BurningBlockEffects.isOpenFace(level, pos, direction)) {
                continue;
            }
            // The jitter of 0.4 gives ±0.2 around a point 0.52 out from the face. After that the
            // horizontal axes may be narrowed and the height is always remapped.
            Vector3f origin = BurningBlockEffects.randomOffsetTowardFace(pos, direction, random, 0.52, 0.4);
            double x = hug(state, Direction.Axis.X, pos.getX(), origin.x);
            double y = squashY(state, pos, origin.y);
            double z = hug(state, Direction.Axis.Z, pos.getZ(), origin.z);

            if (random.nextInt(6) == 0) {
                level.addParticle(ParticleTypes.FLAME, x, y, z, 0.0, 0.02, 0.0);
            }
            if (random.nextInt(4) == 0) {
                level.addParticle(BurningBlockEffects.pickEmberSmokeColor(random),
                        x, y, z, 0.0, 0.04, 0.0);
            }
            if (random.nextInt(10) == 0) {
                level.addParticle(BurningBlockEffects.emberParticle(),
                        x, y, z, 0.0, 0.03, 0.0);
            }
        }

        // Occasional smoke from the top of the gate.
        if (random.nextInt(8) == 0) {
            // The top-smoke point goes through the same shaping, so block height 1.0 becomes the
            // top of the gate, which is lower for a gate set in a wall.
            level.addParticle(BurningBlockEffects.pickEmberSmokeColor(random),
                    hug(state, Direction.Axis.X, pos.getX(), pos.getX() + 0.5 + (random.nextDouble() - 0.5) * 0.6),
                    squashY(state, pos, pos.getY() + 1.0),
                    hug(state, Direction.Axis.Z, pos.getZ(), pos.getZ() + 0.5 + (random.nextDouble() - 0.5) * 0.6),
                    0.0, 0.05, 0.0);
        }
    }

    // Only closed gates are pulled in, along the axis of their facing.
    private static double hug(BlockState state, Direction.Axis axis, int blockCoord, double value) {
        // For example, a closed gate facing along Z at z=3 with value 2.98 gives 3.5 + (2.98 −
        // 3.5) × 0.15 = 3.422.
        if (state.getValue(BlockStateProperties.OPEN)
                || state.getValue(BlockStateProperties.HORIZONTAL_FACING).getAxis() != axis) {
            return value;
        }
        double center = blockCoord + 0.5;
        return center + (value - center) * THIN_AXIS_SCALE;
    }

    // Maps the block's height onto the gate's vertical extent, which sits lower when in a wall.
    private static double squashY(BlockState state, BlockPos pos, double y) {
        // The fraction of the block's height is scaled into [low, high]. For a free gate, low is
        // 0.3125 and high is 1, so a fraction of 0.5 maps to 0.3125 + 0.5 × 0.6875 ≈ 0.656. In a
        // wall, 1.0 maps to 0.8125. Fractions above 1, such as points off the top face, land above
        // high.
        boolean inWall = state.getValue(BlockStateProperties.IN_WALL);
        double low = inWall ? 2.0 / 16.0 : 5.0 / 16.0;
        double high = inWall ? 13.0 / 16.0 : 1.0;
        return pos.getY() + low + (y - pos.getY()) * (high - low);
    }

    /**
     * Properties absent from either state keep the target's default.
     */
    public static BlockState copyGateState(BlockState from, BlockState to) {
        to = copyIfPresent(from, to, BlockStateProperties.HORIZONTAL_FACING);
        to = copyIfPresent(from, to, BlockStateProperties.OPEN);
        to = copyIfPresent(from, to, BlockStateProperties.POWERED);
        return copyIfPresent(from, to, BlockStateProperties.IN_WALL);
    }

    private static <T extends Comparable<T>> BlockState copyIfPresent(BlockState from, BlockState to, Property<T> property) {
        // The target is checked too, so a missing property is skipped rather than causing an
        // exception.
        return from.hasProperty(property) && to.hasProperty(property)
                ? to.setValue(property, from.getValue(property)) : to;
    }

    private static void scheduleSettleCheck(Level level, BlockPos pos) {
        int intervalTicks = WeatherConfig.BURNING_PLANKS_SETTLE_INTERVAL_TICKS.get();
        // The delay is shared with the other plank-based burning blocks.
        level.scheduleTick(pos, WeatherBlocks.BURNING_FENCE_GATE.get(), intervalTicks);
    }
}
