/*
 * Client-side tinted smoke puff: the constructor takes its colour from the option, sets lift,
 * drag, size and a random lifetime, and each tick advances the sprite frame and lowers alpha
 * linearly. Provider holds a sprite set and a size scale and builds one particle for each spawn
 * request.
 */
package dev.selralix.client.particle;

import dev.selralix.particle.ColorfulSmokeParticleOption;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;

/**
 * Smoke tinted with its option's colour. It rises, slows and fades out; burning blocks give it
 * at normal size and the extinguisher larger.
 */
public class EmberSmokeParticle extends TextureSheetParticle {

    /**
     * Opacity at age 0; tick lowers it in a straight line to 0 at the end of the lifetime.
     */
    private static final float START_ALPHA = 0.8f;

    private final SpriteSet sprites;

    private EmberSmokeParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed,
                               ColorfulSmokeParticleOption option, SpriteSet sprites, float sizeScale) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.sprites = sprites;
        this.rCol = option.red();
        this.gCol = option.green();
        this.bCol = option.blue();
        this.alpha = START_ALPHA;
        // Slight lift and strong drag: the puff drifts up and comes to rest as it fades.
        this.gravity = -0.01f;
        this.friction = 0.92f;
        // A scale of 1.0 leaves the default size unchanged; for example, 2.0 doubles the quad.
        this.quadSize *= sizeScale;
        // nextInt(20) yields 0 to 19, so the puff lasts 30 to 49 ticks.
        this.lifetime = 30 + this.random.nextInt(20);
        // Set once here so the first frame drawn, before any tick, already has a sprite.
        this.setSpriteFromAge(sprites);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @Override
    public void tick() {
        super.tick();
        this.setSpriteFromAge(this.sprites);
        // For example, with a lifetime of 40 at age 10, alpha is 0.8 × (1 − 0.25) = 0.6.
        this.alpha = START_ALPHA * (1.0f - (float) this.age / this.lifetime);
    }

    public static class Provider implements ParticleProvider<ColorfulSmokeParticleOption> {
        private final SpriteSet sprites;
        private final float sizeScale;

        public Provider(SpriteSet spriteSet) {
            // Scale 1.0 gives the normal-size puff.
            this(spriteSet, 1.0f);
        }

        public Provider(SpriteSet spriteSet, float sizeScale) {
            this.sprites = spriteSet;
            this.sizeScale = sizeScale;
        }

        @Override
        public Particle createParticle(ColorfulSmokeParticleOption option, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new EmberSmokeParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, option, this.sprites, this.sizeScale);
        }
    }
}
