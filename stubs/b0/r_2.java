package b0;

/** Stand-in for the event-transport runtime around g0 (not served): the runtime class whose name the scheduler's logger takes. */
public final class r_2 {
}
