package app.push;

public final class UrlNormalizer {
    /** The URL as the bridge keeps it: trimmed, and empty when there is none. */
    public static String normalize(String url) {
        // A null URL becomes empty; " /a " becomes "/a".
        return url == null ? "" : url.trim();
    }
}
