package g0;

import b0.r_2;

import c0.f;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * Holds the executor, backend registry, scheduler, store and guard; a_2 reads backendRegistry, guard and
 * LOGGER.
 */
public final class DefaultScheduler implements Scheduler {
    /**
     * The logger is named after b0.r_2, not after this class.
     */
    public static final Logger LOGGER = Logger.getLogger(r_2.class.getName());
    public final Executor executor;
    public final f backendRegistry;
    public final h0.d_2 workScheduler;
    public final i0.d_2 eventStore;
    public final j0.c guard;

    public DefaultScheduler(Executor executor, f backendRegistry, h0.d_2 workScheduler, i0.d_2 eventStore, j0.c guard) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.workScheduler = workScheduler;
        this.eventStore = eventStore;
        this.guard = guard;
    }

    /** Hands the event to the executor, which runs a_2 kind 0. */
    @Override
    public final void schedule(b0.j_2 transportContext, b0.i_2 event, B.h_2 callback) {
        // Returns as soon as the work is queued; the event and callback are handled later on the
        // executor's thread.
        executor.execute(new a_2(this, transportContext, callback, event, 0));
    }
}
