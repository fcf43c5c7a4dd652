/*
 * Routes most of the app's remote calls through a lazy initialisation step. init resolves the
 * instance for a license, falling back to the one last saved in preferences, then builds a
 * GesicaServiceProvider and checks the imei against it. Each request helper chains onReady before
 * it reads a service from provider, and applies retryIfCanSwitch: on an unreachable-server error
 * the provider switches endpoint and the whole chain is subscribed again. The provider, license
 * and imei fields are shared mutable state that lambdas read when they run, not when the
 * Observable is built; the instance and gateway info are persisted as JSON in SharedPreferences
 * for reuse.
 */
package com.ixvono.gesicamobile.data.remote.net;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.GesicaException;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Attachment;
import com.ixvono.gesicamobile.data.local.db.model.Billing;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.data.local.db.model.News;
import com.ixvono.gesicamobile.data.local.db.model.User;
import com.ixvono.gesicamobile.data.model.Measure;
import com.ixvono.gesicamobile.data.model.TestResults;
import com.ixvono.gesicamobile.data.remote.request.AffinageRequest;
import com.ixvono.gesicamobile.data.remote.request.InfoAlertSubscription;
import com.ixvono.gesicamobile.data.remote.request.LireActesMobiRequest;
import com.ixvono.gesicamobile.data.remote.request.MessageRequest;
import com.ixvono.gesicamobile.data.remote.request.Outrepassement;
import com.ixvono.gesicamobile.data.remote.request.PdaRequest;
import com.ixvono.gesicamobile.data.remote.request.SynapsAnalyseRequest;
import com.ixvono.gesicamobile.data.remote.response.Instance;
import com.ixvono.gesicamobile.data.remote.response.MeasureResult;
import com.ixvono.gesicamobile.data.remote.response.Response;
import com.ixvono.gesicamobile.data.remote.response.ResponseV5;
import com.ixvono.gesicamobile.data.remote.response.SynapsAnalyseRequestResponse;
import com.ixvono.gesicamobile.data.remote.response.SyncInfo;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.util.GesicaMobileLogger;
import com.ixvono.gesicamobile.util.GesicaMobileMonitor;
import com.ixvono.gesicamobile.util.StrUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.HttpException;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class Networker {

    private final SharedPreferences prefs;
    private final ConnectivityManager connectivityManager;
    private final QueryHelper queryHelper;

    /**
     * When true, clearGcmID completes without sending anything; the flag is read each time its
     * deferred block runs, so changing it affects inits that have not yet finished.
     */
    private boolean preventClearGcmID;
    /**
     * Credentials the provider was last built for; init compares them with its arguments to take
     * the fast path, and request lambdas read them at execution time.
     */
    String license;
    String imei;
    /**
     * Null until the first init succeeds in building one; replaced by each init with new
     * credentials, rolled back on a failed imei check, and changed in place by switchEndpoint.
     */
    GesicaServiceProvider provider;

    public Networker(SharedPreferences prefs, ConnectivityManager connectivityManager, QueryHelper queryHelper) {
        this.prefs = prefs;
        this.connectivityManager = connectivityManager;
        this.queryHelper = queryHelper;
    }

    /**
     * provider field might be not null but not yet initialized
     */
    public Completable init(String license, String imei) {
        // Deferred so every check runs at subscription, against the fields as they stand then; a
        // resubscription by retryWhen evaluates everything again.
        return Completable.defer(() -> {
            if (StrUtils.isEmpty(license) || StrUtils.isEmpty(imei)) {
                // Missing arguments fall back to the stored user; the recursive call passes the
                // user's values, which were just checked as non-empty, so it always takes the
                // other branch.
                User user = queryHelper.getUser();
                if (StrUtils.isEmpty(user.getLicense()) || StrUtils.isEmpty(user.getImei())) {
                    return Completable.error(new GesicaException(R.string.error_no_user));
                }

                return init(user.getLicense(), user.getImei());
            }

            // Fast path used by every request through onReady once init has succeeded for the same
            // license and imei.
            if (provider != null && imei.equals(this.imei) && license.equals(this.license)) {
                // initialized already
                return Completable.complete();
            }

            // On the very first init the fields are filled before the instance is fetched;
            // afterwards they change only in the final action, after the imei check succeeds.
            if (StrUtils.isEmpty(this.license)) {
                this.license = license;
                this.imei = imei;
            }
            // Kept for two uses: rollback if the imei check fails, and the registration-clearing
            // put sent to the old provider.
            GesicaServiceProvider lastProvider = provider;
            // The lookup is by license; its errors go through onErrorResumeLastInstance, which may
            // substitute the instance saved by an earlier saveInstance.
            return AlfredServiceProvider.getInstance(license).onErrorResumeNext(this::onErrorResumeLastInstance).flatMapCompletable(instance -> {
                provider = new GesicaServiceProvider(imei, instance);
                // endpoint is useful for upload/download operations
                saveInstance(instance);

                // Deferred so each retry calls checkImei on provider as it stands after
                // switchEndpoint; on the first init there is no previous provider, so a failure
                // leaves the new provider in place.
                return Completable.defer(() -> provider.serviceV5.checkImei(imei).toCompletable())
                        .retryWhen(retryIfCanSwitch())
                        // rollback
                        .doOnError(x -> {if (lastProvider != null) provider = lastProvider;});
            }).andThen(Completable.fromAction(() -> {
                // Subscribed without waiting, so init completes before the put is sent; clearGcmID
                // turns the put's errors into completion.
                clearGcmID(lastProvider).subscribe(); // async
                this.license = license;
                this.imei = imei;
            }));
        });
    }

    /**
     * To be applied to the ops Observables
     */
    public Func1<Observable<? extends Throwable>, Observable<?>> retryIfCanSwitch() {
        // Each error is judged on its own: for an HTTP 503 with a provider, switchDomain runs and
        // a nonzero result emits an item, making retryWhen resubscribe the source; a zero result
        // or any other error ends the stream with that error. Retries go on for as long as
        // switching keeps returning nonzero.
        return (attempts) -> attempts.flatMap((Throwable t) -> {
            if (gesicaServerNotReachable(t) && 0 != switchDomain(t)) {
                return Observable.just(null);
            } else {
                return Observable.error(t);
            }
        });
    }

    /**
     * Whether the error means the current server can't be reached, so switching domain is worth a try
     */
    private boolean gesicaServerNotReachable(Throwable t) {
        // Checked before the IOException test because an HTTP 503 arrives as an HttpException,
        // which would otherwise be rejected.
        if (isServerMaintenance(t)) {
            // maintenance
            GesicaMobileLogger.w(GesicaMobileLogger.Contexte._0004, Networker.class, "gesicaServerNotReachable", "Maintenance : " + t);
            return true;
        }
        if (!(t instanceof IOException)) {
            return false;
        }

        // SSL Handshake error
        if (t instanceof SSLHandshakeException) {
            GesicaMobileLogger.w(GesicaMobileLogger.Contexte._0004, Networker.class, "gesicaServerNotReachable", "Erreur de certificat : " + t);
            return true;
        }

        // A DNS failure counts only while the device reports a network and a provider exists to
        // compare against; every other IOException gives false.
        if (!isOnline()
            || !(t instanceof UnknownHostException)
            || provider == null) {
            return false;
        }

        // UnknownHostException parsing
        String s = UnknownHostExceptionParser.host((UnknownHostException) t);
        // Only a lookup failure for the current endpoint's own host triggers switching; for
        // example, a failure resolving some other host returns false.
        if (!provider.getInstance().getEndpoint().path.equals(s)) {
            return false;
        }

        GesicaMobileLogger.w(GesicaMobileLogger.Contexte._0004, Networker.class, "gesicaServerNotReachable", "UnknownHostException : " + s + " > " + t);
        return true;
    }

    private boolean isServerMaintenance(Throwable throwable) {
        return throwable instanceof HttpException && ((HttpException) throwable).code() == 503;
    }

    private int switchDomain(Throwable t) {
        int res;
        if (provider == null) {
            // only if init was done (see usage in retryIfCanSwitch)
            return 0;
        }

        String path = provider.getInstance().getEndpoint().path;
        // switchEndpoint mutates provider itself, so the path is read before and after it for the
        // log line; the result goes back unchanged, and zero stops retrying.
        res = provider.switchEndpoint();
        String path2 = provider.getInstance().getEndpoint().path;

        GesicaMobileLogger.w(GesicaMobileLogger.Contexte._0004, Networker.class, "switchDomain", "From " + path + " to " + path2);
        GesicaMobileLogger.w(GesicaMobileLogger.Contexte._0004, Networker.class, "switchDomain", "T : " + t);

        return res;
    }

    private void saveInstance(Instance instance) {
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1000, Networker.class, "saveInstance", String.valueOf(instance));
        try {
            // Stored under the key "lastInstance", which readSavedInstance and
            // onErrorResumeLastInstance read back; on a serialisation error the previously saved
            // value stays in place.
            String s = new ObjectMapper().writeValueAsString(instance);

            GesicaMobileLogger.i(GesicaMobileLogger.Contexte._0004, Networker.class, "saveInstance", s);
            prefs.edit().putString("lastInstance", s).apply();
        } catch (IOException e) {
            GesicaMobileLogger.e(GesicaMobileLogger.Contexte._0004, Networker.class, "saveInstance", e);
        }
    }

    public Instance readSavedInstance() {
        // Returns null both when nothing was saved and when the saved JSON no longer parses into
        // Instance.
        String lastInstance = prefs.getString("lastInstance", null);
        if (null == lastInstance) {
            GesicaMobileLogger.w(GesicaMobileLogger.Contexte._0004, Networker.class, "readSavedInstance", "No lastInstance");
            return null;
        }
        try {
            GesicaMobileLogger.i(GesicaMobileLogger.Contexte._0004, Networker.class, "readSavedInstance", "lastInstance : " + lastInstance);
            return new ObjectMapper().readValue(lastInstance, Instance.class);
        } catch (IOException e) {
            GesicaMobileLogger.e(GesicaMobileLogger.Contexte._0004, Networker.class, "readSavedInstance", e, "lastInstance : "  + lastInstance);
            return null;
        }
    }

    public void saveGatewayInfo(SyncInfo.Gateway gateway) {
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1000, Networker.class, "saveGatewayInfo", String.valueOf(gateway));
        // A null gateway leaves any previously saved gateway untouched.
        if (gateway == null) return;

        try {
            String s = new ObjectMapper().writeValueAsString(gateway);
            prefs.edit().putString("gateway", s).apply();
            // The monitor label is the url with a fixed prefix and suffix removed, then the
            // gateway user on the next line.
            GesicaMobileMonitor.update("Gateway", gateway.url.replace("https://gateway.", "").replace(".vendor.example", "") + "\n" + gateway.user);
        } catch (IOException e) {
        }
    }

    public SyncInfo.Gateway readSavedGatewayInfo() {
        // Returns null both when no gateway was saved and when the saved JSON cannot be parsed.
        String gatewayJson = prefs.getString("gateway", null);

        if (gatewayJson == null) return null;

        try {
            return new ObjectMapper().readValue(gatewayJson, SyncInfo.Gateway.class);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * lastInstance as endpoint in
     * {@link GesicaServiceProvider#GesicaServiceProvider(String, Instance)}<br/>
     * Alfred Down :<br/>
     *     - request timeout<br/>
     *     --> work offline
     *
     * @param throwable error from Alfred
     * @return lastInstance or an error
     */
    private Single<Instance> onErrorResumeLastInstance(Throwable throwable) {
        // offline -> timeout
        NetworkError error = new NetworkError(throwable);
        // Only an HTTP 400 fails at once, carrying the server's message; timeouts, other statuses
        // and other kinds of error fall through to the saved instance.
        switch (error.getKind()) {
            case TIMEOUT:
                isOnline();
                break;
            case HTTP:
                if (error.getHttpStatus() == 400) {
                    return Single.error(new GesicaException(error.getHttpMessage()));
                }
        }

        // With no saved instance, or one that cannot be parsed, the original error from the lookup
        // is passed on.
        String lastInstance = prefs.getString("lastInstance", null);
        if (null == lastInstance) {
            return Single.error(throwable);
        }
        try {
            return Single.just(new ObjectMapper().readValue(lastInstance, Instance.class));
        } catch (IOException e) {
            return Single.error(throwable);
        }
    }


    /* region Common Requests handling */

    private Completable onReady() {
        // retry included
        return init(license, imei);
    }

    /**
     * The service is read inside fromCallable, so it is taken from provider after init completes;
     * because retryWhen wraps onReady too, each retry runs init again (a fast path when nothing
     * changed) and reads the service anew.
     */
    private <T> Observable<T> serviceV5(Func1<ServiceV5, Observable<T>> func1) {
        return onReady().andThen(Single.fromCallable(() -> provider.serviceV5))
                .flatMapObservable(func1).retryWhen(retryIfCanSwitch());
    }

    private <T> Observable<T> serviceV4(Func1<ServiceV4, Observable<T>> func1) {
        return onReady().andThen(Single.fromCallable(() -> provider.serviceV4))
                .flatMapObservable(func1).retryWhen(retryIfCanSwitch());
    }

    private <T> Observable<T> serviceMix(Func1<ServiceMix, Observable<T>> func1) {
        return onReady().andThen(Single.fromCallable(() -> provider.serviceMix))
                .flatMapObservable(func1).retryWhen(retryIfCanSwitch());
    }

    /**
     * Same pattern as the other helpers, but the service is built from the given gateway on each
     * subscription.
     */
    private <T> Observable<T> serviceGateway(SyncInfo.Gateway gateway, Func1<ServiceGateway, Observable<T>> func1) {
        return onReady().andThen(Single.fromCallable(() -> provider.giveGatewayService(gateway)))
            .flatMapObservable(func1).retryWhen(retryIfCanSwitch());
    }

    /**
     * A null active network means offline; a network that is still connecting counts as online.
     */
    public boolean isOnline() {
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /* endregion */


    /* region Network Requests*/

    // Service V5

    public Observable<ResponseV5> getSyncInfo(final long hash) {
        // Sends a fixed string, the caller's hash and the device SDK level.
        return serviceV5(service -> service.getSyncInfo("5.77.3", hash, Build.VERSION.SDK_INT));
    }

    public Observable<ResponseV5> getServerStatus() {
        return serviceV5(ServiceV5::getServerStatus);
    }

    public Observable<Response> getInterventions(final AbsActivity context) {
        // imei is read when the lambda runs, after onReady, so it holds the value init settled on.
        return serviceV4(service -> service.getInterventions(imei))
                .compose(context.withProgressBar());
    }

    public Observable<Response> getForms() {
        return serviceV4(service -> service.getForms(imei));
    }

    public Observable<Response> getFormRules() {
        return serviceV4(service -> service.getFormRules(imei));
    }

    /**
     * @param type Billing.TYPE_ASP, TYPE_MATOS, TYPE_VE or TYPE_MC
     */
    public Observable<ResponseV5> checkBilling(int type, String id) {
        Observable<ResponseV5> check;
        // TYPE_ASP to TYPE_MC picks the billing kind. Any other value throws at call time, before
        // any stream is built.
        switch (type) {
            case Billing.TYPE_ASP:
                check = serviceV5(s -> s.checkBillingAsp(id));
                break;
            case Billing.TYPE_MATOS:
                check = serviceV5(s -> s.checkBillingMatos(id));
                break;
            case Billing.TYPE_VE:
                check = serviceV5(s -> s.checkBillingVe(id));
                break;
            case Billing.TYPE_MC:
                check = serviceV5(s -> s.checkBillingMc(id));
                break;
            default:
                throw new IllegalArgumentException();
        }
        return check;
    }

    public Observable<ResponseV5> setInterventionSync(final AbsActivity context) {
        return serviceV5(service -> service.setSynchronisation(imei))
                .compose(context.withProgressBar());
    }

    /**
     * Clears the GCM registration id on the previous provider, errors ignored
     */
    private Completable clearGcmID(GesicaServiceProvider lastProvider) {
        return Completable.defer(() -> {
            // Skips the put when the flag is set, when there was no previous provider (first
            // init), or when the "syncFlagDisabled" preference is true; the preference is read at
            // subscription.
            if (preventClearGcmID || lastProvider == null
                    || prefs.getBoolean("syncFlagDisabled", false)) {
                return Completable.complete();
            }

            PdaRequest pdaRequest = new PdaRequest();
            pdaRequest.gcmRegistrationID = "";
            // Sent to the previous provider, not the current one, on the io scheduler; errors
            // become an empty stream so the Completable always completes.
            return lastProvider.serviceV5.putPda(imei, pdaRequest).subscribeOn(Schedulers.io())
                    .doOnNext(res -> {})
                    .onErrorResumeNext(err -> Observable.empty())
                    .toCompletable();
        });
    }

    public Observable<ResponseV5> putPda(PdaRequest request) {
        return serviceV5(s -> s.putPda(imei, request));
    }

    public Observable<ResponseV5> sendAffinage(AffinageRequest request) {
        // The imei is copied onto the request when this method is called, before the returned
        // Observable runs init.
        request.imei = imei;
        return serviceV5(s -> s.sendAffinage(request));
    }

    public Observable<ResponseV5> getMobiInfo(final AbsActivity context, Intervention op, String identifier) {
        return serviceV5(s -> s.getMobiInfo(op.getOtId(), identifier))
                .compose(context.withProgressBar());
    }

    public Observable<ResponseV5> getListAsp(final AbsActivity context, Intervention op, String code) {
        return serviceV5(s -> s.getListAsp(op.getOtId(), code))
                .compose(context.withProgressBar());
    }

    public Observable<Response> checkForm(final AbsActivity context, int formId, Intervention op) {
        // The request name is "getEtat" plus Constants.FORMS[formId]; an index outside that array
        // throws inside the lambda, and that error is not an IOException, so it is not retried.
        return serviceV4(s -> s.checkForm("getEtat"+ Constants.FORMS[formId], op.getOtId(), imei))
                .compose(context.withProgressBar());
    }

    public Observable<Response> sendForm(final AbsActivity context, boolean forceValidation, String formXmlEncoded) {
        return serviceV4(s -> s.sendForm(imei, forceValidation, formXmlEncoded))
                .compose(context.withProgressBar());
    }

    public Observable<ResponseV5> sendMessage(final AbsActivity context, MessageRequest messageObj) {
        messageObj.imei = imei;
        return serviceV5(s -> s.sendMessage(messageObj))
                .compose(context.withProgressBar());
    }

    public Observable<ResponseV5> syncVe() {
        return serviceV5(ServiceV5::getBillingsVe);
    }

    public Observable<ResponseV5> syncMessages(final AbsActivity context) {
        return serviceV5(ServiceV5::getMessages)
                .compose(context.withProgressBar());
    }

    public Observable<ResponseV5> syncAsp(final AbsActivity context) {
        return serviceV5(ServiceV5::getBillingsAsp)
                .compose(context.withProgressBar());
    }

    public Observable<ResponseV5> syncMc(final AbsActivity context) {
        return serviceV5(ServiceV5::getBillingsMc)
                .compose(context.withProgressBar());
    }

    public Observable<ResponseV5> lireActesMobi(final AbsActivity context, LireActesMobiRequest request) {
        return serviceV5(s -> s.lireActesMobi(request))
                .compose(context.withProgressBar());
    }

    public Observable<ResponseV5> syncCheckpoints(final AbsActivity context) {
        return serviceV5(service -> service.getCheckpoints(imei))
                .compose(context.withProgressBar());
    }


    // Service Mix

    public Observable<TestResults> getTestResults(final AbsActivity context, Intervention intervention) {
        return serviceMix(service -> service.getTestResults(imei, intervention.getOtId()))
                .compose(context.withProgressBar());
    }

    /**
     * Download
     */
    public Observable<ResponseV5> getPJ(Attachment attachment) {
        // The attachment kind picks the endpoint; either way only the attachment's remote id is
        // sent.
        if (attachment.isOt()) {
            return serviceV5(s -> s.getOTPJ(attachment.getRemoteId()));
        } else {
            return serviceV5(s -> s.getCriPJ(attachment.getRemoteId()));
        }
    }



    public Observable<Void> postMessagingInscription(
            SyncInfo.Gateway gatewayInfo, InfoAlertSubscription request) {
        // A null gateway falls back to the saved one; if none is saved, the result completes with
        // no items and no request is made.
        if (gatewayInfo == null) {
            gatewayInfo = readSavedGatewayInfo();
            if (gatewayInfo == null) return Observable.empty();
        }
        return serviceGateway(gatewayInfo, v -> v.postMessagingFirebaseTokenInscription(request));
    }

    /* endregion */

    public Observable<SynapsAnalyseRequestResponse> postIaPhotoAnalyseRequest(final AbsActivity context, File photo, SynapsAnalyseRequest request) {
        // Needs a saved instance, since getInstanceFromEndpoint reads its endpoint; the id it
        // derives is put on the request before sending.
        request.setInstance(getInstanceFromEndpoint(readSavedInstance()));
        SyncInfo.Gateway gatewayInfo = readSavedGatewayInfo();
        // The photo goes as the multipart part named "file", under the file's own name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), photo);

        MultipartBody.Part requestPhoto = MultipartBody.Part.createFormData("file", photo.getName(), requestFile);

        return serviceGateway(gatewayInfo, v -> v.postIaPhotoAnalyseRequest(requestPhoto, request))
                .compose(context.withProgressBar());

    }

    public Observable<Void> putCheckpointOverride(int idOt, String codePointControle, String commentaire) {
        Outrepassement data = new Outrepassement(idOt, codePointControle, commentaire);
        return serviceGateway(readSavedGatewayInfo(), v -> v.putCheckpointOverride(data));
    }

    public static String getInstanceFromEndpoint(Instance instance) {
        String instanceId;
        String endpoint = instance.getEndpoint().path;
        // The first group is the text between the fixed start and end; for example, a path
        // "mobi.abc.vendor.example" gives "abc", while a path that does not match gives
        // instance.name.
        Matcher m = Pattern.compile("^mobi.(.*).vendor.(example)$").matcher(endpoint);
        if (m.find()) {
            instanceId = m.group(1);
        } else {
            instanceId = instance.name;
        }
        return instanceId;
    }

    public Observable<MeasureResult> getMeasures(int interventionId, boolean initial) {
        // initial picks the initial or the final measure request; both go through init and
        // endpoint switching.
        return serviceV5(v -> initial ? v.getInitialMeasures(interventionId) : v.getFinaleMeasures(interventionId))
                .filter(r -> {
                    // Failed responses and data that is not a Map are dropped, so the stream can
                    // complete without emitting anything.
                    return r.isSuccess() && r.getData() instanceof Map;
                })
                .flatMap(r -> {
                    Map<String, Object> map = (Map<String, Object>) r.getData();
                    List<Measure> mesures = new ArrayList<>();
                    String signature = null;
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        // Either code key sets the signature, and when both are present the one
                        // met last in the map's iteration wins; because Integer is final, only
                        // Integer values become measures, while Long, Double, String and null
                        // values are skipped.
                        if (("MiCode".equals(key) || "MfCode".equals(key))) {
                            signature = (String) value;
                        } else if (value != null && value.getClass().isAssignableFrom(Integer.class)) {
                            // e.g. 42 becomes 42L.
                            long l = ((Integer) value).longValue();
                            mesures.add(new Measure(key, l));
                        }
                    }
                    // One MeasureResult is emitted per kept response; signature stays null when
                    // neither code key is present.
                    return Observable.just(new MeasureResult(signature, mesures));
                });
    }

    public Observable<Response> uploadFile(final Attachment attachment, final File file, final int idOT, final int idTypePJ, final boolean syncToMobi) {
        // Sent as the multipart part named "file" with the file's own name, alongside the
        // intervention, attachment type and sync flag.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        return serviceV4(service -> service.uploadFile(imei, idOT, idTypePJ, syncToMobi, body));
    }

    public Observable<File> downloadFromUrl(final String uri, final File fileToSave) {
        // getEndpoint runs init first; this chain has no retryWhen, so a failed download does not
        // switch endpoint.
        return getEndpoint().map(endpoint -> {
            try {
                // The uri is appended directly to the endpoint path with its protocol, so it must
                // carry any separator it needs.
                String realUrl = endpoint.pathWithProto() + uri;
                okhttp3.Request request = new okhttp3.Request.Builder()
                        .url(realUrl)
                        .addHeader("connection", "close")
                        .build();
                // The call is synchronous on the provider's client and runs on whatever thread
                // subscribes; try-with-resources closes the response on every path.
                try (okhttp3.Response response = provider.httpClient.newCall(request).execute()) {

                    // A non-success status throws into the catch below, so the partly written or
                    // empty target file is deleted.
                    if (!response.isSuccessful())
                        throw new Exception("DownloadFromURl: server returned an error: " + response);

                    try (BufferedSink sink = Okio.buffer(Okio.sink(fileToSave))) {
                        // The body is streamed straight to the file; the sink is closed before the
                        // file is returned.
                        sink.writeAll(response.body().source());
                    }

                    return fileToSave;
                }
            } catch (Exception e) {

                // Delete vestigial file
                fileToSave.delete();
                // Wrapped because the map lambda cannot throw checked exceptions; the original
                // stays available as the cause.
                throw new RuntimeException(e);
            }
        }).toObservable();
    }


    public Observable<ResponseV5> uploadLogs(File file) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        return serviceV5(service -> service.uploadLogs(body));
    }

    public Observable<List<News>> getNews() {
        // Uses a separate provider, with no init, no license check and no endpoint switching.
        return ReleaseNoteServiceProvider.getNews().toObservable();
    }

    public Observable<ResponseV5> getEmployeAttributs() {
        return serviceV5(v -> v.getEmployeAttributs());
    }

    public Single<Instance.Endpoint> getEndpoint() {
        // Runs init first, then returns the provider's current endpoint, which may be one switched
        // to by an earlier retry.
        return onReady().toSingle(() -> provider.getInstance().getEndpoint());
    }

    public void setPreventClearGcmID(boolean preventClearGcmID) {
        // Takes effect for any clearGcmID whose deferred block has not yet run.
        this.preventClearGcmID = preventClearGcmID;
    }

    public Observable<Void> postOtOpened(int otId) {
        // Uses the saved gateway, which is null if saveGatewayInfo never stored a valid one.
        return serviceGateway(readSavedGatewayInfo(), v -> v.postOtOpened(otId));
    }

}
