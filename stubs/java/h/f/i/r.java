package h.f.i;

import android.net.Uri;

import com.code.cuasq.xteowdrjkvh.entity.ApiConfig;
import com.rxjava.rxlife.f_2;

/**
 * Small replacement, under the name this app calls, of its HTTP library's GET request (not
 * available here): q(key, value) adds a query parameter, b(type) turns the reply into type.
 * <p>
 * The system property {@code lishi.server} (e.g. http://localhost:8080), when set, points every
 * request at that server instead of the host the app names, keeping path and query.
 */
public final class r {
    private final StringBuilder url;

    r(String url) {
        this.url = new StringBuilder(url.contains("://") ? url : ApiConfig.baseUrl + url);
    }

    public r q(String key, Object value) {
        url.append(url.indexOf("?") < 0 ? '?' : '&')
                .append(Uri.encode(key)).append('=').append(Uri.encode(String.valueOf(value)));
        return this;
    }

    public <T> f_2<T> b(Class<T> type) {
        return new f_2<>(target(url.toString()), type);
    }

    private static String target(String url) {
        String server = System.getProperty("lishi.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return server + (pathStart < 0 ? "" : url.substring(pathStart));
    }
}
