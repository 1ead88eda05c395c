package x1;

import kotlin.text.StringsKt;

/** Minified names of kotlin-stdlib's text functions: startsWith, isBlank and replace. */
public final class m_2 {
    public static boolean k0(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    public static boolean h0(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static String j0(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }
}
