package g0;

/** Provides the scheduler config. */
public final class d_2 implements k1.a_2 {
    @Override
    public final Object get() {
        return new h0.b_2();
    }
}
