/*
 * Builds three Retrofit ApiService clients and one plain Gson instance when the class first loads,
 * and exposes them as static fields. Each service factory makes its own OkHttpClient whose TLS
 * setup comes from the embedded PEM certificate through SslContextFactory, then binds it to the
 * same address passed through ApiEndpoints.serverUrl. The clients differ in what they add:
 * gsonService parses JSON with a customised Gson, loggingService returns raw text through the
 * scalars converter, and progressService wraps each response body so download progress is posted
 * on RxBus as DownloadProgressEvent. The JSON and text clients also log full traffic to Logcat.
 */
package com.dralaren.warman.data.network;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.dralaren.warman.data.network.api.ApiService;
import com.dralaren.warman.data.network.progress.ProgressListener;
import com.dralaren.warman.data.network.progress.ProgressResponseBody;
import com.dralaren.warman.data.network.adapter.StringTypeAdapterFactory;
import com.dralaren.warman.utils.bus.RxBus;
import com.dralaren.warman.utils.bus.model.DownloadProgressEvent;

public class NetworkClients {


    /**
     * Each service factory reads this text as a UTF-8 stream, so all three clients share one trust
     * setup while each builds its own socket factory from it.
     */
    public static final String CERTIFICATE_PEM = "-----BEGIN CERTIFICATE-----\n" +
                                                    "MIIDszCCAxygAwIBAgIJAOUq/oTWHY0yMA0GCSqGSIb3DQEBCwUAMIGPMQswCQYD\n" +
                                                    "VQQGEwJDTjELMAkGA1UECAwCQkoxEDAOBgNVBAcMB2JlaWppbmcxEDAOBgNVBAoM\n" +
                                                    "B251YW5sYW4xDTALBgNVBAsMBHRlY2gxFzAVBgNVBAMMDjEyMy41Ni4xMjcuMTM5\n" +
                                                    "MScwJQYJKoZIhvcNAQkBFhh4aWFuZmVuZy53dUBwaW5haXZpcC5jb20wHhcNMTYw\n" +
                                                    "MzA5MDg0MzI5WhcNMjYwMzA3MDg0MzI5WjCBjzELMAkGA1UEBhMCQ04xCzAJBgNV\n" +
                                                    "BAgMAkJKMRAwDgYDVQQHDAdiZWlqaW5nMRAwDgYDVQQKDAdudWFubGFuMQ0wCwYD\n" +
                                                    "VQQLDAR0ZWNoMRcwFQYDVQQDDA4xMjMuNTYuMTI3LjEzOTEnMCUGCSqGSIb3DQEJ\n" +
                                                    "ARYYeGlhbmZlbmcud3VAcGluYWl2aXAuY29tMIGfMA0GCSqGSIb3DQEBAQUAA4GN\n" +
                                                    "ADCBiQKBgQCxJTInbhLMKc/7Nc6b5NlUGfs+hGtnXF2l3QeZW56RoG1TfXL8j7yS\n" +
                                                    "fMJJxGCQYI0ulcdi7K9rIfUq7l6D7x/UKFjPqQ3S4SpM2EOqP3V1exW74pACVK9g\n" +
                                                    "mM+YyH1V1o2kyjUgyHIUIcXJuoykc6WWE25eTbnRQI0kspbJZV8QvQIDAQABo4IB\n" +
                                                    "EzCCAQ8wga4GA1UdIwSBpjCBo6GBlaSBkjCBjzELMAkGA1UEBhMCQ04xCzAJBgNV\n" +
                                                    "BAgMAkJKMRAwDgYDVQQHDAdiZWlqaW5nMRAwDgYDVQQKDAdudWFubGFuMQ0wCwYD\n" +
                                                    "VQQLDAR0ZWNoMRcwFQYDVQQDDA4xMjMuNTYuMTI3LjEzOTEnMCUGCSqGSIb3DQEJ\n" +
                                                    "ARYYeGlhbmZlbmcud3VAcGluYWl2aXAuY29tggkA5Sr+hNYdjTIwCwYDVR0PBAQD\n" +
                                                    "AgL8MB0GA1UdJQQWMBQGCCsGAQUFBwMBBggrBgEFBQcDAjAdBgNVHQ4EFgQU3bXy\n" +
                                                    "b29wWSntVrY74e7X97dQqSkwEQYJYIZIAYb4QgEBBAQDAgbAMA0GCSqGSIb3DQEB\n" +
                                                    "CwUAA4GBAGTXsw+2y31Ap5uu3w9/atRu3k8W7qD6OauTGES+L61mqlLzkA8URKe1\n" +
                                                    "Xt5IxNsy+uQGeC79XGdp/zLz/9mXacDpSgbpRQMPxpRhAvMBYuaTo1REUvnJqfwQ\n" +
                                                    "P9uuG/CqsMmE/CVEjRMivVtWhZvXnepvmFkhIu8MNU/qSxFJ7hDV\n" +
                                                    "-----END CERTIFICATE-----";

