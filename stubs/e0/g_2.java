package e0;

/** Stand-in for the event-transport runtime around g0 (not served): a row read from the store: {@code a} the first column, {@code b} the context id. */
public final class g_2 {
    public final long a;
    public final long b;

    public g_2(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
