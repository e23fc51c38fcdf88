/*
 * Gives static replacements for OkHttp 2 call sites, each taking the original receiver as its
 * first parameter. Building a request goes through Okhttp2RequestBuilderWrapper, and response
 * builders go through Okhttp2ResponseBuilderWrapper. Each call is wrapped in an Okhttp2TracingCall
 * that records the transaction around the client's real call. URL connections opened through
 * OkUrlFactory are returned inside the HTTP or HTTPS connection wrappers.
 */
package io.bugtags.agent.instrumentation.okhttp2;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import io.bugtags.agent.logging.Logger;
import io.bugtags.agent.logging.LoggerFactory;
import io.bugtags.agent.instrumentation.ReplaceCallSite;
import io.bugtags.agent.instrumentation.urlconnection.HttpUrlConnectionWrapper;
import io.bugtags.agent.instrumentation.urlconnection.HttpsUrlConnectionWrapper;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class OkHttpInstrumentation {
    private static final Logger logger = LoggerFactory.getLogger();

    @ReplaceCallSite
    public static Request buildRequest(Request.Builder builder) {
        return (new Okhttp2RequestBuilderWrapper(builder)).build();
    }

    @ReplaceCallSite
    public static Call newCall(OkHttpClient client, Request request) {
        // The real call is created first and handed to the tracing call as its delegate, so the
        // tracing call does the recording and the real call does the network work.
        return new Okhttp2TracingCall(client, request, client.newCall(request));
    }

    @ReplaceCallSite
    public static Response.Builder wrapResponseBody(Response.Builder builder, ResponseBody responseBody) {
        return (new Okhttp2ResponseBuilderWrapper(builder)).body(responseBody);
    }

    @ReplaceCallSite
    public static Response.Builder wrapResponseBuilder(Response.Builder builder) {
        return new Okhttp2ResponseBuilderWrapper(builder);
    }

    @ReplaceCallSite
    public static HttpURLConnection openConnection(OkUrlFactory okUrlFactory, URL url) {
        HttpURLConnection httpURLConnection = okUrlFactory.open(url);
        String protocol = url.getProtocol();
        // "http" always gets the plain wrapper. "https" gets the HTTPS wrapper only when the
        // connection really is an HttpsURLConnection, and any other case falls back to the plain
        // wrapper.
        if (protocol.equals("http"))
            return new HttpUrlConnectionWrapper(httpURLConnection);
        else if (protocol.equals("https") && httpURLConnection instanceof HttpsURLConnection)
            return new HttpsUrlConnectionWrapper((HttpsURLConnection) httpURLConnection);
        else
            return new HttpUrlConnectionWrapper(httpURLConnection);
    }
}
