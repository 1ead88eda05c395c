package k0;

/** Stand-in for the event-transport runtime around g0 (not served): a clock; none of its members are called. */
public final class b_2 {
}
