package x1;

import java.util.regex.Pattern;

import kotlin.text.Regex;

/** Minified name of kotlin-stdlib's Regex, made for the Android id check: {@code a} is its Pattern. */
public final class d_2 {
    public final Pattern a = new Regex("^[0-9a-fA-F]{16}$").toPattern();
}
