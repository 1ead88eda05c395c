package l1;

/** Minified name of kotlin-stdlib's Result failure: holds the Throwable. */
public final class c {
    public final Throwable a;

    public c(Throwable a) {
        this.a = a;
    }
}
