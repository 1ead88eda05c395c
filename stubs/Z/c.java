package Z;

import b0.i_2;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the event-transport runtime around g0 (not served): a backend, whose {@code a(event)} decorates an event with the backend's metadata. */
public final class c implements c0.g_2 {
    private final Map<String, String> metadata;

    public c(Map<String, String> metadata) {
        this.metadata = metadata;
    }

    public i_2 a(i_2 event) {
        Map<String, String> decorated = new LinkedHashMap<>(event.b);
        decorated.putAll(metadata);
        return new i_2(event.a, decorated);
    }
}
