package V0;

/** Stand-in for the event-transport runtime around g0 (not served): a shared store instance picked by kind; none of its members are called. */
public final class e_2 {
    public final int kind;

    public e_2(int kind) {
        this.kind = kind;
    }
}
