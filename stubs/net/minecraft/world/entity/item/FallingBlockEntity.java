// Stand-in for Minecraft's FallingBlockEntity: only what the mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Fallable;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.List;

/**
 * A block falling straight down. On landing it hurts the living entities it lands on (when
 * setHurtsEntities was called) and becomes its block again where that block can survive; anywhere
 * else it is gone.
 */
public class FallingBlockEntity extends Entity {
    private static final double GRAVITY = 0.04;
    private static final double DRAG = 0.98;
    // A block still falling after this many ticks is removed.
    private static final int MAX_FALL_TICKS = 600;

    private final BlockState blockState;
    private final int startY;
    public int time;
    private boolean hurtEntities;
    private float fallDamagePerDistance;
    private int fallDamageMax = 40;

    private FallingBlockEntity(Level level, double x, double y, double z, BlockState blockState) {
        super(level, 0.98F, 0.98F);
        setPos(x, y, z);
        this.blockState = blockState;
        this.startY = Mth.floor(y);
    }

    /** Turns the block at pos into a falling entity: the block is removed and the entity added. */
    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState blockState) {
        FallingBlockEntity entity = new FallingBlockEntity(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, blockState);
        level.setBlock(pos, blockState.getFluidState().createLegacyBlock(), Block.UPDATE_ALL);
        level.addFreshEntity(entity);
        return entity;
    }

    /** Damage per block fallen to entities landed on, up to maxDamage. */
    public void setHurtsEntities(float fallDamagePerDistance, int fallDamageMax) {
        this.hurtEntities = true;
        this.fallDamagePerDistance = fallDamagePerDistance;
        this.fallDamageMax = fallDamageMax;
    }

    @Override
    public void tick() {
        super.tick();
        time++;
        Vec3 motion = getDeltaMovement().add(0.0, -GRAVITY, 0.0);
        double fromY = getY();
        double toY = fromY + motion.y;
        // The first motion-blocking block whose top the bottom of the entity passes this tick.
        for (int blockY = Mth.floor(fromY) - 1; blockY >= Mth.floor(toY); blockY--) {
            if (level.getBlockState(BlockPos.containing(getX(), blockY, getZ())).blocksMotion()) {
                setPos(getX(), blockY + 1, getZ());
                setDeltaMovement(Vec3.ZERO);
                land();
                return;
            }
        }
        setPos(getX(), toY, getZ());
        setDeltaMovement(motion.scale(DRAG));
        if (toY < level.getMinBuildHeight() || time > MAX_FALL_TICKS) {
            discard();
        }
    }

    private void land() {
        BlockPos pos = blockPosition();
        int blocksFallen = startY - pos.getY();
        if (hurtEntities && blocksFallen > 0) {
            float damage = Math.min(blocksFallen * fallDamagePerDistance, fallDamageMax);
            DamageSource source = blockState.getBlock() instanceof Fallable fallable
                    ? fallable.getFallDamageSource(this)
                    : damageSources().fallingBlock(this);
            for (LivingEntity entity : livingEntitiesInside()) {
                entity.hurt(source, damage);
            }
        }
        if (level.getBlockState(pos).canBeReplaced() && blockState.canSurvive(level, pos)) {
            level.setBlock(pos, blockState, Block.UPDATE_ALL);
        }
        discard();
    }

    /** The living entities whose boxes overlap this entity's box. */
    private List<LivingEntity> livingEntitiesInside() {
        List<Entity> candidates = new ArrayList<>(level.players());
        candidates.addAll(level.getEntities());
        List<LivingEntity> inside = new ArrayList<>();
        for (Entity candidate : candidates) {
            if (candidate instanceof LivingEntity living && !inside.contains(living) && overlaps(living)) {
                inside.add(living);
            }
        }
        return inside;
    }

    private boolean overlaps(Entity other) {
        double reach = (getBbWidth() + other.getBbWidth()) / 2.0;
        return Math.abs(other.getX() - getX()) < reach
                && Math.abs(other.getZ() - getZ()) < reach
                && other.getY() < getY() + getBbHeight()
                && getY() < other.getY() + other.getBbHeight();
    }
}
