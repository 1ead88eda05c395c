package C;

import android.content.Context;

/** Stand-in for the event-transport runtime around g0 (not served): the provider of the application context. */
public final class m_2 implements k1.a_2 {
    private final Context context;

    public m_2(Context context) {
        this.context = context;
    }

    @Override
    public Object get() {
        return context;
    }
}
