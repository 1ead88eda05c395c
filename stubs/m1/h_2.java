package m1;

import kotlin.collections.CollectionsKt;

/** Minified name of kotlin-stdlib's joinToString; the last int marks defaulted arguments. */
public final class h_2 {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static String h0(Iterable<?> items, CharSequence separator, CharSequence prefix, CharSequence postfix,
            s1.l_2 transform, int defaults) {
        return CollectionsKt.joinToString((Iterable) items, separator, (defaults & 2) != 0 ? "" : prefix,
                (defaults & 4) != 0 ? "" : postfix, -1, "...", (defaults & 32) != 0 ? null : (kotlin.jvm.functions.Function1) transform);
    }
}
