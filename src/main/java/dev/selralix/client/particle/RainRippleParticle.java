package dev.selralix.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Ring left by a raindrop on water or a puddle. It lies flat on the surface, grows outward and
 * fades.
 */
public class RainRippleParticle extends TextureSheetParticle {

    private static final float START_ALPHA = 0.6f;
    // The ring starts at a fifth of its final size.
    private static final float START_SIZE_FRACTION = 0.2f;

    private final float maxSize;

    private RainRippleParticle(ClientLevel level, double x, double y, double z, double size, SpriteSet spriteSet) {
        super(level, x, y, z);
        this.setSprite(spriteSet.get(0, 1));
        // CustomRainParticle passes the ripple's width in the x speed; quadSize is half a width.
        // The ring itself stays put.
        this.maxSize = (float) size * 0.5f;
        this.xd = 0.0;
        this.yd = 0.0;
        this.zd = 0.0;
        this.gravity = 0.0f;
        this.hasPhysics = false;
        this.lifetime = 12;
        this.quadSize = this.maxSize * START_SIZE_FRACTION;
        this.alpha = START_ALPHA;
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @Override
    public void tick() {
        super.tick();
        float progress = Mth.clamp((float) this.age / this.lifetime, 0.0f, 1.0f);
        this.quadSize = this.maxSize * (START_SIZE_FRACTION + (1.0f - START_SIZE_FRACTION) * progress);
        this.alpha = START_ALPHA * (1.0f - progress);
    }

    @Override
    public void render(VertexConsumer consumer, Camera camera, float partialTicks) {
        Vec3 cameraPos = camera.getPosition();
        float renderX = (float) (Mth.lerp(partialTicks, this.xo, this.x) - cameraPos.x());
        float renderY = (float) (Mth.lerp(partialTicks, this.yo, this.y) - cameraPos.y());
        float renderZ = (float) (Mth.lerp(partialTicks, this.zo, this.z) - cameraPos.z());
        // Turned a quarter round the X axis, the quad faces up and lies on the surface.
        renderRotatedQuad(consumer, Axis.XP.rotationDegrees(-90.0f), renderX, renderY, renderZ, partialTicks);
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new RainRippleParticle(level, x, y, z, xSpeed, this.sprites);
        }
    }
}
