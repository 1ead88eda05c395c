package b0;

/** Stand-in for the event-transport runtime around g0 (not served): a transport context, {@code a} its backend's name. */
public final class j_2 {
    public final String a;

    public j_2(String a) {
        this.a = a;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof j_2 && a.equals(((j_2) other).a);
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }

    @Override
    public String toString() {
        return "TransportContext{" + a + "}";
    }
}
