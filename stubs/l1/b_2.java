package l1;

/** Minified name of kotlin-stdlib's Pair: {@code a} the first value, {@code b} the second. */
public final class b_2<A, B> {
    public final A a;
    public final B b;

    public b_2(A a, B b) {
        this.a = a;
        this.b = b;
    }
}
