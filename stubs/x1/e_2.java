package x1;

import java.util.List;

import kotlin.text.StringsKt;

/** Minified names of kotlin-stdlib's text functions: trim, take, split and indexOf. */
public final class e_2 {
    public static CharSequence v0(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static String u0(int count, String text) {
        return StringsKt.take(text, count);
    }

    public static List<String> s0(CharSequence text, char[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static int m0(CharSequence text, String needle, int start, boolean ignoreCase) {
        return StringsKt.indexOf(text, needle, start, ignoreCase);
    }
}
