package J;

/** The decoded payload of a data: URL. */
public final class DataUrlPayload {
    public final byte[] bytes;
    /**
     * saveDataUrl passes it lower-cased, or text/plain when the URL names none.
     */
    public final String mimeType;

    public DataUrlPayload(byte[] bytes, String mimeType) {
        this.bytes = bytes;
        this.mimeType = mimeType;
    }
}
