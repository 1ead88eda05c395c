package i0;

import app.storage.PersistedEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** Stand-in for the event-transport runtime around g0 (not served): an in-memory event store that is also its guard: {@code events} holds what was persisted. */
public final class j_2 implements d_2, j0.c {
    public final List<PersistedEvent> events = new ArrayList<>();

    @Override
    public synchronized PersistedEvent a(b0.j_2 context, b0.i_2 event) {
        PersistedEvent persisted = new PersistedEvent(events.size() + 1, context, event);
        events.add(persisted);
        return persisted;
    }

    @Override
    public synchronized <T> T f(Supplier<T> work) {
        return work.get();
    }
}
