/*
 * Lists the candidate interventions and, on submit, copies the source intervention's module-3 form
 * values to each checked one. In onFinishInflate it takes its dependencies and the launch extras
 * from the hosting OTSelectActivity, so it only works inflated inside that activity. submit reads
 * the checked positions, runs the copy in an Observable composed with the activity's bind(), then
 * finishes the activity with the number of copies and the otGroup flag.
 */
package com.ixvono.gesicamobile.ui.otselect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.ui.common.ActivityProvider;
import com.ixvono.gesicamobile.ui.otdetail.intervention.SyncStates;

import java.util.Map;

import javax.inject.Inject;

import rx.Observable;

public class OTSelectView extends LinearLayout implements ActivityProvider{

    @Inject LayoutInflater inflater;
    @Inject QueryHelper queryHelper;

    ListView list;
    TextView explain;
    TextView title;

    InterventionGroupAdapter adapter;

    public OTSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate(){
        super.onFinishInflate();

        // getContext() must be the OTSelectActivity itself; any other context makes this cast
        // throw.
        OTSelectActivity activity = getActivity();
        // Injection has to come first, since the adapter built below needs the injected inflater.
        activity.getComponent().inject(this);
        list = (ListView) findViewById(R.id.list);
        explain = (TextView) findViewById(R.id.explain);
        title = (TextView) findViewById(R.id.title);

        // Unboxes otGroup, so a launch without it fails here.
        if(activity.extras.otGroup) {
            explain.setText(R.string.ot_copy_explain_group);
            title.setText(R.string.OTGtitle_group);
        } else {
            explain.setText(R.string.ot_copy_explain);
            title.setText(R.string.OTGtitle);
        }
        adapter = new InterventionGroupAdapter(inflater, activity.extras.group);
        list.setAdapter(adapter);
    }

    @Override
    public OTSelectActivity getActivity(){
        return (OTSelectActivity) getContext();
    }

    void submit(){
        // ListView returns null here when the list has no choice mode set, which the check below
        // handles.
        SparseBooleanArray sba = list.getCheckedItemPositions();
        OTSelectActivity activity = getActivity();
        Intervention intervention = activity.extras.intervention;
        // With nothing checked, submit does nothing: no dialog, no result, and the screen stays
        // open.
        if(sba!=null && sba.size()>0) {
            activity.showProgressDialogIndeterminate(R.string.prepare_otg, false);
            // Copies the form values of module 3 to every checked intervention
            Observable.just(sba)
                    .map(s -> {
                        // Removing AM, VE and synchro keeps those three entries of the source form
                        // out of every copied form.
                        Map<String, String> values = queryHelper.getFieldValues(intervention, 3);
                        values.remove("AM");
                        values.remove("VE");
                        values.remove("synchro");
                        int nbCopy = 0;
                        Intervention toCopy;
                        // Entries can be false, so only true ones count; for example {0:true,
                        // 2:false, 3:true} copies to items 0 and 3 and gives nbCopy 2.
                        for(int i=0, size = s.size(); i<size; i++)
                            if(s.valueAt(i)){
                                nbCopy++;
                                // keyAt gives the list position, which is also the index into the
                                // adapter's list.
                                toCopy = adapter.getItem(s.keyAt(i));
                                queryHelper.saveForm(toCopy, Constants.CRI, values);
                                // Marks each target's module CRI with synchro NEEDED after its form is
                                // saved.
                                queryHelper.setSynchro(toCopy, Constants.CRI, SyncStates.NEEDED);
                            }
                        return nbCopy;
                    })
                    .compose(activity.bind())
                    .subscribe(nbCopy -> {
                        // The dialog is closed before finishing; the result carries the count of
                        // copied interventions and the original otGroup flag.
                        activity.dismissProgressDialog();
                        activity.setResult(Activity.RESULT_OK, new Intent()
                                .putExtra("nbCopy", nbCopy)
                                .putExtra("otGroup", activity.extras.otGroup));
                        activity.finish();
                    });
        }
    }
}
