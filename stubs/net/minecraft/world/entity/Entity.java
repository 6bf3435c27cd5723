// Stand-in for Minecraft's Entity: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;

/** Something in a level with a position, a facing and a motion; data attachments with defaults. */
public abstract class Entity extends AttachmentHolder {
    // Frozen ticks needed to be fully frozen.
    private static final int TICKS_REQUIRED_TO_FREEZE = 140;

    protected Level level;
    private double x;
    private double y;
    private double z;
    private float xRot;
    private float yRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private final float width;
    private final float height;
    public int tickCount;
    private boolean removed;
    private boolean sprinting;
    private boolean shiftKeyDown;
    private int ticksFrozen;

    protected Entity(Level level, float width, float height) {
        this.level = level;
        this.width = width;
        this.height = height;
    }

    public Level level() {
        return level;
    }

    /** One game tick of the entity. */
    public void tick() {
        tickCount++;
    }

    // --- Position, facing and motion ---

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public float getBbWidth() {
        return width;
    }

    public float getBbHeight() {
        return height;
    }

    public float getEyeHeight() {
        return height * 0.85F;
    }

    public double getEyeY() {
        return y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, getEyeY(), z);
    }

    /** Pitch in degrees; positive looks down. */
    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** Yaw in degrees; 0 faces south (+Z), 90 faces west (-X). */
    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public Vec3 getViewVector(float partialTick) {
        return calculateViewVector(xRot, yRot);
    }

    public Vec3 getLookAngle() {
        return getViewVector(1.0F);
    }

    protected static Vec3 calculateViewVector(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(yRot);
        double horizontal = Math.cos(pitch);
        return new Vec3(-Math.sin(yaw) * horizontal, -Math.sin(pitch), Math.cos(yaw) * horizontal);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    // --- State flags ---

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    // --- Water and rain ---

    /** In water when the block at the feet or at the eyes holds water. */
    public boolean isInWater() {
        return isWater(level.getFluidState(blockPosition()))
                || isWater(level.getFluidState(BlockPos.containing(x, getEyeY(), z)));
    }

    private static boolean isWater(FluidState fluid) {
        return fluid.is(Fluids.WATER) || fluid.is(Fluids.FLOWING_WATER);
    }

    /** Rained on: the level is raining and the sky is visible at the feet or the top of the entity. */
    public boolean isInRain() {
        if (!level.isRaining()) {
            return false;
        }
        return level.canSeeSky(blockPosition()) || level.canSeeSky(BlockPos.containing(x, y + height, z));
    }

    public boolean isInWaterOrRain() {
        return isInWater() || isInRain();
    }

    // --- Freezing ---

    public int getTicksFrozen() {
        return ticksFrozen;
    }

    public void setTicksFrozen(int ticksFrozen) {
        this.ticksFrozen = ticksFrozen;
    }

    public int getTicksRequiredToFreeze() {
        return TICKS_REQUIRED_TO_FREEZE;
    }

    // --- Damage ---

    public DamageSources damageSources() {
        return level.damageSources();
    }

    /** Plain entities take no damage; living ones override this. */
    public boolean hurt(DamageSource source, float amount) {
        return false;
    }
}
