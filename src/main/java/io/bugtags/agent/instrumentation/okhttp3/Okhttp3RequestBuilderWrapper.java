/*
 * Subclasses OkHttp 3's Request.Builder but keeps no request state of its own: every override
 * shown forwards to the wrapped builder with the same arguments. Each one returns whatever the
 * delegate returns rather than this wrapper, so later chained calls act on the delegate's result.
 * build() therefore produces exactly the request the delegate would have built.
 */
package io.bugtags.agent.instrumentation.okhttp3;

import java.net.URL;

import io.bugtags.agent.logging.Logger;
import io.bugtags.agent.logging.LoggerFactory;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

public class Okhttp3RequestBuilderWrapper extends Request.Builder {
    private static final Logger logger = LoggerFactory.getLogger();
    /**
     * Holds all builder state; it is set once in the constructor and every forwarding call depends
     * on it being non-null.
     */
    private Request.Builder delegate;

    public Okhttp3RequestBuilderWrapper(Request.Builder delegate) {
        this.delegate = delegate;
    }

    @Override
    public Request.Builder a(String url) {
        return delegate.a(url);
    }

    @Override
    public Request.Builder url(URL url) {
        return delegate.url(url);
    }

    @Override
    public Request.Builder a(String name, String value) {
        return delegate.a(name, value);
    }

    @Override
    public Request.Builder b(String name, String value) {
        return delegate.b(name, value);
    }

    @Override
    public Request.Builder b(String name) {
        return delegate.b(name);
    }

    @Override
    public Request.Builder headers(Headers headers) {
        return delegate.headers(headers);
    }

    @Override
    public Request.Builder a(okhttp3.d cacheControl) {
        return delegate.a(cacheControl);
    }

    @Override
    public Request.Builder a() {
        return delegate.a();
    }

    @Override
    public Request.Builder b() {
        return delegate.b();
    }

    @Override
    public Request.Builder a(RequestBody body) {
        return delegate.a(body);
    }

    @Override
    public Request.Builder c() {
        return delegate.c();
    }

    @Override
    public Request.Builder c(RequestBody body) {
        return delegate.c(body);
    }

    @Override
    public Request.Builder b(RequestBody body) {
        return delegate.b(body);
    }

    /**
     * The method name and body pass through unchanged, so any validation of them is the
     * delegate's.
     */
    @Override
    public Request.Builder method(String method, RequestBody body) {
        return delegate.method(method, body);
    }

    @Override
    public Request.Builder tag(Object tag) {
        return delegate.tag(tag);
    }

    @Override
    public Request build() {
        // The built request comes only from the delegate, so nothing set on the inherited
        // superclass state reaches it.
        return delegate.build();
    }
}
