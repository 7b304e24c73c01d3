package h.f.i;

/**
 * Small replacement, under the name this app calls, of its HTTP library's entry point (not
 * available here): p.n(url) starts a GET request.
 */
public final class p {
    /**
     * A GET request to url: a path relative to ApiConfig.baseUrl, or a whole URL.
     */
    public static r n(String url) {
        return new r(url);
    }
}
