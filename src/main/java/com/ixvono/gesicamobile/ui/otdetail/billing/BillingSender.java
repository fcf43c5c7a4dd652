/*
 * Contract shared by billing presenters. Implementers supply the view, input method manager,
 * billing object and a validation stream. The default submit() uses them to validate the form,
 * then returns the billing to the calling activity as the "product" extra with RESULT_OK and
 * closes that activity.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.GesicaMobileLogger;
import com.ixvono.gesicamobile.util.RxUtils;

import java.io.Serializable;

import rx.Observable;

public interface BillingSender {

    // To add to all children
    BillingView getView();
    InputMethodManager getInputMethodManager();
    Serializable getBilling();
    Observable<Boolean> isValid(final BillingView v);

    // Common
    default void submit() {
        final BillingView view = getView();
        if (view == null) {
            return;
        }
        final BillingActivity activity = view.getActivity();
        // Nothing runs until subscription. Only values that RxUtils.skipFalse passes reach the
        // subscriber, and the progress bar and lifecycle binding come from the activity.
        isValid(view)
                .filter(RxUtils.skipFalse())
                .compose(activity.withProgressBar())
                .compose(activity.bind())
                .subscribe(aBoolean -> {
                    // Read after validation, so it reflects the form fields at submit time.
                    Serializable billing = getBilling();
                    GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1006,
                            BillingAspPresenter.class,
                            "submit",
                            "Billing : " + billing);
                    AndroidUtils.hideKeyboard(view.getWindowToken(), getInputMethodManager());
                    Intent intent = activity.extras.toIntent();
                    intent.putExtra("product", billing);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                });
    }

}
