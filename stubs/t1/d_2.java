package t1;

import kotlin.jvm.internal.Lambda;

/** Minified name of kotlin-stdlib's Lambda base, for one-argument functions. */
public abstract class d_2 extends Lambda<Object> {
    protected d_2() {
        super(1);
    }
}
