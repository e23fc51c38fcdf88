/*
 * Implements OkHttp 3's Call around a real call, recording one TransactionState per call object.
 * The first execute or enqueue lazily creates the state and records the request through
 * Okhttp3TransactionRecorder. A synchronous execute then records the response, possibly replacing
 * its body, or records and reports an IOException and rethrows it. enqueue passes the same state
 * to an Okhttp3CallbackWrapper, and request, cancel and the remaining members forward to the
 * delegate.
 */
package io.bugtags.agent.instrumentation.okhttp3;

import io.bugtags.agent.logging.Logger;
import io.bugtags.agent.logging.LoggerFactory;
import io.bugtags.agent.instrumentation.TransactionErrorInfo;
import io.bugtags.agent.instrumentation.TransactionErrorReporter;
import io.bugtags.agent.instrumentation.TransactionState;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Okhttp3TracingCall implements Call {
    private static final Logger logger = LoggerFactory.getLogger();
    private TransactionState transactionState;
    private OkHttpClient client;
    private Request request;
    private Call delegate;

    Okhttp3TracingCall(OkHttpClient client, Request request, Call delegate) {
        this.client = client;
        this.request = request;
        this.delegate = delegate;
    }

    @Override
    public Request request() {
        return delegate.request();
    }

    @Override
    public Response execute() throws IOException {
        // Run before the delegate executes so that the request is recorded before any network
        // activity.
        this.getTransactionState();

        Response response;
        try {
            response = this.delegate.execute();
        } catch (IOException e) {
            // The failure is recorded and reported first, then the original exception is rethrown,
            // so callers see the same IOException as without tracing.
            this.recordFailure(e);
            throw e;
        }

        // The response returned may differ from the delegate's, since recording can rebuild it
        // with a copied body.
        return this.instrumentResponse(response);
    }

    @Override
    public void enqueue(Callback responseCallback) {
        this.getTransactionState();
        // The state is non-null here because getTransactionState ran on the line before.
        this.delegate.enqueue(new Okhttp3CallbackWrapper(responseCallback, this.transactionState));
    }

    @Override
    public void cancel() {
        this.delegate.cancel();
    }

    @Override
    public boolean d() {
        return this.delegate.d();
    }

    @Override
    public boolean e() {
        return this.delegate.e();
    }

    private Response instrumentResponse(Response response) {
        // If the state is already complete the response is passed through, and nothing more is
        // recorded.
        return !this.getTransactionState().isComplete() ? Okhttp3TransactionRecorder.recordResponse(this.getTransactionState(), response) : response;
    }

    private TransactionState getTransactionState() {
        // The lazy check means the request is recorded once per tracing call.
        if (this.transactionState == null) {
            this.transactionState = new TransactionState();
            Okhttp3TransactionRecorder.recordRequest(this.transactionState, request);
        }

        return this.transactionState;
    }

    private void recordFailure(Exception e) {
        TransactionState myTransactionState = this.getTransactionState();
        TransactionErrorReporter.recordNetworkError(myTransactionState, e);
        // Reports only for an incomplete state, and only if recordNetworkError produced error
        // info.
        if (!myTransactionState.isComplete()) {
            TransactionErrorInfo error = myTransactionState.getErrorInfo();
            if (error == null) {
                return;
            }

            TransactionErrorReporter.report(error);
            logger.error(error.toString());
        }

    }

    public Call getDelegate() {
        return delegate;
    }
}
