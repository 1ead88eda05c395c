package t1;

import kotlin.jvm.internal.Intrinsics;

/** Minified name of kotlin-stdlib's Intrinsics: equality and null checks, handed on to it. */
public final class c {
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void b(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void e(Object value, String parameter) {
        Intrinsics.checkNotNullParameter(value, parameter);
    }

    /** Throws for the lateinit {@code binding} read before it is set. */
    public static void g() {
        Intrinsics.throwUninitializedPropertyAccessException("binding");
    }
}
