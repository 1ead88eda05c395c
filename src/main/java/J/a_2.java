package J;

/** The decoded payload of a data: URL: {@code b} the bytes, {@code c_2} the MIME type. */
public final class a_2 {
    public final byte[] b;
    public final String c_2;

    public a_2(byte[] b, String c_2) {
        this.b = b;
        this.c_2 = c_2;
    }
}
