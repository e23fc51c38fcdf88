/*
 * Subclasses OkHttp 3's Response.Builder and forwards every override shown to the wrapped builder
 * with unchanged arguments, so the built response is the delegate's own. Like the request wrapper,
 * each override returns whatever the delegate returns rather than this wrapper. Code that keeps
 * chaining after the first call therefore continues on the delegate's result, not on this object.
 */
package io.bugtags.agent.instrumentation.okhttp3;

import io.bugtags.agent.logging.Logger;
import io.bugtags.agent.logging.LoggerFactory;

import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class Okhttp3ResponseBuilderWrapper extends Response.Builder {
    private static final Logger logger = LoggerFactory.getLogger();
    /**
     * The only source of builder state; a null delegate would make every forwarded call fail.
     */
    private Response.Builder delegate;

    public Okhttp3ResponseBuilderWrapper(Response.Builder delegate) {
        this.delegate = delegate;
    }

    @Override
    public Response.Builder request(Request request) {
        return delegate.request(request);
    }

    @Override
    public Response.Builder protocol(Protocol protocol) {
        return delegate.protocol(protocol);
    }

    @Override
    public Response.Builder code(int code) {
        return delegate.code(code);
    }

    @Override
    public Response.Builder a(String message) {
        return delegate.a(message);
    }

    @Override
    public Response.Builder handshake(Handshake handshake) {
        return delegate.handshake(handshake);
    }

    @Override
    public Response.Builder a(String name, String value) {
        return delegate.a(name, value);
    }

    @Override
    public Response.Builder b(String name, String value) {
        return delegate.b(name, value);
    }

    @Override
    public Response.Builder b(String name) {
        return delegate.b(name);
    }

    @Override
    public Response.Builder headers(Headers headers) {
        return delegate.headers(headers);
    }

    @Override
    public Response.Builder body(ResponseBody body) {
        // The body passes straight through; any body capture happens in
        // Okhttp3TransactionRecorder, not here.
        return delegate.body(body);
    }

    @Override
    public Response.Builder a(Response networkResponse) {
        return delegate.a(networkResponse);
    }

    @Override
    public Response.Builder b(Response cacheResponse) {
        return delegate.b(cacheResponse);
    }

    @Override
    public Response.Builder c(Response priorResponse) {
        return delegate.c(priorResponse);
    }

    @Override
    public Response build() {
        // The response is built solely by the delegate from the values forwarded to it.
        return delegate.build();
    }
}
