package p0;

/** Stand-in for the event-transport runtime around g0 (not served): a shared provider picked by kind; {@code get()} gives a clock. */
public final class g_2 implements k1.a_2 {
    public final int kind;

    public g_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        return new k0.b_2();
    }
}
