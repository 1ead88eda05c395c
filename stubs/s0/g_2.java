package s0;

/** Stand-in for the event-transport runtime around g0 (not served): a shared store instance picked by kind; none of its members are called. */
public final class g_2 {
    public final int kind;

    public g_2(int kind) {
        this.kind = kind;
    }
}
