package app.storage;

/**
 * A class that knows how to read from a cursor.
 */
public interface CursorReader {

    /**
     * Takes an untyped cursor; implementations cast it themselves.
     */
    Object read(Object cursor);
}
