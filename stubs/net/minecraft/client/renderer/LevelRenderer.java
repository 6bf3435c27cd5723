// Stand-in for Minecraft's LevelRenderer: only what the mod and the client level call.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

public class LevelRenderer {
    // Particles farther than 32 blocks from the camera are not made unless forced.
    private static final double PARTICLE_DISTANCE_SQUARED = 32.0 * 32.0;

    private final Minecraft minecraft;
    private final RandomSource random = RandomSource.create();
    private int allChangedCount;

    public LevelRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Marks every chunk mesh for rebuilding; counted so a run can see it. */
    public void allChanged() {
        allChangedCount++;
    }

    public int getAllChangedCount() {
        return allChangedCount;
    }

    /**
     * Client level addParticle lands here: the particle-amount setting and the camera distance
     * decide whether the engine makes it, unless the type or the caller forces it.
     */
    public Particle addParticle(ParticleOptions options, boolean force, double x, double y, double z,
                                double xSpeed, double ySpeed, double zSpeed) {
        Camera camera = minecraft.gameRenderer.getMainCamera();
        boolean forced = force || options.getType().getOverrideLimiter();
        if (!forced) {
            if (camera.isInitialized() && camera.getPosition().distanceToSqr(x, y, z) > PARTICLE_DISTANCE_SQUARED) {
                return null;
            }
            if (!passesParticleSetting()) {
                return null;
            }
        }
        return minecraft.particleEngine.createParticle(options, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    private boolean passesParticleSetting() {
        ParticleStatus status = minecraft.options.particles().get();
        // Decreased drops about one in three; minimal keeps about one in ten.
        return switch (status) {
            case ALL -> true;
            case DECREASED -> random.nextInt(3) != 0;
            case MINIMAL -> random.nextInt(10) == 0;
        };
    }

    /**
     * Packed light: block light in bits 4-7, sky light in bits 20-23. Light is not propagated
     * here: open sky gives full sky light, anything under cover none, and no block emits light.
     */
    public static int getLightColor(Level level, BlockPos pos) {
        int skyLight = level.canSeeSky(pos) ? 15 : 0;
        int blockLight = 0;
        return skyLight << 20 | blockLight << 4;
    }
}
