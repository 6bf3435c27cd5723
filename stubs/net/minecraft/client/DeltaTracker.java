// Stand-in for Minecraft's DeltaTracker: only what the mod calls.
package net.minecraft.client;

public interface DeltaTracker {
    /** A tracker standing at the end of a tick, as a frame right after the tick sees it. */
    DeltaTracker ONE = fixed(1.0f);

    float getGameTimeDeltaTicks();

    float getGameTimeDeltaPartialTick(boolean runsNormally);

    static DeltaTracker fixed(float partialTick) {
        return new DeltaTracker() {
            @Override
            public float getGameTimeDeltaTicks() {
                return 1.0f;
            }

            @Override
            public float getGameTimeDeltaPartialTick(boolean runsNormally) {
                return partialTick;
            }
        };
    }
}
