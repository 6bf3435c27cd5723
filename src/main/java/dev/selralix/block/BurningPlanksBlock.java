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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

/**
 * Planks that are alight. They turn into charred planks once no fire touches them, polled by
 * scheduled ticks.
 */
public class BurningPlanksBlock extends Block {

    public BurningPlanksBlock(BlockBehaviour.Properties properties) {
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
        // With charring disabled or fire still adjacent, the planks keep burning and are checked
        // again one interval later.
        if (!WeatherConfig.CHARRED_PLANKS_ENABLED.get() || BurningBlockEffects.hasAdjacentFire(level, pos)) {
            scheduleSettleCheck(level, pos);
            return;
        }
        // Planks have no state to carry over.
        level.setBlock(pos, WeatherBlocks.CHARRED_PLANKS.get().defaultBlockState(),
                Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        for (Direction direction : Direction.values()) {
            if (!BurningBlockEffects.isOpenFace(level, pos, direction)) {
                continue;
            }
            // Planks fill the whole block, so points spread ±0.25 over each open face.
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
        int intervalTicks = WeatherConfig.BURNING_PLANKS_SETTLE_INTERVAL_TICKS.get();
        level.scheduleTick(pos, WeatherBlocks.BURNING_PLANKS.get(), intervalTicks);
    }
}
