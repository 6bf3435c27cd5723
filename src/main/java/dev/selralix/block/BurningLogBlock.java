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
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

/**
 * A log that is alight. It keeps its axis and turns into the charred log once no fire touches
 * it, polled by scheduled ticks.
 */
public class BurningLogBlock extends RotatedPillarBlock {

    public BurningLogBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // This first scheduled check starts the settle loop.
        scheduleSettleCheck(level, pos);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // With charring disabled or fire still adjacent, the log keeps burning and is checked
        // again one interval later.
        if (!WeatherConfig.CHARRED_LOGS_ENABLED.get() || BurningBlockEffects.hasAdjacentFire(level, pos)) {
            scheduleSettleCheck(level, pos);
            return;
        }
        // The axis carries over, so a sideways log chars sideways.
        BlockState charredState = BurningBlockEffects.copyIfPresent(state,
                WeatherBlocks.CHARRED_LOG.get().defaultBlockState(), AXIS);
        level.setBlock(pos, charredState, Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        for (Direction direction : Direction.values()) {
            if (!BurningBlockEffects.isOpenFace(level, pos, direction)) {
                continue;
            }
            // A log fills the whole block, so points spread ±0.25 over each open face.
            Vector3f p = BurningBlockEffects.randomOffsetTowardFace(pos, direction, random, 0.52, 0.5);
            if (random.nextInt(6) == 0) {
                level.addParticle(ParticleTypes.FLAME, p.x, p.y, p.z, 0.0, 0.02, 0.0);
            }
            if (random.nextInt(4) == 0) {
                level.addParticle(BurningBlockEffects.pickEmberSmokeColor(random), p.x, p.y, p.z, 0.0, 0.04, 0.0);
            }
            if (random.nextInt(10) == 0) {
                level.addParticle(BurningBlockEffects.emberParticle(), p.x, p.y, p.z, 0.0, 0.03, 0.0);
            }
        }
    }

    private static void scheduleSettleCheck(Level level, BlockPos pos) {
        int intervalTicks = WeatherConfig.BURNING_LOG_SETTLE_INTERVAL_TICKS.get();
        level.scheduleTick(pos, WeatherBlocks.BURNING_LOG.get(), intervalTicks);
    }
}
