// Stand-in for Forge's client setup event (net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent): listeners
// queue work with enqueueWork; the host fires the event, then runs the queued work in order.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class FMLClientSetupEvent {
    private final List<Runnable> queued = new ArrayList<>();

    public void enqueueWork(Runnable work) {
        queued.add(work);
    }

    /** Host-facing: runs the queued work in the order it was queued, then empties the queue. */
    public void runEnqueuedWork() {
        List<Runnable> work = new ArrayList<>(queued);
        queued.clear();
        work.forEach(Runnable::run);
    }
}
