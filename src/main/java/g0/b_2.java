package g0;

import b0.r_2;

import c0.f;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * Holds the executor, backend registry, scheduler, store and synchronizer; a_2 reads c, e and f.
 */
public final class b_2 implements c {
    public static final Logger f = Logger.getLogger(r_2.class.getName());
    public final Executor b;
    public final f c;
    public final h0.d_2 a;
    public final i0.d_2 d;
    public final j0.c e;

    public b_2(Executor executor, f backendRegistry, h0.d_2 scheduler, i0.d_2 store, j0.c synchronizer) {
        b = executor;
        c = backendRegistry;
        this.a = scheduler;
        d = store;
        this.e = synchronizer;
    }

    /** Hands the event to the executor, which runs a_2 kind 0. */
    @Override
    public final void a(b0.j_2 transportContext, b0.i_2 event, B.h_2 callback) {
        b.execute(new a_2(this, transportContext, callback, event, 0));
    }
}
