// Stand-in for Minecraft's FogShape: only what the fog event carries.
package com.mojang.blaze3d.shaders;

public enum FogShape {
    SPHERE,
    CYLINDER
}
