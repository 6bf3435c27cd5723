// Stand-in for Minecraft's BakedQuad: only what the mod calls.
package net.minecraft.client.renderer.block.model;

import net.minecraft.core.Direction;

import org.joml.Vector3f;

/** A quad of a baked model: four corners (block units) with their texture coordinates. */
public class BakedQuad {
    private final Vector3f[] positions;
    private final float[] us;
    private final float[] vs;
    private final Direction direction;

    public BakedQuad(Vector3f[] positions, float[] us, float[] vs, Direction direction) {
        if (positions.length != 4 || us.length != 4 || vs.length != 4) {
            throw new IllegalArgumentException("A quad has four corners");
        }
        this.positions = positions;
        this.us = us;
        this.vs = vs;
        this.direction = direction;
    }

    public Vector3f getPosition(int corner) {
        return new Vector3f(positions[corner]);
    }

    public float getU(int corner) {
        return us[corner];
    }

    public float getV(int corner) {
        return vs[corner];
    }

    public Direction getDirection() {
        return direction;
    }
}
