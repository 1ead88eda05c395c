package h0;

import java.util.concurrent.Executor;

/** Stand-in for the event-transport runtime around g0 (not served): the work initializer, holding what it was built from. */
public final class l_2 {
    public final Executor executor;
    public final i0.d_2 store;
    public final d_2 scheduler;
    public final j0.c guard;

    public l_2(Executor executor, i0.d_2 store, d_2 scheduler, j0.c guard) {
        this.executor = executor;
        this.store = store;
        this.scheduler = scheduler;
        this.guard = guard;
    }
}
