package rxhttp.wrapper.param;

/**
 * Small replacement of RxHttp's entry point (the library is not available here): get(url) starts
 * a GET request.
 */
public final class RxHttp {
    /**
     * A GET request to url: a path relative to ApiConfig.baseUrl, or a whole URL.
     */
    public static RxHttpNoBodyParam get(String url) {
        return new RxHttpNoBodyParam(url);
    }
}
