package e.a.a.g;

/**
 * Small replacement, under the name this app calls, of its HTTP library's result observer (not
 * available here): d(value) gets the reply, a() follows it, onError(e) gets a failure instead.
 */
public interface a<T> {
    void d(T value);

    void a();

    void onError(Throwable e);
}
