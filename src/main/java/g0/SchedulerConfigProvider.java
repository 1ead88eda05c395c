package g0;

/** Provides the scheduler config. */
public final class SchedulerConfigProvider implements k1.a_2 {
    @Override
    public final Object get() {
        // A new h0.b_2 on every call; nothing is cached.
        return new h0.b_2();
    }
}
