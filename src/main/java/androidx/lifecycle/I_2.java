package androidx.lifecycle;

import android.content.Context;

import app.push.UpdateManager;

import kotlin.jvm.functions.Function0;

/** Lazy initializers by kind; 1 opens the update preferences of an UpdateManager. */
public final class I_2 implements Function0<Object> {
    public final int kind;
    public final Object owner;

    public I_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        return ((UpdateManager) owner).activity.getSharedPreferences("update", Context.MODE_PRIVATE);
    }
}
