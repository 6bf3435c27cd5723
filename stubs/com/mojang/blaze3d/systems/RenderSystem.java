// Stand-in for Minecraft's RenderSystem: only what the mod calls.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.shaders.FogShape;

/** Holds the shader fog state the frame ends with, so a run can read it. */
public final class RenderSystem {
    private static float shaderFogStart;
    private static float shaderFogEnd;
    private static FogShape shaderFogShape = FogShape.SPHERE;
    private static final float[] shaderFogColor = {0.0f, 0.0f, 0.0f, 1.0f};

    private RenderSystem() {
    }

    public static void setShaderFogStart(float start) {
        shaderFogStart = start;
    }

    public static void setShaderFogEnd(float end) {
        shaderFogEnd = end;
    }

    public static void setShaderFogShape(FogShape shape) {
        shaderFogShape = shape;
    }

    public static void setShaderFogColor(float red, float green, float blue, float alpha) {
        shaderFogColor[0] = red;
        shaderFogColor[1] = green;
        shaderFogColor[2] = blue;
        shaderFogColor[3] = alpha;
    }

    public static float getShaderFogStart() {
        return shaderFogStart;
    }

    public static float getShaderFogEnd() {
        return shaderFogEnd;
    }

    public static FogShape getShaderFogShape() {
        return shaderFogShape;
    }

    public static float[] getShaderFogColor() {
        return shaderFogColor.clone();
    }
}
