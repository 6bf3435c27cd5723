// Stand-in for Minecraft's EntityRenderDispatcher: only what the mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Camera;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Camera camera;

    public EntityRenderDispatcher(Camera camera) {
        this.camera = camera;
    }

    /** The camera's rotation: name tags and labels turned by it face the viewer. */
    public Quaternionf cameraOrientation() {
        return new Quaternionf(camera.rotation());
    }
}
