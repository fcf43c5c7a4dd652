/*
 * Applies test results for one combo form field, turning each TestResults emission into a status,
 * visibility change or filtered option list on that field. The query helper is injected from the
 * activity's component in the constructor, before any emission can arrive. The subscription ends
 * once the field is shown or populated, while a missing or non-ok status only updates the status
 * and keeps it listening.
 */
package com.ixvono.gesicamobile.data.jobs;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.FieldContent;
import com.ixvono.gesicamobile.data.model.TestResults;
import com.ixvono.gesicamobile.data.model.form.ComboField;
import com.ixvono.gesicamobile.ui.MainActivity;

import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;
import rx.subscriptions.Subscriptions;

public class FetchTestSubscriber extends Subscriber<TestResults> {

    @Inject
    QueryHelper queryHelper;

    final ComboField field;

    public FetchTestSubscriber(MainActivity a, ComboField field) {
        this.field = field;

        a.getComponent().inject(this);

        this.add(Subscriptions.create(() -> {
        }));
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        field.setStatus(TestResults.Status.cantprocess);
    }

    @Override
    public void onNext(TestResults trs) {
        if (trs == null) {
            field.setStatus(TestResults.Status.cantprocess);
        } else if (!trs.dae) { // show the combo : interv without dae
            field.removeStatus();
            field.setVisible(true);
            unsubscribe();
        } else { // dae intervention
            // Looks up the result stored under this field's name and reads its status.
            final TestResults.TestResult result = trs.getResult(field.getName());
            final TestResults.Status status = result.status;
            if (status == null) {
                field.setStatus(TestResults.Status.cantprocess);
            } else {
                if (TestResults.Status.ok.equals(status)) {
                    field.removeStatus();

                    // The ok result's value filters the stored contents for this field name, and
                    // those rows become the combo's options.
                    final List<FieldContent> fieldContentsFiltered = queryHelper.getFieldContentsFiltered(field.getName(), result.result);
                    field.populate(fieldContentsFiltered);

                    unsubscribe();
                } else {
                    field.setStatus(result.status);
                }
            }
        }
    }

    @Override
    public void onStart() {
    }
}
