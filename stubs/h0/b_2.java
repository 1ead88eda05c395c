package h0;

/** Stand-in for the event-transport runtime around g0 (not served): the scheduler config; none of its members are called. */
public final class b_2 {
}
