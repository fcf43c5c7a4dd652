/*
 * Builds and shows a cancellable call-chooser alert for an intervention. show inflates a list
 * layout and adds a PopupCallItemView row for the intervention's first contact phone when it is
 * non-empty, then always a row for NUM_SVI. Each row gets two click handlers, one dialling with
 * the hidden flag FALSE and one with TRUE. Each handler logs an event through the injected
 * Reporter before calling AndroidUtils.
 */
package com.ixvono.gesicamobile.ui.common.dialog;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.ixvono.gesicamobile.App;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.ui.common.view.PopupCallItemView;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.Reporter;
import com.ixvono.gesicamobile.util.StrUtils;

import javax.inject.Inject;

public class CallDialog {

    /**
     * Set by the component inside the constructor; the click handlers read it, so injection must
     * precede show.
     */
    @Inject Reporter reporter;

    /**
     * Used to inflate the rows, read the row label, build the alert and place the calls.
     */
    final Context context;

    public static final String NUM_SVI = "0100000000";

    public CallDialog(final Context context) {
        // Injection runs before anything else, so reporter is set before any handler can fire.
        App.get(context).getComponent().inject(this);
        this.context = context;
    }

    public void show(final Intervention i) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.popup_list, null);
        final LinearLayout layout = view.findViewById(R.id.items);
        // When StrUtils reports the first phone empty, the contact row is left out and the dialog
        // holds only the SVI row.
        if (!StrUtils.isEmpty(i.getContactPhone1())) {
            final PopupCallItemView popupItemView = ((PopupCallItemView) inflater.inflate(R.layout.item_popup_call, null));
            // The contact name labels the row; the first handler dials with the hidden flag FALSE,
            // the second with TRUE.
            popupItemView.bind(i.getContactName(),
                    v-> {
                        reporter.newEvent("Call number", i);
                        AndroidUtils.callPhoneNumber(context, i.getContactPhone1(), FALSE);
                    },
                    v-> {
                        reporter.newEvent("Call number hidden", i);
                        AndroidUtils.callPhoneNumber(context, i.getContactPhone1(), TRUE); }
                    );
            layout.addView(popupItemView);
        }
        // This row is added whatever the intervention's contact data holds.
        final PopupCallItemView popupItemView = ((PopupCallItemView) inflater.inflate(R.layout.item_popup_call, null));
        popupItemView.bind(context.getResources().getString(R.string.svi),
                v-> {
                    // The extra detail string repeats the dialled number, so the logged event
                    // records which number was called.
                    reporter.newEvent("Call SVI number", i, "Num SVI : " + NUM_SVI);
                    AndroidUtils.callPhoneNumber(context,  NUM_SVI, FALSE);
                },
                v-> {
                    reporter.newEvent("Call SVI number hidden", i, "Num SVI : " + NUM_SVI);
                    AndroidUtils.callPhoneNumber(context,  NUM_SVI, TRUE); });
        layout.addView(popupItemView);
        // Rows are inflated with a null parent and attached to the items container before the
        // alert is shown.
        new AlertDialog.Builder(context)
                .setTitle(R.string.call)
                .setView(view)
                .setCancelable(true)
                .show();
    }

}
