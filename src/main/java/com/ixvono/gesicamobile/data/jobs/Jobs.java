/*
 * Runs the app's sync jobs: each method wraps a Networker call in an RxJava chain, filters
 * responses through RxUtils checks, unpacks the payload and writes it locally through a
 * BatchExecutor or the QueryHelper, often showing progress on the given activity. The fields are
 * injected, so they must be set before any method runs. A full sync runs interventions, forms,
 * checkpoints, messages and two billing kinds in that order. The VE billing load keeps a timestamp
 * in SharedPreferences so it is not repeated on the same day, and reset clears that timestamp
 * along with the database.
 */
package com.ixvono.gesicamobile.data.jobs;

import android.content.SharedPreferences;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.BatchExecutor;
import com.ixvono.gesicamobile.data.local.db.BatchExecutorFactory;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Billing;
import com.ixvono.gesicamobile.data.local.db.model.BillingAsp;
import com.ixvono.gesicamobile.data.local.db.model.BillingMc;
import com.ixvono.gesicamobile.data.local.db.model.BillingVe;
import com.ixvono.gesicamobile.data.local.db.model.Checkpoint;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.data.local.db.model.Message;
import com.ixvono.gesicamobile.data.local.db.model.News;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.data.remote.request.InfoAlertSubscription;
import com.ixvono.gesicamobile.data.remote.response.ResponseV5;
import com.ixvono.gesicamobile.data.remote.response.ServerStatusInfo;
import com.ixvono.gesicamobile.data.remote.response.SyncInfo;
import com.ixvono.gesicamobile.data.remote.xml.InterventionXmlParser;
import com.ixvono.gesicamobile.data.remote.xml.SaxHandler;
import com.ixvono.gesicamobile.data.service.fcm.FcmHelper;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.DateUtils;
import com.ixvono.gesicamobile.util.GesicaMobileLogger;
import com.ixvono.gesicamobile.util.GesicaMobileMonitor;
import com.ixvono.gesicamobile.util.RxUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.xml.parsers.SAXParserFactory;

import rx.Completable;
import rx.Observable;

public class Jobs {

    @Inject
    Networker networker;

    @Inject
    QueryHelper queryHelper;

    @Inject
    BatchExecutorFactory batchExecutorFactory;

    @Inject
    InterventionXmlParser interventionXmlParser;

    @Inject
    SharedPreferences prefs;

    @Inject
    FcmHelper fcmHelper;

    public Jobs() {
    }

    /**
     * Sends the form check for otId and this intervention; a response that passes the filter has
     * its data text shown as a success message and then emitted.
     */
    public Observable<String> checkForm(AbsActivity a, int otId, Intervention intervention) {
        return networker.checkForm(a, otId, intervention)
                .filter(RxUtils.skipResponseError(a))
                .map(r -> r.data)
                .doOnNext(a::showSuccess);
    }

    /**
     * Asks for changes since the stored user's last update time. A null payload shows an error and
     * ends the chain; otherwise the logger config from the pda section is applied first, so it is
     * applied even when the chain then stops to show the redirection message.
     */
    public Observable<SyncInfo> getSyncInfo(MainActivity a) {
        return networker.getSyncInfo(queryHelper.getUser().getLastUpdate())
                .compose(RxUtils.withProgressBar(a))
                .filter(RxUtils.skipResponseV5Error(a))
                .map(RxUtils.extractFromResponse(SyncInfo.class))
                .filter(syncInfo -> {
                    if (syncInfo == null) {
                        a.showError(R.string.error_server_null);
                        return false;
                    }
                    GesicaMobileLogger.importConfigFromServer(a, syncInfo.pda, networker, queryHelper);
                    if (syncInfo.gesica.showMessageRedirection()) {
                        a.getContainer().showMessageRedirection();
                        return false;
                    }
                    return true;
                })
                .doOnNext(syncInfo -> {
                    // The gateway is saved, then the messaging registration starts on its own
                    // subscription; its values and errors are swallowed, so it cannot fail this
                    // chain.
                    networker.saveGatewayInfo(syncInfo.gateway);
                    syncIAMessagingInscription(a, syncInfo.gateway).subscribe(empty -> {
                    }, throwable -> {
                    });

                    GesicaMobileMonitor.update("Last syncInfo", GesicaMobileLogger.formatter.format(new Date()));
                })
                .doOnError((e) -> {
                    // On failure the logger falls back to a default Pda config and the monitor
                    // records the time with a KO prefix; doOnError still passes the error on.
                    GesicaMobileLogger.e(GesicaMobileLogger.Contexte._0001, Jobs.class, "getSyncInfo", e);
                    GesicaMobileLogger.importConfigFromServer(a, new SyncInfo.Pda(), networker, queryHelper);
                    GesicaMobileMonitor.update("Last syncInfo", "(KO) " + GesicaMobileLogger.formatter.format(new Date()));
                });
    }

