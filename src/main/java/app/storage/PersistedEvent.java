/*
 * Immutable pairing of a storage row id with its transport context and event, compared and hashed
 * on all three.
 */
package app.storage;

/**
 * A persisted event in the Storage.
 */
public final class PersistedEvent {

    public final long rowId;

    public final b0.j_2 transportContext;

    public final b0.i_2 event;

    public PersistedEvent(long rowId, b0.j_2 transportContext, b0.i_2 event) {
        this.rowId = rowId;
        this.transportContext = transportContext;
        this.event = event;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj instanceof PersistedEvent) {
            PersistedEvent persistedEvent = (PersistedEvent) obj;
            // equals and hashCode call methods on transportContext and event, so both must be
            // non-null; rowId alone does not decide equality.
            if (this.rowId == persistedEvent.rowId && this.transportContext.equals(persistedEvent.transportContext) && this.event.equals(persistedEvent.event))
                return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long id = this.rowId;
        // Uses the same scheme as EventStoreConfig: rowId's 64 bits are folded into 32 by XOR,
        // then each field's hash is XOR-ed in and the total multiplied by 1000003.
        return ((((((int) (id ^ (id >>> 32))) ^ 1000003) * 1000003) ^ this.transportContext.hashCode()) * 1000003) ^ this.event.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PersistedEvent{id=");
        sb.append(this.rowId);
        sb.append(", transportContext=");
        sb.append(this.transportContext);
        sb.append(", event=");
        sb.append(this.event);
        sb.append("}");
        return sb.toString();
    }
}