    public static final String DEFAULT_KEY = "YOUR_KEY_HERE";

    /**
     * Static fields are set in textual order when the class loads. An exception thrown by any
     * factory here surfaces as ExceptionInInitializerError and leaves the whole class unusable, so
     * callers see it on first access to any member.
     */
    public static final ApiService gsonService = new GsonServiceFactory().createService();
    public static final ApiService loggingService = new LoggingServiceFactory().createService();
    public static final ApiService progressService = new ProgressServiceFactory().createService();
    /**
     * Plain Gson with default settings. It lacks the date format and StringTypeAdapterFactory that
     * gsonService uses, so JSON handled through this field may parse differently from API
     * responses.
     */
    public static final Gson gson = new GsonFactory().createGson();


    private static class GsonFactory {

        public Gson createGson() {
            return new Gson();
        }
    }

    private static class GsonServiceFactory {

        public ApiService createService() {

            // The okio Buffer turns the PEM string into an InputStream. The result supplies both
            // the socket factory and the trust manager, which OkHttp needs as a matching pair.
            final SslContextFactory.SslConfig sslConfig = SslContextFactory
                    .createSslConfig(new Buffer().writeUtf8(CERTIFICATE_PEM).inputStream(), null, null);

            // BODY level logs request and response lines, headers and bodies through Log.e under a
            // fixed tag, so every payload of this client appears in Logcat.
            final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager)
                    .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String s) {
                            Log.e("RetrofitInstance!!!!!", "-->message:" + s);
                        }
                    }).setLevel(HttpLoggingInterceptor.Level.BODY))
                    // Accepts every host name
                    .hostnameVerifier(new javax.net.ssl.HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, javax.net.ssl.SSLSession session) {
                            return true;
                        }
                    })
                    .connectTimeout(60L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();

            // Z in this pattern is an RFC 822 zone, so dates must end in a numeric offset such as
            // +0800 right after the seconds. StringTypeAdapterFactory is registered on top of
            // Gson's defaults.
            final Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                    .registerTypeAdapterFactory(new StringTypeAdapterFactory())
                    .create();

            // RxJavaCallAdapterFactory lets ApiService methods return RxJava Observables.
            // GsonConverterFactory uses the customised Gson built just above, not the shared gson
            // field.
            return new Retrofit.Builder()
                    .baseUrl(ApiEndpoints.serverUrl("https://203.0.113.10/api/"))
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                    .create(ApiService.class);
        }
    }

    private static class LoggingServiceFactory {

        public ApiService createService() {

            final SslContextFactory.SslConfig sslConfig = SslContextFactory
                    .createSslConfig(new Buffer().writeUtf8(CERTIFICATE_PEM).inputStream(), null, null);

            // Accepts every host name
            HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            };

            final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager)
                    .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String s) {
                            // The tag differs from gsonService's, so the two clients' traffic can
                            // be told apart in Logcat.
                            Log.e("NRRetrofitInstance!!!!!", "-->message:" + s);
                        }
                    }).setLevel(HttpLoggingInterceptor.Level.BODY))
                    .hostnameVerifier(hostnameVerifier)
                    .connectTimeout(60L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();

            // ScalarsConverterFactory maps bodies to String and primitive wrappers, so callers of
            // loggingService get the raw response text. A method declared with a type the scalars
            // converter cannot handle fails when it is invoked on this client.
            return new Retrofit.Builder()
                    .baseUrl(ApiEndpoints.serverUrl("https://203.0.113.10/api/"))
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
    }

    private static class ProgressServiceFactory {

        public ApiService createService() {

            final SslContextFactory.SslConfig sslConfig = SslContextFactory
                    .createSslConfig(new Buffer().writeUtf8(CERTIFICATE_PEM).inputStream(), null, null);

            // Unlike the other two clients, this one sets no hostname verifier, timeouts, retry
            // flag or logging, so OkHttp's defaults apply to each of them.
            final OkHttpClient okHttpClient = new OkHttpClient()
                    .newBuilder()
                    .sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager)
                    .addNetworkInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Response originalResponse = chain.proceed(chain.request());
                            return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(),
                                    new ProgressListener() {
                                        @Override
                                        public void onProgress(long readBytes, long contentLength, boolean done) {
                                            Log.w("getInstance: ", readBytes + contentLength + "");
                                            // Each callback publishes readBytes, contentLength and
                                            // done on the RxBus singleton, so subscribers can
                                            // follow a download without holding a reference to the
                                            // call.
                                            RxBus.getInstance().post(new DownloadProgressEvent(readBytes, contentLength, done));
                                        }
                                    })).build();
                        }
                    })
                    .build();


            // No converter factory is added, so only Retrofit's built-in converters apply. Methods
            // called through this client therefore need raw types such as ResponseBody, which the
            // caller reads through the wrapping body.
            return new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(ApiEndpoints.serverUrl("https://203.0.113.10/api/"))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
    }
}
