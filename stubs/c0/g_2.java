package c0;

/** Stand-in for the event-transport runtime around g0 (not served): a transport backend. */
public interface g_2 {
}
