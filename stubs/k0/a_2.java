package k0;

/** Stand-in for the event-transport runtime around g0 (not served): the clock module; {@code b} provides the event clock. */
public final class a_2 {
    public static final p0.g_2 b = new p0.g_2(0);
}
