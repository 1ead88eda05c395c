package h0;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the event-transport runtime around g0 (not served): the work scheduler: {@code scheduled} keeps each context it is asked to schedule, with the attempt. */
public final class d_2 {
    public final Context context;
    public final i0.d_2 store;
    public final b_2 config;
    public final Map<b0.j_2, Integer> scheduled = new LinkedHashMap<>();

    public d_2(Context context, i0.d_2 store, b_2 config) {
        this.context = context;
        this.store = store;
        this.config = config;
    }

    public synchronized void a(b0.j_2 transportContext, int attempt) {
        scheduled.put(transportContext, attempt);
    }
}
