package c0;

import java.util.Map;

/** Stand-in for the event-transport runtime around g0 (not served): the backend registry, {@code a(name)} the backend registered under that name, or null. */
public final class f {
    private final Map<String, g_2> backends;

    public f(Map<String, g_2> backends) {
        this.backends = backends;
    }

    public g_2 a(String name) {
        return backends.get(name);
    }
}
