package androidx.activity.result;

/** Minified name of androidx's ActivityResultLauncher: {@code e0} launches it. */
public final class c {
    private final ActivityResultLauncher<Object> launcher;

    public c(ActivityResultLauncher<Object> launcher) {
        this.launcher = launcher;
    }

    public final void e0(Object input) {
        launcher.launch(input);
    }
}
