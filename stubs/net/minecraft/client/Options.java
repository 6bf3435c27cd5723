// Stand-in for Minecraft's Options: only what the mod calls.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
    private final OptionInstance<ParticleStatus> particles = new OptionInstance<>(ParticleStatus.ALL);
    // In chunks; the frame's terrain fog ends at this many chunks times 16 blocks.
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);

    public OptionInstance<ParticleStatus> particles() {
        return particles;
    }

    public OptionInstance<Integer> renderDistance() {
        return renderDistance;
    }

    public int getEffectiveRenderDistance() {
        return renderDistance.get();
    }
}
