// Stand-in for Minecraft's Camera: only what the mod calls.
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/** First-person camera at the entity's eyes, looking where the entity looks. */
public class Camera {
    private BlockGetter level;
    private Entity entity;
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private float yRot;
    private float xRot;
    private final Quaternionf rotation = new Quaternionf();

    public void setup(BlockGetter level, Entity entity, float partialTick) {
        this.level = level;
        this.entity = entity;
        this.yRot = entity.getYRot();
        this.xRot = entity.getXRot();
        // Yaw 0 looks toward +Z and a positive pitch looks down, as the entity's view vector does.
        rotation.rotationYXZ((float) Math.PI - (float) Math.toRadians(yRot), -(float) Math.toRadians(xRot), 0.0f);
        this.position = entity.getEyePosition();
        this.blockPosition = BlockPos.containing(position.x, position.y, position.z);
    }

    public Vec3 getPosition() {
        return position;
    }

    public BlockPos getBlockPosition() {
        return blockPosition;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public Quaternionf rotation() {
        return rotation;
    }

    public Entity getEntity() {
        return entity;
    }

    public boolean isInitialized() {
        return level != null;
    }

    /** The fluid the eye is under (its surface above the eye), else NONE. */
    public FogType getFluidInCamera() {
        if (level == null) {
            return FogType.NONE;
        }
        FluidState fluid = level.getFluidState(blockPosition);
        if (fluid.isEmpty() || position.y >= blockPosition.getY() + fluid.getHeight(level, blockPosition)) {
            return FogType.NONE;
        }
        if (fluid.is(FluidTags.LAVA)) {
            return FogType.LAVA;
        }
        return fluid.is(FluidTags.WATER) ? FogType.WATER : FogType.NONE;
    }
}
