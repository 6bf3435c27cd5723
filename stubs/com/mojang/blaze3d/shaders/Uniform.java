// Stand-in for Minecraft's Uniform: only what the mod calls.
package com.mojang.blaze3d.shaders;

/** A shader uniform that keeps the last values set on it, so a run can read them back. */
public class Uniform {
    private float[] values = new float[0];

    public void set(float x) {
        values = new float[] {x};
    }

    public void set(float x, float y) {
        values = new float[] {x, y};
    }

    public void set(float x, float y, float z) {
        values = new float[] {x, y, z};
    }

    public void set(float x, float y, float z, float w) {
        values = new float[] {x, y, z, w};
    }

    /** The values of the last set call (empty before any). */
    public float[] getValues() {
        return values.clone();
    }
}
