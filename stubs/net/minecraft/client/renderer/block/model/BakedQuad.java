// Stand-in for Minecraft's BakedQuad: only what the mod calls.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

import org.joml.Vector3f;

/** A quad of a baked model: four corners (block units) with their texture coordinates. */
public class BakedQuad {
    private final Vector3f[] positions;
    private final float[] us;
    private final float[] vs;
    private final int tintIndex;
    private final Direction direction;
    private final TextureAtlasSprite sprite;

    public BakedQuad(Vector3f[] positions, float[] us, float[] vs, int tintIndex, Direction direction,
                     TextureAtlasSprite sprite) {
        if (positions.length != 4 || us.length != 4 || vs.length != 4) {
            throw new IllegalArgumentException("A quad has four corners");
        }
        this.positions = positions;
        this.us = us;
        this.vs = vs;
        this.tintIndex = tintIndex;
        this.direction = direction;
        this.sprite = sprite;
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

    public int getTintIndex() {
        return tintIndex;
    }

    public boolean isTinted() {
        return tintIndex != -1;
    }

    public Direction getDirection() {
        return direction;
    }

    public TextureAtlasSprite getSprite() {
        return sprite;
    }
}
