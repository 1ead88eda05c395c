package g0;

/** Schedules transport events. */
public interface Scheduler {
    /**
     * May return before the event is handled, as DefaultScheduler does.
     */
    void schedule(b0.j_2 transportContext, b0.i_2 event, B.h_2 callback);
}
