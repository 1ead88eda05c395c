package l1;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/** Minified name of kotlin-stdlib's lazy value: {@code a()} is its value, made once on first use. */
public final class d_2 {
    private final Lazy<Object> lazy;

    public d_2(Function0<Object> initializer) {
        this.lazy = LazyKt.lazy(initializer);
    }

    public Object a() {
        return lazy.getValue();
    }
}
