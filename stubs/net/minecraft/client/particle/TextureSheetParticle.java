// Stand-in for Minecraft's TextureSheetParticle: only what the mod calls.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** A particle drawn as one textured square, by default turned to face the camera. */
public abstract class TextureSheetParticle extends Particle {
    protected TextureAtlasSprite sprite;
    protected float quadSize;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.quadSize = 0.1f * (random.nextFloat() * 0.5f + 0.5f) * 2.0f;
    }

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z,
                                   double xSpeed, double ySpeed, double zSpeed) {
        // The speeds stay as given, because this stub's Particle, unlike Minecraft's, adds no
        // random spread in this constructor.
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.quadSize = 0.1f * (random.nextFloat() * 0.5f + 0.5f) * 2.0f;
    }

    public void setSprite(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    public void setSpriteFromAge(SpriteSet sprites) {
        if (!removed) {
            setSprite(sprites.get(age, lifetime));
        }
    }

    public float getQuadSize(float partialTick) {
        return quadSize;
    }

    protected float getU0() {
        return sprite.getU0();
    }

    protected float getU1() {
        return sprite.getU1();
    }

    protected float getV0() {
        return sprite.getV0();
    }

    protected float getV1() {
        return sprite.getV1();
    }

    @Override
    public void render(VertexConsumer consumer, Camera camera, float partialTick) {
        Vec3 cameraPos = camera.getPosition();
        float renderX = (float) (Mth.lerp(partialTick, xo, x) - cameraPos.x());
        float renderY = (float) (Mth.lerp(partialTick, yo, y) - cameraPos.y());
        float renderZ = (float) (Mth.lerp(partialTick, zo, z) - cameraPos.z());
        renderRotatedQuad(consumer, camera.rotation(), renderX, renderY, renderZ, partialTick);
    }

    /** Draws the square turned by the rotation, centred at the camera-relative position. */
    protected void renderRotatedQuad(VertexConsumer consumer, Quaternionf rotation, float x, float y, float z,
                                     float partialTick) {
        float size = getQuadSize(partialTick);
        float u0 = getU0();
        float u1 = getU1();
        float v0 = getV0();
        float v1 = getV1();
        int light = getLightColor(partialTick);
        renderVertex(consumer, rotation, x, y, z, 1.0f, -1.0f, size, u1, v1, light);
        renderVertex(consumer, rotation, x, y, z, 1.0f, 1.0f, size, u1, v0, light);
        renderVertex(consumer, rotation, x, y, z, -1.0f, 1.0f, size, u0, v0, light);
        renderVertex(consumer, rotation, x, y, z, -1.0f, -1.0f, size, u0, v1, light);
    }

    private void renderVertex(VertexConsumer consumer, Quaternionf rotation, float x, float y, float z,
                              float cornerX, float cornerY, float size, float u, float v, int light) {
        Vector3f corner = new Vector3f(cornerX, cornerY, 0.0f).rotate(rotation).mul(size).add(x, y, z);
        consumer.addVertex(corner.x(), corner.y(), corner.z()).setUv(u, v).setColor(rCol, gCol, bCol, alpha).setLight(light);
    }
}
