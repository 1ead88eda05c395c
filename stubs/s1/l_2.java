package s1;

import kotlin.jvm.functions.Function1;

/** Minified name of kotlin-stdlib's one-argument function, called as {@code b}. */
public interface l_2 extends Function1<Object, Object> {
    Object b(Object arg);

    @Override
    default Object invoke(Object arg) {
        return b(arg);
    }
}
