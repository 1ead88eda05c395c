package androidx.activity.result;

/** Minified name of androidx's ActivityResultCallback, called as {@code f}. */
public interface b_2 extends ActivityResultCallback<Object> {
    void f(Object result);

    @Override
    default void onActivityResult(Object result) {
        f(result);
    }
}
