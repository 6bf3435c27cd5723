/*
 * Models a burning door that turns into a charred door once fire has gone out around it. Placing
 * the block starts a chain of scheduled ticks. Each tick either schedules the next check or
 * converts both halves of the door together. While the door burns, the client draws flame, smoke
 * and ember particles on every face that a sturdy neighbour does not cover. These particles are
 * squeezed into the thin panel of a closed door. A player in creative mode gets no drops when
 * breaking it.
 */
package dev.selralix.block;

import dev.selralix.WeatherBlocks;
import dev.selralix.config.WeatherConfig;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.joml.Vector3f;

public class BurningDoorBlock extends DoorBlock {
    // Pulls particles toward the block centre along the closed door's thin horizontal axis.
    private static final double THIN_AXIS_SCALE = 0.19;

    public BurningDoorBlock(BlockSetType type, BlockBehaviour.Properties properties) {
        super(type, properties);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Random ticks are disabled below, so this first scheduled tick is what starts the settle
        // checks at all.
        scheduleSettleCheck(level, pos);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // If charring is disabled in the config or fire touches any of the six neighbours, the
        // door schedules the next check and stays burning. Without that reschedule the chain would
        // end and the door would never be checked again.
        if (!WeatherConfig.CHARRED_PLANKS_ENABLED.get() || BurningBlockEffects.hasAdjacentFire(level, pos)) {
            scheduleSettleCheck(level, pos);
            return;
        }

        // The tick does not reschedule here because the position no longer holds a burning door.
        // Only UPDATE_CLIENTS is passed, while the fence and the gate also pass UPDATE_NEIGHBORS.
        replaceDoorPair(level, pos, WeatherBlocks.CHARRED_DOOR.get(), Block.UPDATE_CLIENTS);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Returning false leaves scheduled ticks as the only thing that drives charring.
        return false;
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        Entity entity = params.getOptionalParameter(LootContextParams.THIS_ENTITY);
        // A creative player breaking the door gets nothing. Any other breaker, including none,
        // gets the normal loot.
        if (entity instanceof Player player && player.isCreative()) {
            return List.of();
        }
        return super.getDrops(state, params);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        for (Direction direction : Direction.values()) {
            if (!BurningBlockEffects.isOpenFace(level, pos, direction)) {
                continue;
            }
            // The offset of 0.52 places the point just outside the face, and a jitter of 0.4
            // spreads it by ±0.2 on each axis. For example, the north face at z=10 gives 10.5 −
            // 0.52 = 9.98, so z falls between 9.78 and 10.18.
            Vector3f origin = BurningBlockEffects.randomOffsetTowardFace(pos, direction, random, 0.52, 0.4);
            double x = hug(state, Direction.Axis.X, pos.getX(), origin.x);
            double z = hug(state, Direction.Axis.Z, pos.getZ(), origin.z);

            // Each open face rolls on its own: flame with chance 1/6, smoke 1/4 and ember 1/10.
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
    }

    /**
     * Squeezes only a closed door, and only along the axis its facing points on, toward the block
     * centre at 0.19 of the distance. For example, a closed north-facing door at z=10 with value
     * 9.98: 10.5 + (9.98 − 10.5) × 0.19 ≈ 10.40. An open door, or the other axis, is returned
     * unchanged.
     */
    private static double hug(BlockState state, Direction.Axis axis, int blockCoord, double value) {
        if (state.getValue(BlockStateProperties.OPEN)
                || state.getValue(BlockStateProperties.HORIZONTAL_FACING).getAxis() != axis) {
            return value;
        }
        double center = blockCoord + 0.5;
        return center + (value - center) * THIN_AXIS_SCALE;
    }

    /**
     * Carries facing, half, hinge, open and powered over in that order. Any property missing on
     * either side keeps the target's default value.
     */
    public static BlockState copyDoorState(BlockState from, BlockState to) {
        to = copyIfPresent(from, to, BlockStateProperties.HORIZONTAL_FACING);
        to = copyIfPresent(from, to, BlockStateProperties.DOUBLE_BLOCK_HALF);
        to = copyIfPresent(from, to, BlockStateProperties.DOOR_HINGE);
        to = copyIfPresent(from, to, BlockStateProperties.OPEN);
        return copyIfPresent(from, to, BlockStateProperties.POWERED);
    }

    /**
     * A lower half pairs with the block above. An upper half, or a state with no half property,
     * pairs with the block below.
     */
    public static boolean replaceDoorPair(Level level, BlockPos pos, Block target, int flags) {
        BlockState current = level.getBlockState(pos);
        BlockPos otherPos = current.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)
                && current.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.LOWER
                        ? pos.above() : pos.below();
        // The partner is read before anything is written, so its own properties are copied rather
        // than defaults.
        BlockState other = level.getBlockState(otherPos);

        boolean changed = level.setBlock(pos, copyDoorState(current, target.defaultBlockState()), flags);
        // The partner is converted only if it is some DoorBlock; otherwise only this position
        // changes. The method returns true if either write reported a change.
        if (other.getBlock() instanceof DoorBlock) {
            changed |= level.setBlock(otherPos, copyDoorState(other, target.defaultBlockState()), flags);
        }
        return changed;
    }

    /**
     * Checks the target too, unlike the shared helper, because setValue on a property the state
     * lacks throws.
     */
    private static <T extends Comparable<T>> BlockState copyIfPresent(BlockState from, BlockState to, Property<T> property) {
        return from.hasProperty(property) && to.hasProperty(property)
                ? to.setValue(property, from.getValue(property)) : to;
    }

    private static void scheduleSettleCheck(Level level, BlockPos pos) {
        // The tick is scheduled for the burning door block itself. If the position holds another
        // block when it fires, the tick is dropped.
        level.scheduleTick(pos, WeatherBlocks.BURNING_DOOR.get(), WeatherConfig.BURNING_PLANKS_SETTLE_INTERVAL_TICKS.get());
    }
}
