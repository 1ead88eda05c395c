package app.storage;

/**
 * Value object holding a name and a value.
 */
public final class NamedValue {

    public final String name;
    public final String value;

    /**
     * Either string may be null; nothing here checks.
     */
    public NamedValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
