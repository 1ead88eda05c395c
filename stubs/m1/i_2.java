package m1;

import java.util.List;

import kotlin.collections.ArraysKt;

/** Minified name of kotlin-stdlib's asList for arrays. */
public final class i_2 {
    public static <T> List<T> e0(T[] array) {
        return ArraysKt.asList(array);
    }
}
