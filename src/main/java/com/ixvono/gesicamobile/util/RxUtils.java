package com.ixvono.gesicamobile.util;

import android.app.Activity;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.GesicaException;
import com.ixvono.gesicamobile.data.remote.net.NetworkError;
import com.ixvono.gesicamobile.data.remote.response.Response;
import com.ixvono.gesicamobile.data.remote.response.ResponseV5;
import com.ixvono.gesicamobile.ui.base.AbsActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;

/**
 * RxJava 1 pieces shared by the screens: lifecycle binding, server answer filters (which show the
 * server's error on the activity) and error handling.
 */
public final class RxUtils {

    private RxUtils() {
    }

    public static <T> Observable.Transformer<T, T> bind(AbsActivity activity) {
        return activity.bind();
    }

    public static <T> Observable.Transformer<T, T> bind(AbsActivity activity, boolean lockOrientation, boolean showNetworkError) {
        return activity.bind(lockOrientation, showNetworkError);
    }

    public static <T> Observable.Transformer<T, T> withProgressBar(AbsActivity activity) {
        return activity.withProgressBar();
    }

    /**
     * Lets through the V4 answers without error; an error is shown and dropped.
     */
    public static Func1<Response, Boolean> skipResponseError(final AbsActivity activity) {
        return response -> {
            if (response.hasError()) {
                activity.showError(response);
                return false;
            }
            return true;
        };
    }

    /**
     * Lets through the V5 answers without error; an error is shown and dropped.
     */
    public static Func1<ResponseV5, Boolean> skipResponseV5Error(final AbsActivity activity) {
        return response -> {
            if (response.hasError()) {
                activity.showError(response);
                return false;
            }
            return true;
        };
    }

    /**
     * As skipResponseV5Error, and an answer without data is dropped too, with error_response_empty.
     */
    public static Func1<ResponseV5, Boolean> skipResponseV5ErrorNotNull(final AbsActivity activity) {
        return response -> {
            if (response == null || response.getData() == null) {
                activity.showError(R.string.error_response_empty);
                return false;
            }
            return skipResponseV5Error(activity).call(response);
        };
    }

    /**
     * Silent form: true only for a successful answer that holds data.
     */
    public static <T extends ResponseV5> Func1<T, Boolean> skipResponseV5ErrorNotNull() {
        return response -> response != null && !response.hasError() && response.getData() != null;
    }

    public static <T> Func1<ResponseV5, T> extractFromResponse(final Class<T> clazz) {
        return response -> response.getDataAs(clazz);
    }

    public static Func1<Boolean, Boolean> skipFalse() {
        return b -> b != null && b;
    }

    public static Action0 showProgressDialog(final AbsActivity activity, final int msgId) {
        return () -> activity.showProgressDialogIndeterminate(msgId, false);
    }

    public static Action0 hideProgressDialog(final AbsActivity activity) {
        return activity::dismissProgressDialog;
    }

    public static boolean notDestroyed(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * A check that must not block the user: without an answer within timeoutMs, or on a network
     * failure, the check counts as passed (success). Only an HTTP error with the given code, the
     * server's refusal, gives an error answer.
     */
    public static Observable.Transformer<ResponseV5, ResponseV5> fastSkipError(final AbsActivity activity, final long timeoutMs, final int httpCode) {
        return observable -> observable
                .timeout(timeoutMs, TimeUnit.MILLISECONDS)
                .onErrorReturn(throwable -> {
                    NetworkError error = new NetworkError(throwable);
                    if (error.getKind() == NetworkError.Kind.HTTP && error.getHttpStatus() == httpCode) {
                        return ResponseV5.error(error.getHttpMessage());
                    }
                    GesicaMobileLogger.w(GesicaMobileLogger.Contexte._0000, RxUtils.class, "fastSkipError", String.valueOf(throwable));
                    return ResponseV5.success();
                });
    }

    /**
     * The errors the app knows are shown (network ones only when showNetworkError) and end the
     * stream quietly; any other error is logged and goes on to the subscriber.
     */
    public static <T> Func1<Throwable, Observable<? extends T>> swallowHandledErrors(final AbsActivity activity, final boolean showNetworkError) {
        return throwable -> {
            if (throwable instanceof GesicaException) {
                activity.showError(((GesicaException) throwable).getMsg(activity));
                return Observable.empty();
            }
            NetworkError error = new NetworkError(throwable);
            switch (error.getKind()) {
                case TIMEOUT:
                    if (showNetworkError) activity.showError(R.string.error_network_timeout);
                    return Observable.empty();
                case NETWORK:
                    if (showNetworkError) activity.showError(R.string.error_network_unreachable);
                    return Observable.empty();
                case HTTP:
                    if (showNetworkError) activity.showError(error.getHttpMessage());
                    return Observable.empty();
                case CONVERSION:
                    if (showNetworkError) activity.showError(R.string.error_response_unreadable);
                    return Observable.empty();
                default:
                    GesicaMobileLogger.e(GesicaMobileLogger.Contexte._0000, RxUtils.class, "swallowHandledErrors", throwable);
                    return Observable.error(throwable);
            }
        };
    }
}
