/*
 * Wraps an OkHttp 2 Call so that each execution is recorded in one TransactionState. The state is
 * created lazily on the first execute or enqueue, which also records the request through
 * Okhttp2TransactionRecorder. A synchronous execute records the response, or records and reports
 * the IOException before rethrowing it. enqueue hands the same state to an Okhttp2CallbackWrapper,
 * which records the result. cancel and isCanceled go straight to the delegate.
 */
package io.bugtags.agent.instrumentation.okhttp2;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import io.bugtags.agent.logging.Logger;
import io.bugtags.agent.logging.LoggerFactory;
import io.bugtags.agent.instrumentation.TransactionErrorInfo;
import io.bugtags.agent.instrumentation.TransactionErrorReporter;
import io.bugtags.agent.instrumentation.TransactionState;

import java.io.IOException;

public class Okhttp2TracingCall extends Call {
    private static final Logger logger = LoggerFactory.getLogger();
    private TransactionState transactionState;
    private OkHttpClient client;
    private Request request;
    private Call delegate;

    Okhttp2TracingCall(OkHttpClient client, Request request, Call delegate) {
        super(client, request);
        this.client = client;
        this.request = request;
        this.delegate = delegate;
    }

    public Response execute() throws IOException {
        // Called for its side effect: it creates the state and records the request before the
        // network call starts.
        this.getTransactionState();

        Response response;
        try {
            response = this.delegate.execute();
        } catch (IOException e) {
            this.recordFailure(e);
            throw e;
        }

        return this.instrumentResponse(response);
    }

    public void enqueue(Callback responseCallback) {
        this.getTransactionState();
        // getTransactionState has just run, so the field is non-null when it is passed to the
        // callback wrapper.
        this.delegate.enqueue(new Okhttp2CallbackWrapper(responseCallback, this.transactionState));
    }

    public void cancel() {
        this.delegate.cancel();
    }

    public boolean isCanceled() {
        return this.delegate.isCanceled();
    }

    private Response instrumentResponse(Response response) {
        // A state that is already complete is not recorded again, and the response is returned
        // untouched.
        return !this.getTransactionState().isComplete() ? Okhttp2TransactionRecorder.recordResponse(this.getTransactionState(), response) : response;
    }

    /**
     * The null check makes the request be recorded once per tracing call, however many times this
     * is reached.
     */
    private TransactionState getTransactionState() {
        if (this.transactionState == null) {
            this.transactionState = new TransactionState();
            Okhttp2TransactionRecorder.recordRequest(this.transactionState, this.request);
        }

        return this.transactionState;
    }

    private void recordFailure(Exception e) {
        TransactionState myTransactionState = this.getTransactionState();
        TransactionErrorReporter.recordNetworkError(myTransactionState, e);
        // The error info is reported and logged only while the state is still incomplete, and only
        // when recordNetworkError left error info on it.
        if (!myTransactionState.isComplete()) {
            TransactionErrorInfo error = myTransactionState.getErrorInfo();
            if (error == null) {
                return;
            }

            TransactionErrorReporter.report(error);
            logger.error(error.toString());
        }

    }
}
