package rxhttp.wrapper.param;

import android.net.Uri;

import com.code.cuasq.xteowdrjkvh.entity.ApiConfig;
import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Small replacement of RxHttp's GET request (the library is not available here): add(key, value)
 * adds a query parameter, asClass(type) gives an Observable that runs the GET off the main thread
 * and emits the JSON reply turned into type.
 * <p>
 * The system property {@code lishi.server} (e.g. http://localhost:8080), when set, points every
 * request at that server instead of the host the app names, keeping path and query.
 */
public final class RxHttpNoBodyParam {
    private final StringBuilder url;

    RxHttpNoBodyParam(String url) {
        this.url = new StringBuilder(url.contains("://") ? url : ApiConfig.baseUrl + url);
    }

    public RxHttpNoBodyParam add(String key, Object value) {
        url.append(url.indexOf("?") < 0 ? '?' : '&')
                .append(Uri.encode(key)).append('=').append(Uri.encode(String.valueOf(value)));
        return this;
    }

    public <T> Observable<T> asClass(Class<T> type) {
        String target = target(url.toString());
        return Observable.fromCallable(() -> new Gson().fromJson(get(target), type))
                .subscribeOn(Schedulers.io());
    }

    private static String target(String url) {
        String server = System.getProperty("lishi.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return server + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    private static String get(String url) throws IOException {
        // Like the real library, send characters a URL can't carry (Chinese, spaces) percent-encoded.
        HttpURLConnection connection = (HttpURLConnection) new URL(
                Uri.encode(url, ":/?#[]@!$&'()*+,;=%")).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            connection.disconnect();
        }
    }
}
