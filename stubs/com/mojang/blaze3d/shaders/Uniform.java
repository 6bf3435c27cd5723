// Stand-in for Minecraft's Uniform: only what the mod calls.
package com.mojang.blaze3d.shaders;

import java.util.Arrays;

/** A shader uniform that keeps the last values set on it, so a run can read them back. */
public class Uniform {
    private final String name;
    private float[] values = new float[0];
    private int setCount;

    public Uniform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void set(float x) {
        store(x);
    }

    public void set(float x, float y) {
        store(x, y);
    }

    public void set(float x, float y, float z) {
        store(x, y, z);
    }

    public void set(float x, float y, float z, float w) {
        store(x, y, z, w);
    }

    private void store(float... newValues) {
        values = newValues;
        setCount++;
    }

    /** The values of the last set call (empty before any). */
    public float[] getValues() {
        return values.clone();
    }

    public int getSetCount() {
        return setCount;
    }

    @Override
    public String toString() {
        return "Uniform[" + name + "=" + Arrays.toString(values) + "]";
    }
}
