/*
 * Fetches an Instance by reference through a lazily built Retrofit ServiceAlfred, failing over
 * between base URLs when a host cannot be reached. The static service and hostIndex are shared by
 * all callers. The retry logic clears service and advances hostIndex, and the next subscription
 * rebuilds the service against the new URL.
 */
package com.ixvono.gesicamobile.data.remote.net;

import com.ixvono.gesicamobile.data.remote.response.Instance;
import com.ixvono.gesicamobile.util.GesicaMobileLogger;
import com.ixvono.gesicamobile.util.Reporter;

import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

import rx.Observable;
import rx.Single;
import rx.functions.Func1;

public class AlfredServiceProvider {

    private static final String VERSION = "v1";
    private static final String[] BASE_URLS_PROD = new String[]{
            "https://api1.example",
            "https://api2.example",
    };
    private static final String[] BASE_URLS_DEV = new String[]{
            "https://api1-dev.example",
            "https://api2-dev.example"
    };
    private static int hostIndex = 0;
    private static ServiceAlfred service;

    /**
     * fromCallable defers the null check to subscription time, so each retry re-reads service and
     * builds a fresh one after a switch.
     */
    private static Single<ServiceAlfred> service() {
        return Single.fromCallable(() -> {
            if (service == null) {
                service = buildService();
            }
            return service;
        });
    }

    /**
     * A gesica.server system property replaces the production list with that single URL.
     */
    public static String[] getUrls() {
        String local = System.getProperty("gesica.server");
        return local != null ? new String[]{local} : BASE_URLS_PROD;
    }

    public static String URL() {
        return getUrls()[hostIndex];
    }

    public static Single<Instance> getInstance(String reference) {
        return service()
                .flatMap(api -> api.getInstance(reference))
                .retryWhen(retryIfNotReachable());
    }

    private static Func1<Observable<? extends Throwable>, Observable<?>> retryIfNotReachable() {
        // With two URLs, a handshake or unknown-host error at index 0 moves to index 1 and emits
        // to resubscribe. A second failure pushes the index to 2, which resets it to 0 and passes
        // the error on. Any other error is passed on without retrying.
        return errors -> errors
                .flatMap(error -> {
                    if (error instanceof SSLHandshakeException || error instanceof UnknownHostException) {
                        Reporter.newEvent("switchAlfred", "", "", "current", getUrls()[hostIndex]);
                        service = null;
                        hostIndex++;
                        if (hostIndex > getUrls().length - 1) {
                            hostIndex = 0;
                            return Observable.error(error);
                        } else {
                            return Observable.just(null);
                        }
                    }

                    return Observable.error(error);
                });
    }

    private static ServiceAlfred buildService() {
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor("X-API-VERSION", VERSION))
                .addInterceptor(new GesicaMobileLogger.GesicaMobileLoggerHttpInterceptor(AlfredServiceProvider.class));

        // The base URL is read when the service is built, so a new hostIndex applies only once
        // service has been rebuilt.
        return new Retrofit.Builder()
                .client(okHttpClient.build())
                .baseUrl(AlfredServiceProvider.URL())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create())
                .build()
                .create(ServiceAlfred.class);
    }
}
