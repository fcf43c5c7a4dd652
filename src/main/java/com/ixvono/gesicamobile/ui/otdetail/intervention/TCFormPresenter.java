/*
 * Presenter for the TC intervention form, which also drives an affinage request. The send menu
 * item either submits the validated form or, when RADIO_AFFINAGE_OU_TC_CAS_ITCD holds something
 * other than TC, turns the AFFINAGE_HEURE field into an AffinageRequest with a 15-minute arrival
 * window and posts it through the networker. Form rules stamp TCD, show the slot derived from
 * AFFINAGE_HEURE and propose a default hour. After a successful affinage, canSendAffinage and
 * affinageAvailableTime, kept on this presenter instance, refuse further sends until a two-minute
 * timer ends.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.annotation.IdRes;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.model.form.DateTimeField;
import com.ixvono.gesicamobile.data.model.form.RuleAdapter;
import com.ixvono.gesicamobile.data.remote.request.AffinageRequest;
import com.ixvono.gesicamobile.form.Action;
import com.ixvono.gesicamobile.form.ReturnCheck;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.common.view.CustomSnackbar;
import com.ixvono.gesicamobile.util.RxUtils;

import java.util.Date;

import javax.inject.Inject;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class TCFormPresenter extends FormPresenter {

    /**
     * Cooldown after a successful affinage; sendAffinage multiplies it by 1000, so the timer runs
     * for 120000 ms.
     */
    public static final int AFFINAGE_SEND_COOLDOWN_SECONDS = 120;
    public static final int AFFINAGE_SEND_COOLDOWN_TICK_MILLISECONDS = 1000;
    public static final String TIME_FORMAT = "HH:mm";
    public static final String SEND_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";

    public static final String AFFINAGE_AVAILABLE_TIME_FORMAT = "HH:mm:ss";
    public static final DateTimeFormatter displayTimeFormater = DateTimeFormatter.ofPattern(TIME_FORMAT);
    public static final DateTimeFormatter sendTimeFormater = DateTimeFormatter.ofPattern(SEND_DATE_FORMAT);

    /**
     * True at start, set false by a successful affinage and back to true by the cooldown timer;
     * while false, sendAffinage only shows a message.
     */
    private boolean canSendAffinage = true;
    /**
     * Wall-clock time, as HH:mm:ss, when the cooldown ends; shown in the refusal message and null
     * until the first successful send.
     */
    private String affinageAvailableTime;

    @Inject
    public TCFormPresenter() {
    }


    @Override
    public int getFormId() {
        return Constants.TC;
    }

    @Override
    boolean menuClick(@IdRes int menuItem) {
        FormView view = getView();
        MainActivity activity = view.getActivity();
        // A null radio value counts as TC mode in both branches below.
        String radio = formSpec.getFieldValue("RADIO_AFFINAGE_OU_TC_CAS_ITCD");
        switch (menuItem) {
            case R.id.envoyer:
                if (radio == null || radio.equals("TC")) {
                    sendValidForm(activity, view, true)
                            .compose(activity.bind())
                            .subscribe();
                } else {
                    sendAffinage();
                }
                return true;
            case R.id.check:
                if (radio == null || radio.equals("TC")) {
                    // The check item runs only in TC mode; in affinage mode it is still reported
                    // as handled but does nothing.
                    jobs.checkForm(activity, view.formType, intervention).compose(activity.bind()).subscribe();
                }
                return true;
        }
        return false;
    }

    @SuppressLint("CheckResult")
    private void sendAffinage() {
        FormView tabView = getView();
        MainActivity activity = tabView == null ? null : tabView.getActivity();

        if (!canSendAffinage) {
            if (RxUtils.notDestroyed(activity)) {
                CustomSnackbar.make(activity.findViewById(android.R.id.content), CustomSnackbar.LENGTH_LONG)
                        .setText(String.format("Vous ne pourrez renvoyer un affinage qu'à partir de %s", affinageAvailableTime))
                        .setStyle(CustomSnackbar.Style.ALERT)
                        .show();
            }
            return;
        }

        if (formSpec.getFieldValue("AFFINAGE_HEURE") == null) {
            if (RxUtils.notDestroyed(activity)) {
                CustomSnackbar.make(activity.findViewById(android.R.id.content), CustomSnackbar.LENGTH_LONG)
                        .setText(R.string.affinage_alert)
                        .setStyle(CustomSnackbar.Style.ALERT)
                        .show();
            }
            return;
        }

        String affinageTime = formSpec.getFieldValue("AFFINAGE_HEURE");
        ZonedDateTime dateTime = hourValueToTime(affinageTime);

        final AffinageRequest affinageRequest = new AffinageRequest();
        affinageRequest.idOt = getIntervention().getOtId();
        affinageRequest.arrivalTime.arrivalBegin = dateTime.format(sendTimeFormater);
        // The arrival window is always 15 minutes wide: a chosen 09:30 gives an end of 09:45 on
        // the same day, both in the send format.
        affinageRequest.arrivalTime.arrivalEnd = dateTime.plusMinutes(15).format(sendTimeFormater);
        affinageRequest.arrivalTime.type = getArrivalType(getIntervention().getHour(), affinageTime);
        // Timestamp in epoch milliseconds of when the request is built.
        affinageRequest.timestamp = new Date().getTime();
        // Responses rejected by skipResponseV5Error never reach the callback, and a response that
        // is not a success starts no cooldown, so the user can retry at once.
        networker.sendAffinage(affinageRequest)
                .filter(RxUtils.skipResponseV5Error(activity))
                .compose(RxUtils.bind(activity))
                .subscribe(affinageResponse -> {
                    if (affinageResponse.isSuccess()) {
                        if (RxUtils.notDestroyed(activity)) {
                            CustomSnackbar.make(activity.findViewById(android.R.id.content), CustomSnackbar.LENGTH_LONG)
                                    .setText(R.string.affinage_sent)
                                    .setStyle(CustomSnackbar.Style.ALERT)
                                    .show();
                        }

                        // The tick callback is empty; only onFinish matters, re-enabling sends
                        // after AFFINAGE_SEND_COOLDOWN_SECONDS.
                        new CountDownTimer((AFFINAGE_SEND_COOLDOWN_SECONDS * 1000), AFFINAGE_SEND_COOLDOWN_TICK_MILLISECONDS) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                canSendAffinage = true;
                            }
                        }.start();

                        // Example: a success at 14:02:10 gives 14:04:10 in the refusal message.
                        affinageAvailableTime = ZonedDateTime.now().plusSeconds(AFFINAGE_SEND_COOLDOWN_SECONDS).format(DateTimeFormatter.ofPattern(AFFINAGE_AVAILABLE_TIME_FORMAT));
                        canSendAffinage = false;
                    }

                });
    }

    /**
     * return ONTIME, EARLY or LATE depending on fieldValue hour and OTHour
     *
     * @return ONTIME, EARLY or LATE
     */
    public String getArrivalType(String OTHour, String fieldValue) {
        // Only the intervention's own hour text is compared here; identical strings return ONTIME
        // without any parsing.
        if (fieldValue.equals(getIntervention().getHour())) {
            return "ONTIME";
        }

        ZonedDateTime ptPasseTime = hourValueToTime(fieldValue);
        ZonedDateTime fixeTime = hourValueToTime(OTHour);
        // Only a strictly earlier time is EARLY; any other result, including equal parsed times,
        // is LATE.
        if (ptPasseTime.isBefore(fixeTime)) {
            return "EARLY";
        } else {
            return "LATE";
        }
    }

    public ZonedDateTime hourValueToTime(String fieldValue) {
        // Builds a time on today's date in the system zone by joining the date text, a space, the
        // field value and ':00' for seconds, so a value like 09:30 becomes that date at 09:30:00;
        // text that does not fit DateTimeFormater2 makes parse throw.
        return LocalDateTime.parse(Constants.DateFormater2.format(ZonedDateTime.now()) + " " + fieldValue + ":00", Constants.DateTimeFormater2).atZone(ZoneId.systemDefault());
    }

    @Override
    public void addRules(RuleAdapter adapter) {
        // TCD gets the current date and time only when empty; the text is fixed when addRules
        // runs, not when the rule fires.
        adapter
                .add("TCD", new ReturnCheck(LocalDateTime.now().format(Constants.DateTimeFormater2)), Action.valueIfEmpty);
        // The slot label follows AFFINAGE_HEURE: an empty hour clears it, otherwise the hour and
        // 15 minutes later are shown, e.g. 09:30 gives '09:30    /   09:45'.
        adapter.add("TEXT_AFFINAGE_CRENEAU", field -> {
                    return field.getFieldValue("AFFINAGE_HEURE");
                },
                (f, value) -> {
                    if (value == null || TextUtils.isEmpty(value)) {
                        f.setValue("");
                        return;
                    }

                    ZonedDateTime dateTime = hourValueToTime(value);
                    ZonedDateTime dateTimeTo = dateTime.plusMinutes(15);
                    f.setValue(dateTime.format(displayTimeFormater) + "    /   " + dateTimeTo.format(displayTimeFormater));
                });

        adapter.add("AFFINAGE_HEURE", field -> {
                    return field.getFieldValue("AFFINAGE_HEURE");
                },
                (f, value) -> {
                    // If no value we generate a new default value
                    if (f.getValue() == null || android.text.TextUtils.isEmpty(f.getValue())) {
                        ZonedDateTime now = ZonedDateTime.now();
                        // Defaults are only proposed between 07:30 and 17:45 today; outside that
                        // window the field stays empty and the past-time check below is skipped.
                        if (now.isBefore(ZonedDateTime.now().withHour(7).withMinute(30).withSecond(0))) {
                            // We are to early to send affinage
                            return;
                        }

                        if (now.isAfter(ZonedDateTime.now().withHour(17).withMinute(45).withSecond(0))) {
                            // We are to late to send affinage
                            return;
                        }

                        // Rounds up to the next quarter hour and adds 15 more minutes: at 10:07, 7
                        // % 15 is 7, diffMin is 8 and the default is 10:30; at 10:15 diffMin is
                        // 15, giving 10:45.
                        long diffMin = 15 - (now.getMinute() % 15);
                        ZonedDateTime newDate = now.plusMinutes(15 + diffMin);
                        f.setValue(displayTimeFormater.format(newDate));

                        value = f.getValue();
                    }

                    String currentTime = ZonedDateTime.now().format(DateTimeField.TimeFormaterField);

                    // The times are compared as text, so the order follows the clock only while
                    // both use the same zero-padded layout; an hour already past is cleared and an
                    // error is shown.
                    if (currentTime.compareTo(value) > 0) {
                        f.setValue(null);
                        getView().getActivity().showError(getView().getResources().getString(R.string.affinage_passed_time_error));
                    }
                }
        );
    }

    @Override
    int getMenuId() {
        return R.menu.tc;
    }

}
