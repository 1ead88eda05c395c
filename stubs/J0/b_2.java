package J0;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/** Minified name of kotlin-stdlib's closeFinally: closes, keeping the first Throwable. */
public final class b_2 {
    public static void l(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
