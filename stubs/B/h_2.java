package B;

/** Stand-in for the event-transport runtime around g0 (not served): the callback of a schedule call; none of its members are called. */
public interface h_2 {
}
