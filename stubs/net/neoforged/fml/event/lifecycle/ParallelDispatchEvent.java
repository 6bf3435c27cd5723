// Stand-in for NeoForge's ParallelDispatchEvent: only what the mod calls.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;

// Setup events: listeners hand work to enqueueWork; the poster runs it after the post, in order.
public abstract class ParallelDispatchEvent extends Event {
    private final List<Runnable> enqueuedWork = new ArrayList<>();

    public void enqueueWork(Runnable work) {
        enqueuedWork.add(work);
    }

    public void runEnqueuedWork() {
        for (Runnable work : enqueuedWork) {
            work.run();
        }
        enqueuedWork.clear();
    }
}
