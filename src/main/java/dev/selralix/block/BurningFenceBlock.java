/*
 * Models a burning fence that settles into a charred fence once no fire is adjacent and charring
 * is enabled. Placing the block starts a scheduled tick, and that tick reschedules itself until it
 * converts the block. The conversion keeps the four connection sides and the waterlogged flag. On
 * the client, particles rise from the exposed faces, drawn in toward the post, with an extra puff
 * of smoke from the top.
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
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

import org.joml.Vector3f;

public class BurningFenceBlock extends FenceBlock {
    // Pulls particles toward the post at the block centre.
    private static final double POST_SCALE = 0.25;

    public BurningFenceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Random ticks are off, so this is the only thing that starts the settle checks.
        scheduleSettleCheck(level, pos);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // While charring is disabled, the check is only pushed back, so turning the option on
        // later still converts fences that are already burning.
        if (!WeatherConfig.CHARRED_PLANKS_ENABLED.get()) {
            scheduleSettleCheck(level, pos);
            return;
        }
        // Any fire in the six neighbouring positions keeps the fence burning for another interval.
        if (BurningBlockEffects.hasAdjacentFire(level, pos)) {
            scheduleSettleCheck(level, pos);
            return;
        }

        BlockState charredState = copyFenceState(state, WeatherBlocks.CHARRED_FENCE.get().defaultBlockState());
        // UPDATE_NEIGHBORS lets the blocks around it react to the new block.
        level.setBlock(pos, charredState, Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Only the scheduled chain drives charring.
        return false;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Spawn only along exposed faces; pull both horizontal axes toward the post.
        for (Direction direction : Direction.values()) {
            if (!BurningBlockEffects.isOpenFace(level, pos, direction)) {
                continue;
            }
            // The point lands just outside an open face, ±0.2 on each axis, and then both
            // horizontal coordinates are pulled in while the height stays as it is. For example,
            // the east face at x=5 gives 5.5 + 0.52 = 6.02, which becomes 5.5 + 0.52 × 0.25 =
            // 5.63.
            Vector3f origin = BurningBlockEffects.randomOffsetTowardFace(pos, direction, random, 0.52, 0.4);
            double x = towardCenter(pos.getX(), origin.x);
            double z = towardCenter(pos.getZ(), origin.z);

            if (random.nextInt(6) == 0) {
                level.addParticle(ParticleTypes.FLAME, x, origin.y, z, 0.0, 0.02, 0.0);
            }
            if (random.nextInt(4) == 0) {
                level.addParticle(BurningBlockEffects.pickEmberSmokeColor(random),
                        x, origin.y, z, 0.0, 0.04, 0.0);
            }
            if (random.nextInt(10) == 0) {
                level.addParticle(BurningBlockEffects.emberParticle(),
                        x, origin.y, z, 0.0, 0.03, 0.0);
            }
        }

        // Occasional smoke from the top of the post.
        if (random.nextInt(8) == 0) {
            // The spread of 0.6 × 0.25 keeps the puff within ±0.075 of the post centre, at the top
            // surface.
            level.addParticle(BurningBlockEffects.pickEmberSmokeColor(random),
                    pos.getX() + 0.5 + (random.nextDouble() - 0.5) * 0.6 * POST_SCALE,
                    pos.getY() + 1.0,
                    pos.getZ() + 0.5 + (random.nextDouble() - 0.5) * 0.6 * POST_SCALE,
                    0.0, 0.05, 0.0);
        }
    }

    /**
     * Cuts the distance from the block centre to a quarter, in either direction.
     */
    private static double towardCenter(int blockCoord, double value) {
        double center = blockCoord + 0.5;
        return center + (value - center) * POST_SCALE;
    }

    /**
     * Copies the north, east, south and west connections and the waterlogged flag. Properties
     * missing on either state are skipped.
     */
    public static BlockState copyFenceState(BlockState from, BlockState to) {
        to = copyIfPresent(from, to, BlockStateProperties.NORTH);
        to = copyIfPresent(from, to, BlockStateProperties.EAST);
        to = copyIfPresent(from, to, BlockStateProperties.SOUTH);
        to = copyIfPresent(from, to, BlockStateProperties.WEST);
        to = copyIfPresent(from, to, BlockStateProperties.WATERLOGGED);
        return to;
    }

    private static <T extends Comparable<T>> BlockState copyIfPresent(BlockState from, BlockState to, Property<T> property) {
        // The target is checked as well, because setting a property that a state lacks throws.
        return from.hasProperty(property) && to.hasProperty(property)
                ? to.setValue(property, from.getValue(property)) : to;
    }

    private static void scheduleSettleCheck(Level level, BlockPos pos) {
        int intervalTicks = WeatherConfig.BURNING_PLANKS_SETTLE_INTERVAL_TICKS.get();
        level.scheduleTick(pos, WeatherBlocks.BURNING_FENCE.get(), intervalTicks);
    }
}
