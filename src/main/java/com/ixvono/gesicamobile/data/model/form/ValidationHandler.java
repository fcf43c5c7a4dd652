/*
 * Turns a stream of validation errors into one pass or fail answer. Any blocking error is shown
 * and yields false. Otherwise warnings defer to the activity's alert dialog, and a clean result
 * yields true.
 */
package com.ixvono.gesicamobile.data.model.form;

import com.ixvono.gesicamobile.form.validation.ValidationError;
import com.ixvono.gesicamobile.ui.base.AbsActivity;

import rx.Observable;

public class ValidationHandler implements Observable.Transformer<ValidationError, Boolean> {

    private final AbsActivity activity;

    public ValidationHandler(AbsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<Boolean> call(Observable<ValidationError> validationError) {
        // toList waits for the source to complete. Each call gets a fresh ValidationResults,
        // because it adds into its lists.
        return validationError.toList().map(new ValidationResults()).flatMap(results -> {
            if (results.hasError()) {
                activity.showError(results.appendErrors(activity));
                return Observable.just(false);
            } else {
                if (results.hasWarning()) {
                    return activity.alertDialog(results.appendWarnings());
                }
            }
            return Observable.just(true);
        });
    }
}
