package b0;

import java.util.Map;
import java.util.Objects;

/** Stand-in for the event-transport runtime around g0 (not served): an event, {@code a} its payload, {@code b} its metadata. */
public final class i_2 {
    public final String a;
    public final Map<String, String> b;

    public i_2(String a, Map<String, String> b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof i_2 && a.equals(((i_2) other).a) && b.equals(((i_2) other).b);
    }

    @Override
    public int hashCode() {
        return Objects.hash(a, b);
    }

    @Override
    public String toString() {
        return "Event{" + a + ", " + b + "}";
    }
}
