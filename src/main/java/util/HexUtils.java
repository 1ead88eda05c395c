/*
 * Turns bytes into a lower-case hex string, two characters per byte.
 */
package util;

public final class HexUtils {
    /** Lower-case hex, two digits a byte. */
    public static String toHex(byte[] bytes) {
        StringBuilder out = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 15 drops sign bits, so byte -1 gives ff.
            out.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return out.toString();
    }
}
