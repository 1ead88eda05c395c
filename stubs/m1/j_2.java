package m1;

import kotlin.collections.CollectionsKt;

/** Minified name of kotlin-stdlib's collectionSizeOrDefault(10). */
public final class j_2 {
    public static int f0(Iterable<?> items) {
        return CollectionsKt.collectionSizeOrDefault(items, 10);
    }
}