    public Observable<ServerStatusInfo> getServerStatus(AbsActivity a){
        return networker.getServerStatus()
                .filter(RxUtils.skipResponseV5Error(a))
                .map(RxUtils.extractFromResponse(ServerStatusInfo.class));
    }

    public Observable<List<News>> getNews() {
        return networker.getNews();
    }


    public int getAndroidVersion() {
        return AndroidUtils.getAndroidVersion();
    }

    public Observable<Object> sync(MainActivity a, SyncInfo syncInfo) {
        return sync(a, syncInfo, false);
    }

    /**
     * A non-null syncInfo with neither interventions nor forms flagged yields a single null at
     * once; a null syncInfo forces a full sync. The progress dialog and intervention reset run
     * only on subscription inside fromCallable, and doOnTerminate hides the dialog on completion
     * or error.
     */
    public Observable<Object> sync(MainActivity a, SyncInfo syncInfo, boolean withReset) {
        if (syncInfo != null && !syncInfo.updateInterventions && !syncInfo.updateForms) {
            return Observable.just(null);
        }
        return Observable.fromCallable(() -> {
            a.showProgressDialogIndeterminate(R.string.sync, false);
            a.getContainer().resetIntervention();
            return null;
        })
                .flatMap((st) -> this.checkAndSyncInterventions(syncInfo, a, withReset))
                .doOnError((e) -> {
                    // Only a reset-driven sync tells the user that the server failed; the error
                    // still propagates.
                    if (withReset)
                        a.infoDialog(a.getString(R.string.reset_error_server)).subscribe();
                })
                .doOnTerminate(RxUtils.hideProgressDialog(a));
    }

    public Observable<Object> checkAndSyncInterventions(SyncInfo syncInfo, AbsActivity a, boolean withReset) {
        // With a non-null syncInfo and no intervention update, forms alone are synced if flagged.
        // Otherwise concat subscribes to each job only after the previous one completes, so an
        // error stops all later jobs.
        if (syncInfo != null && !syncInfo.updateInterventions)
            return syncInfo.updateForms ? syncForms(a) : Observable.just(null);
        else
            return
                    Observable.concat(
                            syncInterventions(a, withReset)
                            ,syncForms(a)
                            ,syncCheckpoints(a)
                            ,syncMessages(a)
                            , syncAsp(a)
                            , syncMc(a)
                    );
    }

    Observable<Object> syncInterventions(AbsActivity a) {
        return syncInterventions(a, false);
    }

    Observable<Object> syncInterventions(AbsActivity a, boolean withReset) {
        return networker.getInterventions(a)
                .filter(RxUtils.skipResponseError(a))
                .doOnError((e) -> GesicaMobileLogger.e(GesicaMobileLogger.Contexte._0000, Jobs.class, "syncInterventions", e))
                .map((response) -> response.data.split(":", 2)[1])
                .flatMap((s) -> {
                    try {
                        // Parsing comes before the optional reset, so a payload that fails to
                        // parse ends the chain before local data is wiped.
                        List<Intervention> interventions = interventionXmlParser.parse(s);
                        if (withReset)
                            doReset(a, false);
                        RxUtils.showProgressDialog(a, R.string.sync_interventions).call();
                        BatchExecutor batchExecutor = batchExecutorFactory.get();
                        // A fresh executor receives every parsed intervention, and
                        // flushInterventions writes them in one batch.
                        batchExecutor.setInterventions(interventions);

                        batchExecutor.flushInterventions();

                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }

                    // After storing, the server is told the sync happened, and lastPlanningDate is
                    // removed from preferences only when that call completes.
                    return networker.setInterventionSync(a)
                            .doOnCompleted(() -> prefs.edit().remove("lastPlanningDate").apply());
                });
    }

