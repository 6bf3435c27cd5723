// Stand-in for Minecraft's FogRenderer: only what the mod calls, plus the frame's fog setup.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.material.FogType;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public class FogRenderer {
    // Clear-sky fog at full daylight, and the floor it keeps at night.
    private static final float[] DAY_FOG = {0.75f, 0.85f, 1.0f};
    private static final float NIGHT_FLOOR = 0.06f;

    public enum FogMode {
        FOG_SKY,
        FOG_TERRAIN
    }

    /** Works out the starting fog colour and lets listeners change it. */
    public static float[] setupColor(Camera camera, float partialTick, ClientLevel level) {
        float red;
        float green;
        float blue;
        FogType fluid = camera.getFluidInCamera();
        if (fluid == FogType.WATER) {
            red = 0.02f;
            green = 0.1f;
            blue = 0.45f;
        } else if (fluid == FogType.LAVA) {
            red = 0.6f;
            green = 0.1f;
            blue = 0.0f;
        } else {
            // Daylight is 1 at noon (time of day 0) and 0 through the night.
            float timeOfDay = level.getTimeOfDay(partialTick);
            float daylight = Mth.clamp(Mth.cos(timeOfDay * (Mth.PI * 2.0f)) * 2.0f + 0.5f, 0.0f, 1.0f);
            float brightness = NIGHT_FLOOR + (1.0f - NIGHT_FLOOR) * daylight;
            // Rain greys the fog and thunder darkens it further.
            float weather = (1.0f - level.getRainLevel(partialTick) * 0.5f) * (1.0f - level.getThunderLevel(partialTick) * 0.5f);
            red = DAY_FOG[0] * brightness * weather;
            green = DAY_FOG[1] * brightness * weather;
            blue = DAY_FOG[2] * brightness * weather;
        }
        ViewportEvent.ComputeFogColor event = new ViewportEvent.ComputeFogColor(camera, partialTick, red, green, blue);
        NeoForge.EVENT_BUS.post(event);
        return new float[] {event.getRed(), event.getGreen(), event.getBlue()};
    }

    /**
     * Sets the shader fog for one pass from the render distance (in blocks), then posts the fog
     * event; its distances replace the starting ones only if a listener cancels it.
     */
    public static void setupFog(Camera camera, FogMode mode, float renderDistance, float partialTick) {
        FogType type = camera.getFluidInCamera();
        float near;
        float far;
        if (type == FogType.LAVA) {
            near = 0.25f;
            far = 1.0f;
        } else if (type == FogType.WATER) {
            near = -8.0f;
            far = 96.0f;
        } else if (mode == FogMode.FOG_SKY) {
            near = 0.0f;
            far = renderDistance;
        } else {
            // Terrain fog thickens over the last tenth of the view, at least 4 and at most 64 blocks.
            far = renderDistance;
            near = renderDistance - Mth.clamp(renderDistance / 10.0f, 4.0f, 64.0f);
        }
        RenderSystem.setShaderFogStart(near);
        RenderSystem.setShaderFogEnd(far);
        ViewportEvent.RenderFog event = new ViewportEvent.RenderFog(mode, type, camera, partialTick, near, far);
        NeoForge.EVENT_BUS.post(event);
        if (event.isCanceled()) {
            RenderSystem.setShaderFogStart(event.getNearPlaneDistance());
            RenderSystem.setShaderFogEnd(event.getFarPlaneDistance());
        }
    }
}
