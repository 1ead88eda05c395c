/*
 * Builds one of two scheduling objects on demand from four injected providers. The constructors
 * only store provider references, and each get call asks every provider for its value and returns
 * a new instance. The three-argument form takes context, store and helper providers plus the
 * shared k0.a_2.b clock provider. The four-argument form takes executor, store, scheduler and
 * synchronizer providers.
 */
package g0;

import C.m_2;

import android.content.Context;

import h0.l_2;

import java.util.concurrent.Executor;

import p0.g_2;

/**
 * Provider whose kind field picks what get builds: 0 builds an h0.d_2, 1 builds an l_2. Each
 * constructor fixes kind.
 */
public final class WorkSchedulingProvider implements k1.a_2 {
    public final int kind;
    /**
     * For kind 0, b to e supply context, store, helper and clock; for kind 1, they supply
     * executor, store, scheduler and synchronizer.
     */
    public final k1.a_2 b;
    public final k1.a_2 c;
    public final k1.a_2 d;
    public final k1.a_2 e;

    public WorkSchedulingProvider(k1.a_2 executorProvider, k1.a_2 storeProvider, WorkSchedulingProvider schedulerProvider, k1.a_2 synchronizerProvider) {
        this.kind = 1;
        this.b = executorProvider;
        this.c = storeProvider;
        this.d = schedulerProvider;
        this.e = synchronizerProvider;
    }

    @Override
    public final Object get() {
        int i = this.kind;
        if (i == 0) {
            Context context = (Context) this.b.get();
            i0.d_2 store = (i0.d_2) this.c.get();
            h0.b_2 helper = (h0.b_2) this.d.get();
            k0.b_2 clock = (k0.b_2) this.e.get();
            return new h0.d_2(context, store, helper);
        }
        Executor executor = (Executor) this.b.get();
        i0.d_2 store = (i0.d_2) this.c.get();
        // The scheduler provider must yield an h0.d_2, as a kind-0 WorkSchedulingProvider does, or
        // this cast throws ClassCastException.
        h0.d_2 scheduler = (h0.d_2) this.d.get();
        j0.c synchronizer = (j0.c) this.e.get();
        return new l_2(executor, store, scheduler, synchronizer);
    }

    public WorkSchedulingProvider(m_2 contextProvider, k1.a_2 storeProvider, SchedulerConfigProvider helperProvider) {
        this.kind = 0;
        g_2 clockProvider = k0.a_2.b;
        this.b = contextProvider;
        this.c = storeProvider;
        this.d = helperProvider;
        this.e = clockProvider;
    }
}
