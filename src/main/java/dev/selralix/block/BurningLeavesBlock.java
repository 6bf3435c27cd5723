/*
 * Models burning leaves that become charred leaves once no fire touches them and leaf charring is
 * enabled. A scheduled tick is started when the block is placed. While it waits, that tick also
 * hands off to the normal leaves tick. When the block converts, it keeps the leaf distance and
 * persistent flags. On the client, open faces give off mostly smoke, with occasional flame and
 * embers.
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
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.joml.Vector3f;

public class BurningLeavesBlock extends LeavesBlock {
    public BurningLeavesBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Start the periodic check for nearby fire.
        scheduleSettleCheck(level, pos);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Random ticking is not overridden here, unlike the wooden burning blocks. While waiting,
        // the normal LeavesBlock tick still runs after the next check is scheduled.
        if (!WeatherConfig.CHARRED_LEAVES_ENABLED.get() || BurningBlockEffects.hasAdjacentFire(level, pos)) {
            scheduleSettleCheck(level, pos);
            super.tick(state, level, pos, random);
            return;
        }

        BlockState charredState = WeatherBlocks.CHARRED_LEAVES.get().defaultBlockState();
        // The shared helper checks only the source state, so the charred leaves must also define
        // DISTANCE and PERSISTENT, or setValue throws.
        charredState = BurningBlockEffects.copyIfPresent(state, charredState, BlockStateProperties.DISTANCE);
        charredState = BurningBlockEffects.copyIfPresent(state, charredState, BlockStateProperties.PERSISTENT);
        level.setBlock(pos, charredState, Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        for (Direction direction : Direction.values()) {
            if (!BurningBlockEffects.isOpenFace(level, pos, direction)) {
                continue;
            }
            // The jitter of 0.5 spreads points ±0.25, wider than on the wooden blocks, and they
            // are not pulled inward.
            Vector3f origin = BurningBlockEffects.randomOffsetTowardFace(pos, direction, random, 0.52, 0.5);

            // Smoke at 1/5 outweighs flame at 1/12 and embers at 1/14 on each open face.
            if (random.nextInt(5) == 0) {
                level.addParticle(BurningBlockEffects.pickEmberSmokeColor(random),
                        origin.x, origin.y, origin.z, 0.0, 0.03, 0.0);
            }
            if (random.nextInt(12) == 0) {
                level.addParticle(ParticleTypes.FLAME, origin.x, origin.y, origin.z, 0.0, 0.01, 0.0);
            }
            if (random.nextInt(14) == 0) {
                level.addParticle(BurningBlockEffects.emberParticle(), origin.x, origin.y, origin.z, 0.0, 0.02, 0.0);
            }
        }
    }

    private static void scheduleSettleCheck(Level level, BlockPos pos) {
        // The interval comes from a leaves-specific setting, separate from the delay the plank
        // blocks use.
        int intervalTicks = WeatherConfig.BURNING_LEAVES_SETTLE_INTERVAL_TICKS.get();
        level.scheduleTick(pos, WeatherBlocks.BURNING_LEAVES.get(), intervalTicks);
    }
}
