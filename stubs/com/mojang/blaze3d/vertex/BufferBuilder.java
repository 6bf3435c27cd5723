// Stand-in for Minecraft's BufferBuilder: collects vertices in a list instead of a GPU buffer.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A VertexConsumer that records every vertex written to it, so a run can read what was drawn. */
public class BufferBuilder implements VertexConsumer {
    /**
     * Unlike Minecraft's BufferBuilder, which is built for one vertex format, ignores attributes
     * outside that format and throws when a vertex lacks one of its attributes, this stub keeps
     * every attribute set and leaves any unset one at the Vertex defaults.
     */
    private final List<Vertex> vertices = new ArrayList<>();
    private Vertex current;

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        current = new Vertex(x, y, z);
        vertices.add(current);
        return this;
    }

    @Override
    public VertexConsumer setColor(float red, float green, float blue, float alpha) {
        building().red = red;
        current.green = green;
        current.blue = blue;
        current.alpha = alpha;
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        building().u = u;
        current.v = v;
        return this;
    }

    @Override
    public VertexConsumer setLight(int packedLight) {
        building().light = packedLight;
        return this;
    }

    @Override
    public VertexConsumer setOverlay(int packedOverlay) {
        building().overlay = packedOverlay;
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        building().normalX = x;
        current.normalY = y;
        current.normalZ = z;
        return this;
    }

    private Vertex building() {
        if (current == null) {
            throw new IllegalStateException("Not building a vertex: call addVertex first");
        }
        return current;
    }

    public List<Vertex> vertices() {
        return Collections.unmodifiableList(vertices);
    }

    public void clear() {
        vertices.clear();
        current = null;
    }

    /** One recorded vertex; attributes not set stay at their defaults (white, no light). */
    public static final class Vertex {
        public final float x;
        public final float y;
        public final float z;
        public float red = 1.0f;
        public float green = 1.0f;
        public float blue = 1.0f;
        public float alpha = 1.0f;
        public float u;
        public float v;
        public int light;
        public int overlay;
        public float normalX;
        public float normalY;
        public float normalZ;

        Vertex(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        @Override
        public String toString() {
            return "Vertex[" + x + ", " + y + ", " + z + " uv " + u + ", " + v + " rgba " + red + ", " + green
                    + ", " + blue + ", " + alpha + " light " + light + "]";
        }
    }
}
