/*
 * Shows a cancellable support alert with two PopupItemView rows on a shared list layout. The first
 * row has a title, two description lines, a true flag and a handler that opens a support web page
 * in a browser, falling back to an alert when that fails. The second row carries only a title and
 * a description, with a false flag and no handler.
 */
package com.ixvono.gesicamobile.ui.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.ui.common.view.PopupItemView;

public class SupportDialog {

    /**
     * The private constructor means the class is only used through its static show.
     */
    private SupportDialog() {
    }

    public static void show(final Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.popup_list, null);
        final LinearLayout layout = view.findViewById(R.id.items);
        final PopupItemView popupItemView = ((PopupItemView) inflater.inflate(R.layout.item_popup, null));
        // Positional arguments: title, two description lines, a null fourth value, a boolean flag
        // and the click listener.
        popupItemView.bind(context.getString(R.string.internes_sogetrel),
                context.getString(R.string.internes_sogetrel_declarer_incident),
                context.getString(R.string.internes_sogetrel_declarer_incident_2),
                null,
                true,
                v -> {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://helpdesk.example/my?id=sc_cat_item&sys_id=9fab39e2d7532100a9ad1e173e24d484&subcategory=gesica%20mobile")));
                    } catch (final Exception e) {
                        e.printStackTrace();
                        new AlertDialog.Builder(context)
                                .setTitle(R.string.help)
                                .setMessage(R.string.alert_web_browser_not_available)
                                .setCancelable(true)
                                .setPositiveButton(R.string.ok, null)
                                .create()
                                .show();
                    }

                }

        );
        layout.addView(popupItemView);
        final PopupItemView popupItemView2 = ((PopupItemView) inflater.inflate(R.layout.item_popup, null));
        // The null listener and false flag give this row no action.
        popupItemView2.bind(context.getString(R.string.sous_traitants),
                context.getString(R.string.sous_traitants_description),
                null,
                null,
                false,
                null);
        layout.addView(popupItemView2);
        // Both rows are attached before the alert is shown, and each call inflates fresh views.
        new AlertDialog.Builder(context)
                .setTitle(R.string.contact_support)
                .setView(view)
                .setCancelable(true)
                .show();
    }

}
