package app.storage;

/**
 * Shared static instances used by the store.
 */
public abstract class StoreFactories {

    /**
     * The numeric arguments select the behaviour of each shared instance.
     */
    public static final s0.g_2 STORE_READER = new s0.g_2(6);

    public static final V0.e_2 STORE_WRITER = new V0.e_2(7);

    public static final p0.g_2 STORE_MIGRATOR = new p0.g_2(7);
}
