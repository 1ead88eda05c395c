/*
 * Immutable set of five limits for the event store, with a shared DEFAULT instance. equals,
 * hashCode and toString all cover the same five fields, so configs with equal values act as one
 * map key.
 */
package app.storage;

/**
 * Config class for the event store.
 */
public final class EventStoreConfig {

    /**
     * Arguments are positional and follow field order: 10,485,760 bytes (10 MiB) of storage, 200
     * rows per load batch, a 10,000 ms critical-section timeout, a clean-up age of 604,800,000,
     * and 81,920 bytes (80 KiB) per row blob.
     */
    public static final EventStoreConfig DEFAULT = new EventStoreConfig(10_485_760L, 200, 10_000, 604_800_000L, 81_920);

    public final long maxStorageSizeInBytes;

    public final int loadBatchSize;

    public final int criticalSectionEnterTimeoutMs;

    public final long eventCleanUpAge;

    public final int maxBlobByteSizePerRow;

    public EventStoreConfig(long maxStorageSizeInBytes, int loadBatchSize, int criticalSectionEnterTimeoutMs, long eventCleanUpAge, int maxBlobByteSizePerRow) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.loadBatchSize = loadBatchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
        this.eventCleanUpAge = eventCleanUpAge;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        // instanceof is false for null and for other types, so equals returns false for them;
        // otherwise all five fields must match exactly.
        if (obj instanceof EventStoreConfig) {
            EventStoreConfig eventStoreConfig = (EventStoreConfig) obj;
            if (this.maxStorageSizeInBytes == eventStoreConfig.maxStorageSizeInBytes && this.loadBatchSize == eventStoreConfig.loadBatchSize && this.criticalSectionEnterTimeoutMs == eventStoreConfig.criticalSectionEnterTimeoutMs && this.eventCleanUpAge == eventStoreConfig.eventCleanUpAge && this.maxBlobByteSizePerRow == eventStoreConfig.maxBlobByteSizePerRow)
                return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashMaxBlob;
        long maxStorage = this.maxStorageSizeInBytes;
        // Each long is folded into an int by XOR-ing its high and low 32 bits. Fields are then
        // mixed in declaration order, each step XOR-ing in one field and multiplying by 1000003,
        // so the field order changes the result.
        int partial = (((((int) (maxStorage ^ (maxStorage >>> 32))) ^ 1000003) * 1000003) ^ this.loadBatchSize) * 1000003;
        long cleanUpAge = this.eventCleanUpAge;
        hashMaxBlob = this.maxBlobByteSizePerRow;
        return ((((partial ^ this.criticalSectionEnterTimeoutMs) * 1000003) ^ ((int) (cleanUpAge ^ (cleanUpAge >>> 32)))) * 1000003) ^ hashMaxBlob;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("EventStoreConfig{maxStorageSizeInBytes=");
        sb.append(this.maxStorageSizeInBytes);
        sb.append(", loadBatchSize=");
        sb.append(this.loadBatchSize);
        sb.append(", criticalSectionEnterTimeoutMs=");
        sb.append(this.criticalSectionEnterTimeoutMs);
        sb.append(", eventCleanUpAge=");
        sb.append(this.eventCleanUpAge);
        sb.append(", maxBlobByteSizePerRow=");
        sb.append(this.maxBlobByteSizePerRow);
        sb.append("}");
        return sb.toString();
    }
}
