// Stand-in for NeoForge's IPayloadContext: only what the mod calls.
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {
    // Runs the work on the receiving side's main thread, after the handler returns.
    void enqueueWork(Runnable work);
}
