package com.rxjava.rxlife;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import e.a.a.g.a;

/**
 * Small replacement, under the name this app calls, of its HTTP library's pending request (not
 * available here): a(observer) runs the GET off the main thread and hands the JSON reply, turned
 * into the asked type, or the error to the observer on the main thread.
 */
public final class f_2<T> {
    private final String url;
    private final Class<T> type;
    private LifecycleOwner owner;

    public f_2(String url, Class<T> type) {
        this.url = url;
        this.type = type;
    }

    public f_2<T> g(h_2 scope) {
        owner = scope.owner;
        return this;
    }

    public void a(a<T> observer) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                T value = new Gson().fromJson(get(), type);
                main.post(() -> {
                    if (alive()) {
                        observer.d(value);
                        observer.a();
                    }
                });
            } catch (Exception e) {
                main.post(() -> {
                    if (alive()) {
                        observer.onError(e);
                    }
                });
            }
        }).start();
    }

    private boolean alive() {
        return owner == null || owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    private String get() throws IOException {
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
