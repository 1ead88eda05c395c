package androidx.activity.result;

import android.content.Intent;

/** Minified name of androidx's ActivityResult: {@code a} the result code, {@code b} the data. */
public final class a_2 {
    public final int a;
    public final Intent b;

    public a_2(int a, Intent b) {
        this.a = a;
        this.b = b;
    }
}
