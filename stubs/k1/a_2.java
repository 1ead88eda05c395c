package k1;

/** Stand-in for the event-transport runtime around g0 (not served): a provider, {@code get()} its value. */
public interface a_2 {
    Object get();
}
