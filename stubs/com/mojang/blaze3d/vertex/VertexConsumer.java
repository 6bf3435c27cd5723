// Stand-in for Minecraft's VertexConsumer: only what the mod calls.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(float red, float green, float blue, float alpha);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setLight(int packedLight);

    VertexConsumer setOverlay(int packedOverlay);

    VertexConsumer setNormal(float x, float y, float z);

    default VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        Vector3f position = pose.transformPosition(x, y, z, new Vector3f());
        return addVertex(position.x(), position.y(), position.z());
    }

    /** Emits the quad's four corners moved by the pose, tinted and lit as given. */
    default void putBulkData(PoseStack.Pose pose, BakedQuad quad, float red, float green, float blue, float alpha,
                             int packedLight, int packedOverlay) {
        // A quad whose direction is null gets an upward normal in this stub, unlike Minecraft,
        // which takes the normal from the quad's direction and has no such fallback.
        Vector3f normal = pose.normal().transform(quad.getDirection() == null
                ? new Vector3f(0.0f, 1.0f, 0.0f)
                : new Vector3f(quad.getDirection().getStepX(), quad.getDirection().getStepY(), quad.getDirection().getStepZ()));
        for (int corner = 0; corner < 4; corner++) {
            Vector3f position = quad.getPosition(corner);
            addVertex(pose.pose(), position.x(), position.y(), position.z())
                    .setColor(red, green, blue, alpha)
                    .setUv(quad.getU(corner), quad.getV(corner))
                    .setOverlay(packedOverlay)
                    .setLight(packedLight)
                    .setNormal(normal.x(), normal.y(), normal.z());
        }
    }
}