    Observable<Object> syncAsp(AbsActivity a) {
        return networker.syncAsp(a)
                .filter(RxUtils.skipResponseV5ErrorNotNull(a))
                .doOnError((e) -> GesicaMobileLogger.e(GesicaMobileLogger.Contexte._0000, Jobs.class, "syncAsp", e))
                .flatMap((response5) -> {
                    BatchExecutor batchExecutor = batchExecutorFactory.get();

                    // The batch is loaded, then stored ASP billings are dropped, then the batch is
                    // flushed, so the table ends up holding only this response; a failing drop is
                    // printed and the flush still runs.
                    batchExecutor.setBillingAsps(response5.getDataAs(BillingAsp.List.class));
                    try {
                        queryHelper.dropBillings(Billing.TYPE_ASP); // TODO - check if put in the rx flow
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    batchExecutor.flushBillingsAsp();
                    return null;
                })
                .compose(a.bind());
    }

    Observable<Object> syncMc(AbsActivity a) {
        return networker.syncMc(a)
                .filter(RxUtils.skipResponseV5ErrorNotNull(a))
                .doOnError((e) -> GesicaMobileLogger.e(GesicaMobileLogger.Contexte._0000, Jobs.class, "syncMc", e))
                .flatMap((response5) -> {
                    BatchExecutor batchExecutor = batchExecutorFactory.get();

                    // Same load, drop and flush order as syncAsp, applied to MC billings.
                    batchExecutor.setBillingMcs(response5.getDataAs(BillingMc.List.class));
                    try {
                        queryHelper.dropBillings(Billing.TYPE_MC); // TODO - check if put in the rx flow
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    batchExecutor.flushBillingsMc();
                    return null;
                })
                .compose(a.bind());
    }

    Observable<Object> syncMessages(AbsActivity a) {
        return networker.syncMessages(a)
                .doOnSubscribe(RxUtils.showProgressDialog(a, R.string.sync_messages))
                .doOnError((e) -> GesicaMobileLogger.e(GesicaMobileLogger.Contexte._0000, Jobs.class, "syncMessages", e))
                .filter(RxUtils.skipResponseV5Error(a))
                .flatMap((response5) -> {
                    BatchExecutor batchExecutor = batchExecutorFactory.get();

                    // Stored messages are dropped and replaced by this response, then each of
                    // today's interventions from getTodayItcdInterventions has its last message
                    // content refreshed.
                    batchExecutor.setMessages(response5.getDataAs(Message.List.class));
                    try {
                        queryHelper.dropMessages(); // TODO - check if put in the rx flow
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    batchExecutor.flushMessages();

                    // update last comment for interventions today
                    for (final Intervention intervention : queryHelper.getTodayItcdInterventions()) {
                        final Message lastMessage = queryHelper.getOtLastMessage(intervention.getOtId());
                        // Clearing first means an intervention with no message left ends up with
                        // an empty string, not stale text.
                        intervention.setLastMessageContent("");
                        if (lastMessage != null) {
                            intervention.setLastMessageContent(lastMessage.getContent());
                        }
                        queryHelper.interventionDao.createOrUpdate(intervention);
                    }
                    return null;
                })
                .compose(a.bind());
    }

    Observable<Object> syncCheckpoints(final AbsActivity a) {
        return networker.syncCheckpoints(a)
                .doOnSubscribe(RxUtils.showProgressDialog(a, R.string.sync_checkpoints))
                .filter(RxUtils.skipResponseV5ErrorNotNull(a))
                .doOnError((e) -> GesicaMobileLogger.e(GesicaMobileLogger.Contexte._0000, Jobs.class, "syncCheckpoints", e))
                .flatMap((response5) -> {
                    ArrayList<Checkpoint> listCheckpoints = new ArrayList<>();

                    // The data is read as a map from a numeric string key to a checkpoint list; if
                    // the cast fails the map stays null, an empty list is stored, and the existing
                    // checkpoints are still dropped.
                    HashMap<String, Object> dataHashMap = null;
                    try {
                        dataHashMap = (HashMap<String, Object>) response5.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (dataHashMap != null) {
                        for (Map.Entry<String, Object> entry : dataHashMap.entrySet()) {

                            ArrayList<Checkpoint> innerCheckpoints = new ObjectMapper().convertValue(entry.getValue(), Checkpoint.List.class);

                            for (Checkpoint checkpoint : innerCheckpoints) {
                                // Every checkpoint under a key gets that key parsed as an int for
                                // idOt, so a non-numeric key throws and fails the chain.
                                checkpoint.setIdOt(Integer.parseInt(entry.getKey()));

                                // process causes
                                if (checkpoint.getCauses() != null) {
                                    // Causes are joined with a pipe into causeList: for causes a
                                    // and b and no prior list, the first pass sets a and the
                                    // second a|b; a list already present is extended.
                                    for (String cause : checkpoint.getCauses()) {
                                        if (checkpoint.getCauseList() != null)
                                            cause = checkpoint.getCauseList() + "|" + cause;
                                        checkpoint.setCauseList(cause);
                                    }
                                }
                            }
                            listCheckpoints.addAll(innerCheckpoints);
                        }
                    }

                    BatchExecutor batchExecutor = batchExecutorFactory.get();

                    batchExecutor.setCheckpoints(listCheckpoints);
                    try {
                        queryHelper.dropCheckpoints(); // TODO - check if put in the rx flow
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    batchExecutor.flushCheckpoint();
                    return null;
                }).compose(a.bind());
    }

    Observable<Object> syncForms(AbsActivity a) {
        // One executor, created when the method is called rather than on subscription, is shared
        // by both parses, so forms and rules gather in it and flushForms after the rules parse
        // writes them together.
        final BatchExecutor batchExecutor = batchExecutorFactory.get();

        return networker
                .getForms()
                .filter(RxUtils.skipResponseError(a))
                .doOnSubscribe(RxUtils.showProgressDialog(a, R.string.sync_forms))
                .doOnError((e) -> GesicaMobileLogger.e(GesicaMobileLogger.Contexte._0000, Jobs.class, "syncForms", e))
                .map((response) -> {
                    String s = response.data.split(":", 2)[1];
                    final InputStream inputStream = new ByteArrayInputStream(s.getBytes());

                    // parse to inject into db
                    try {
                        final SAXParserFactory factory = SAXParserFactory.newInstance();
                        // The SAX handler receives the shared executor; nothing is flushed here,
                        // which leaves the flush for after the rules.
                        factory.newSAXParser().parse(inputStream, new SaxHandler(batchExecutor));
                        inputStream.close();
                        return null;

                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                })
                .flatMap((o) -> networker.getFormRules())
                .filter(RxUtils.skipResponseError(a))
                .map((response) -> {
                    String s = response.data.split(":", 2)[1];

                    final InputStream inputStream = new ByteArrayInputStream(s.getBytes());

                    // parse to inject into db
                    try {

                        final SAXParserFactory factory = SAXParserFactory.newInstance();
                        factory.newSAXParser().parse(inputStream, new SaxHandler(batchExecutor));
                        inputStream.close();
                        batchExecutor.flushForms();
                        return null;
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }

                });
    }

    public Observable<Object> syncVe(final AbsActivity a) {

        // A load already done today returns an empty Observable, so subscribers complete with no
        // item.
        if (veAlreadyInjected()) {
            return Observable.empty();
        }

        return networker.syncVe()
                .doOnSubscribe(RxUtils.showProgressDialog(a, R.string.inject_billings))
                .doAfterTerminate(RxUtils.hideProgressDialog(a))
                .onErrorResumeNext((throwable) -> Observable.empty())
                .filter((responseV5) -> {
                    // A response that fails the check also stamps VE as injected, so no new
                    // attempt is made until another day.
                    boolean ok = RxUtils.<ResponseV5>skipResponseV5ErrorNotNull().call(responseV5);
                    if (!ok) {
                        setVeAlreadyInjected();
                    }
                    return ok;
                })
                .flatMap(responseV5 -> {
                    try {
                        BillingVe.List billingVes = responseV5.getDataAs(BillingVe.List.class);
                        // A successful truncate-and-inject stamps the current time; an exception
                        // is logged and leaves the stamp unchanged.
                        queryHelper.truncateAndInjectBillingsVe(billingVes);
                        setVeAlreadyInjected();
                    } catch (Exception e) {
                        GesicaMobileLogger.e(GesicaMobileLogger.Contexte._2684, Jobs.class, "syncVe", new Exception(e));
                    }
                    return null;
                })
                .compose(RxUtils.bind(a, false, true))
                .compose(RxUtils.withProgressBar(a));
    }

    private boolean veAlreadyInjected() {
        try {
            long veInjected = prefs.getLong("veInjected", 0);
            // A stamp of 0 means never loaded or reset; any other stamp counts only if
            // DateUtils.isToday accepts it, and a read failure is logged and treated as not
            // loaded.
            return veInjected > 0 && DateUtils.isToday(veInjected);

        } catch (Exception e) {
            GesicaMobileLogger.e(GesicaMobileLogger.Contexte._2646, MainActivity.class, "veAlreadyInjected", e);
        }
        return false;
    }

    private void setVeAlreadyInjected() {
        // commit writes synchronously, so the stamp is stored before the caller continues.
        prefs.edit().putLong("veInjected", System.currentTimeMillis()).commit();
    }

    private void resetVeAlreadyInjected() {
        prefs.edit().putLong("veInjected", 0L).commit();
    }

    Observable<Object> syncIAMessagingInscription(final AbsActivity a, final SyncInfo.Gateway gateway) {
        // When the endpoint path matches, the first capture group becomes the project name in the
        // subscription; otherwise the saved instance name is used.
        final Pattern fireBaseProject = Pattern.compile("^mobi.(.*).gesica.(io|cloud)$");
        final Matcher matcherFirebaseProject = fireBaseProject.matcher(networker.readSavedInstance().getEndpoint().path);
        final boolean matches = matcherFirebaseProject.find();

        final List<Intervention> interventions = queryHelper.getInterventions();
        // Registration is sent only with at least one stored intervention and a push token,
        // carrying the ids of all stored interventions; otherwise a single null is emitted.
        if (interventions != null && !interventions.isEmpty() && fcmHelper.getFcmToken() != null) {
            InfoAlertSubscription infoAlertSubscription = new InfoAlertSubscription(
                    fcmHelper.getFcmToken(),
                    matches ? matcherFirebaseProject.group(1) : networker.readSavedInstance().name,
                    InfoAlertSubscription.Companion.toIds(interventions));
            return networker
                    .postMessagingInscription(gateway, infoAlertSubscription)
                    .compose(a.bind());
        }

        return Observable.just(null);
    }


    /**
     * Nothing is cleared until the Completable is subscribed; errors are printed and still passed
     * on.
     */
    public Completable reset(final AbsActivity a, final boolean firstLaunch) {
        return Completable.fromAction(() -> doReset(a, firstLaunch))
                .doOnError(Throwable::printStackTrace);
    }

    private void doReset(final AbsActivity a, final boolean firstLaunch) {
        // The VE stamp is cleared along with the database so the next syncVe reloads billings; the
        // dialog is dismissed only if queryHelper.reset returns without throwing.
        a.showProgressDialogIndeterminate(firstLaunch ? R.string.init_in_progress : R.string.reset_in_progress, false);
        resetVeAlreadyInjected();
        queryHelper.reset();
        a.dismissProgressDialog();
    }
}
