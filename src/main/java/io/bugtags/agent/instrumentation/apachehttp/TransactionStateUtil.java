/*
 * Records HTTP transactions from Apache HttpClient requests and responses and from
 * HttpURLConnection into a TransactionState. instrumentHttpRequest or instrumentUriRequest fill in
 * the URL and method, copy the request headers and wrap any request entity. instrumentHttpResponse
 * or instrumentUrlConnection then mark the response as received and record the status, headers and
 * content type. They also record the size and, where available, the Base64 bodies.
 * setStatusAndSize and recordNetworkError are small shared steps used from here and elsewhere to
 * set the status, size or error code on a state.
 */
package io.bugtags.agent.instrumentation.apachehttp;

import android.util.Base64;

import com.bugtags.library.obfuscated.CloseUtil;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpEntityEnclosingRequest;
import cz.msebera.android.httpclient.HttpHost;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.RequestLine;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;

import io.bugtags.agent.AgentConfig;
import io.bugtags.agent.logging.Logger;
import io.bugtags.agent.logging.LoggerFactory;
import io.bugtags.agent.util.NetworkErrorCodes;
import io.bugtags.agent.instrumentation.TransactionState;
import io.bugtags.agent.instrumentation.io.RequestBodyBuffer;
import io.bugtags.agent.instrumentation.io.ResponseBodyBuffer;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class TransactionStateUtil {
    private static final Logger logger = LoggerFactory.getLogger();

    public static void populateRequestLine(TransactionState transactionState, String url, String httpMethod) {
        transactionState.setUrl(url);
        transactionState.setHttpMethod(httpMethod);
    }

    /**
     * A negative count, such as -1 for an unknown length, leaves bytesReceived as it was, but the
     * status code is always written.
     */
    public static void setStatusAndSize(TransactionState transactionState, int bytesReadOrWritten, int statusCode) {
        if (bytesReadOrWritten >= 0) {
            transactionState.setBytesReceived((long) bytesReadOrWritten);
        }

        transactionState.setStatusCode(statusCode);
    }

    public static void recordNetworkError(TransactionState transactionState, Exception e) {
        // NetworkErrorCodes turns the exception type into a numeric code, which is stored as the
        // error code instead of an HTTP status.
        int statusCode = NetworkErrorCodes.fromException(e);
        logger.debug("TransactionStateUtil: Attempting to convert network exception " + e.getClass().getName() + " to error code.");
        transactionState.setErrorCode(statusCode);
    }

    /**
     * Reads everything from a connection whose response has already arrived: the method, the
     * headers, the content type and the cache flag. It also reads the request and response bodies
     * that were buffered while the streams were used; either buffer may be null.
     */
    public static void instrumentUrlConnection(TransactionState state, HttpURLConnection connection, RequestBodyBuffer requestBuffer, ResponseBodyBuffer responseBuffer) {
        state.markResponseReceived();
        state.setHttpMethod(connection.getRequestMethod());
        state.beginResponseHeaders();
        Map<String, List<String>> headerFields = connection.getHeaderFields();
        if (headerFields != null) {
            for (String headerKey : headerFields.keySet()) {
                // HttpURLConnection reports the status line under a null key, so that entry is
                // skipped and only real headers are recorded.
                if (headerKey == null) {
                    continue;
                }

                for (String headerValue : headerFields.get(headerKey)) {
                    state.addResponseHeader(headerKey, headerValue);
                }
            }

            // endResponseHeaders is called only when the header map was non-null, matching the
            // beginResponseHeaders call above only in that case.
            state.endResponseHeaders();
        }

        state.setContentType(connection.getContentType());
        state.setUseCaches(connection.getUseCaches());
        ByteArrayOutputStream out;
        if (requestBuffer != null) {
            out = requestBuffer.getBuffer();

            try {
                // Flag 0 is Base64.DEFAULT. Any encoding failure is swallowed so that
                // instrumentation never breaks the request, and the buffer is closed in finally
                // either way.
                state.setRequestBody(Base64.encodeToString(out.toByteArray(), 0));
            } catch (Exception ignored) {
            } finally {
                CloseUtil.closeQuietly(out);
            }
        }

        // only bodies whose content type matches the configured pattern are captured
        if (responseBuffer != null && state.getContentType() != null && Pattern.compile(AgentConfig.getCaptureContentTypePattern()).matcher(state.getContentType()).find()) {
            out = responseBuffer.getBuffer();

            try {
                state.setResponseBody(Base64.encodeToString(out.toByteArray(), 0));
            } catch (Exception ignored) {
            } finally {
                CloseUtil.closeQuietly(out);
            }
        }

    }

    /**
     * Works out the full URL from the request line and host. When both a URL and a method are
     * known it copies the headers; otherwise it only logs. In every case it returns the same
     * request object.
     */
    public static HttpRequest instrumentHttpRequest(TransactionState transactionState, HttpHost host, HttpRequest req) {
        RequestLine requestLine = req.getRequestLine();
        if (requestLine != null) {
            String uri = requestLine.getUri();
            String methodUrl = null;

            StringBuilder tmpUrl;
            boolean isAbsoluteUri;
            if (uri != null && uri.length() >= 10) {
                String uriStr = uri.substring(0, 10);
                int colonIdx = uriStr.indexOf("://");
                isAbsoluteUri = colonIdx >= 0;
                if (isAbsoluteUri) {
                    methodUrl = uri;
                }
            } else {
                isAbsoluteUri = false;
            }

            // a relative request URI is resolved against the target host
            if (!isAbsoluteUri && uri != null && host != null) {
                tmpUrl = new StringBuilder(host.toURI().toString());
                String uriStr = tmpUrl.toString();
                if (!uriStr.endsWith("/") && !uri.startsWith("/")) {
                    tmpUrl.append("/");
                }

                tmpUrl.append(uri);
                methodUrl = tmpUrl.toString();
            }

            populateRequestLine(transactionState, methodUrl, requestLine.getMethod());
        }

        if (transactionState.getUrl() != null && transactionState.getHttpMethod() != null) {
            instrumentRequestHeaders(transactionState, req);
            return req;
        } else {
            try {
                // The exception is thrown and caught at once only so that the logger receives one
                // with a stack trace; the request is not instrumented further.
                throw new Exception("TransactionData constructor was not provided with a valid URL, host or HTTP method");
            } catch (Exception e) {
                LoggerFactory.getLogger().error(MessageFormat.format("TransactionStateUtil.inspectAndInstrument(...) for {0} could not determine request URL or HTTP method [host={1}, requestLine={2}]", new Object[]{req.getClass().getCanonicalName(), host, requestLine}), e);
                return req;
            }
        }
    }

    /**
     * The URI already carries the full URL, so no host resolution is needed here.
     */
    public static HttpUriRequest instrumentUriRequest(TransactionState transactionState, HttpUriRequest uriRequest) {
        populateRequestLine(transactionState, uriRequest.getURI().toString(), uriRequest.getMethod());
        instrumentRequestHeaders(transactionState, uriRequest);
        return uriRequest;
    }

    /**
     * Replaces an enclosing request's entity with an HttpRequestEntityWrapper bound to the state,
     * so the caller's request object now holds the wrapper. It then copies every request header
     * name and value.
     */
    private static void instrumentRequestHeaders(final TransactionState transactionState, HttpRequest req) {
        if (req instanceof HttpEntityEnclosingRequest) {
            HttpEntityEnclosingRequest httpEntityEnclosingRequest = (HttpEntityEnclosingRequest) req;
            HttpEntity entity = httpEntityEnclosingRequest.getEntity();
            if (entity != null) {
                httpEntityEnclosingRequest.setEntity(new HttpRequestEntityWrapper(entity, transactionState));
            }
        }

        Header[] allHeaders = req.getAllHeaders();
        int count = allHeaders.length;

        for (int i = 0; i < count; ++i) {
            Header header = allHeaders[i];
            transactionState.addRequestHeader(header.getName(), header.getValue());
        }

    }

    /**
     * Mutates the response in place: the status and all headers are recorded, and the entity may
     * be replaced by an HttpResponseEntityWrapper. The same response object is returned.
     */
    public static HttpResponse instrumentHttpResponse(TransactionState transactionState, HttpResponse response) {
        transactionState.markResponseReceived();
        transactionState.setStatusCode(response.getStatusLine().getStatusCode());
        transactionState.beginResponseHeaders();
        Header[] headerType = response.getAllHeaders();
        int contentType = headerType.length;

        for (int headers = 0; headers < contentType; ++headers) {
            Header header = headerType[headers];
            transactionState.addResponseHeader(header.getName(), header.getValue());
        }

        transactionState.endResponseHeaders();
        Header[] matchingHeaders = response.getHeaders("Content-Type");
        // Uses the first Content-Type header's value, or "" when the header is missing or empty,
        // so the content type is never set to null here.
        String mimeType = matchingHeaders != null && matchingHeaders.length > 0 && !"".equals(matchingHeaders[0].getValue()) ? matchingHeaders[0].getValue() : "";
        transactionState.setContentType(mimeType);
        long contentLength = -1L;
        matchingHeaders = response.getHeaders("Content-Length");
        // "Content-Length: 512" sets bytesReceived to 512 and passes 512 to the wrapper. A value
        // such as "abc" is only logged, and the entity is left unwrapped. With no header, a
        // present entity is wrapped with -1, and an absent one records 0 bytes.
        if (matchingHeaders != null && matchingHeaders.length > 0) {
            try {
                contentLength = Long.parseLong(matchingHeaders[0].getValue());
                transactionState.setBytesReceived(contentLength);
                if (response.getEntity() != null) {
                    response.setEntity(new HttpResponseEntityWrapper(response.getEntity(), transactionState, contentLength));
                }
            } catch (NumberFormatException e) {
                logger.warning("Failed to parse content length: " + e.toString());
            }
        } else if (response.getEntity() != null) {
            response.setEntity(new HttpResponseEntityWrapper(response.getEntity(), transactionState, contentLength));
        } else {
            transactionState.setBytesReceived(0L);
        }

        return response;
    }
}
