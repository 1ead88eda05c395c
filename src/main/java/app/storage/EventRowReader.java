package app.storage;

import android.database.Cursor;

/**
 * A {@link CursorReader} that reads the first column of the next row as a long
 * and pairs it with {@link #contextId}.
 */
public final class EventRowReader implements CursorReader {

    public final long contextId;

    public EventRowReader(long contextId) {
        this.contextId = contextId;
    }

    /**
     * Advances the cursor once per call; the return value of moveToNext is ignored, so calling
     * past the last row fails in getLong.
     */
    @Override
    public final Object read(Object cursor) {
        Cursor cur = (Cursor) cursor;
        cur.moveToNext();
        return new e0.g_2(cur.getLong(0), contextId);
    }
}
