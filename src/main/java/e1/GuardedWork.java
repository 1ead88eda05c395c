package e1;

import java.util.function.Supplier;

/**
 * Guarded work by kind; 1 persists a scheduled event for its context in the scheduler's store and
 * schedules that context (attempt 1) with the scheduler's work scheduler.
 */
public final class GuardedWork implements Supplier<Object> {
    public final g0.DefaultScheduler scheduler;
    public final b0.j_2 transportContext;
    public final b0.i_2 event;
    public final int kind;

    public GuardedWork(g0.DefaultScheduler scheduler, b0.j_2 transportContext, b0.i_2 event, int kind) {
        this.scheduler = scheduler;
        this.transportContext = transportContext;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        // Stored before scheduling, so the work scheduler can find the event when it runs.
        scheduler.eventStore.a(transportContext, event);
        scheduler.workScheduler.a(transportContext, 1);
        return null;
    }
}
