/*
 * Copies an OkHttp 3 request and response into a TransactionState, using statics inherited from
 * TransactionErrorReporter for the request line, status, size and reporting. recordRequest stores
 * the URL, method, headers and a Base64 request body capped at the configured size. recordResponse
 * stores the status and content length and then hands over to recordResponseBody. That method
 * stores the headers and may read the whole body, so it returns a rebuilt response whose body can
 * still be read. After that it reports any error info found on the state.
 */
package io.bugtags.agent.instrumentation.okhttp3;

import android.util.Base64;

import com.bugtags.library.obfuscated.CloseUtil;

import io.bugtags.agent.AgentConfig;
import io.bugtags.agent.logging.Logger;
import io.bugtags.agent.logging.LoggerFactory;
import io.bugtags.agent.instrumentation.TransactionErrorInfo;
import io.bugtags.agent.instrumentation.TransactionErrorReporter;
import io.bugtags.agent.instrumentation.TransactionState;

import java.io.IOException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

public class Okhttp3TransactionRecorder extends TransactionErrorReporter {


    private static final Logger logger = LoggerFactory.getLogger();

    public static void recordRequest(TransactionState transactionState, Request request) {
        populateRequestLine(transactionState, request.url().toString(), request.method());
        transactionState.setRequestHeaders(request.headers().e());
        RequestBody body = request.body();
        if (body != null) {
            try {
                Buffer buffer = new Buffer();
                // The body is written into an in-memory buffer, so the full body is produced
                // before any truncation.
                body.writeTo(buffer);
                long size = buffer.size();
                // If the body were 10000 bytes and the limit 4096, only 4096 bytes would be read,
                // and bytesSent would record 4096 rather than the full size.
                size = size > AgentConfig.getMaxRequestBodySize() ? AgentConfig.getMaxRequestBodySize() : size;
                byte[] bytes = buffer.readByteArray(size);
                transactionState.setBytesSent((long) bytes.length);
                transactionState.setRequestBody(Base64.encodeToString(bytes, Base64.DEFAULT));
                CloseUtil.closeQuietly(buffer);
            } catch (IOException e) {
                // An IOException here leaves the URL, method and headers recorded, but no body or
                // sent size.
                e.printStackTrace();
            }

        }

    }

    public static Response recordResponse(TransactionState transactionState, Response response) {
        int statusCode = response.code();
        // Stays 0 when the body is missing, because the exception is caught. An unknown length of
        // -1 makes setStatusAndSize leave bytesReceived unset.
        long contentLength = 0;

        try {
            contentLength = response.body().contentLength();
        } catch (Exception e) {
            logger.warning("Missing body or content length ");
        }

        setStatusAndSize(transactionState, (int) contentLength, statusCode);
        // The caller must use this returned response, because recordResponseBody may have consumed
        // the original body.
        return recordResponseBody(transactionState, response);
    }

    private static Response recordResponseBody(TransactionState transactionState, Response response) {
        transactionState.beginResponseHeaders();
        transactionState.setResponseHeaders(response.headers().e());
        transactionState.endResponseHeaders();
        final ResponseBody body = response.body();
        // No content type means no body capture, so the response is returned unchanged apart from
        // reporting.
        if (body != null && body.contentType() != null) {
            String mimeType = body.contentType().toString();
            transactionState.setContentType(mimeType);
            if (mimeType != null) {
                Matcher m = Pattern.compile(AgentConfig.getCaptureContentTypePattern()).matcher(mimeType);

                try {
                    if (m.find()) {
                        byte[] bytes;
                        // 这里需要异常保护
                        try {
                            // bytes() reads the whole body into memory. A failure is rethrown to
                            // the outer catch, which leaves the original response in place.
                            bytes = body.bytes();
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw e;
                        }
                        // the original body has been consumed, so the response gets a copy backed by the read bytes
                        final Buffer buffer = new Buffer().write(bytes);
                        ResponseBody responseBody = new ResponseBody() {
                            @Override
                            public MediaType contentType() {
                                return body.contentType();
                            }

                            @Override
                            public long contentLength() {
                                return body.contentLength();
                            }

                            @Override
                            public BufferedSource source() {
                                return buffer;
                            }
                        };
                        // The caller receives the full bytes through the rebuilt response; only
                        // the recorded copy below is truncated.
                        response = response.newBuilder().body(responseBody).build();
                        // If a 1000000-byte body met a limit of 100000, the caller would still
                        // read 1000000 bytes, but the state would store and count 100000.
                        if (bytes.length > AgentConfig.getMaxResponseBodySize()) {
                            bytes = Arrays.copyOfRange(bytes, 0, AgentConfig.getMaxResponseBodySize());
                        }

                        String encodedBody = Base64.encodeToString(bytes, 0);
                        // This overwrites the size set from the content length with the number of
                        // bytes actually captured.
                        transactionState.setBytesReceived((long) bytes.length);
                        transactionState.setResponseBody(encodedBody);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs whether or not the body was captured, so error info left on the state is reported
        // on every pass through here.
        TransactionErrorInfo errorInfo = transactionState.getErrorInfo();
        if (errorInfo != null) {
            report(errorInfo);
        }

        return response;
    }
}
