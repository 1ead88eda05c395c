package i0;

import app.storage.PersistedEvent;

/** Stand-in for the event-transport runtime around g0 (not served): the event store, whose {@code a(context, event)} persists an event. */
public interface d_2 {
    PersistedEvent a(b0.j_2 context, b0.i_2 event);
}
