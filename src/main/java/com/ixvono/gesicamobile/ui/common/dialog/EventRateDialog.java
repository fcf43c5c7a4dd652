package com.ixvono.gesicamobile.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;

/**
 * Popup of a dated event (Constants.EvenementialPopup, argument "evenementialpopup"): its picture,
 * title and message, and an invitation to rate the app. Once shown, the popup id is written to the
 * activity preferences, where the containers read it to show each event once.
 */
public class EventRateDialog extends AbsDialogFragment {

    static final String ARG_POPUP = "evenementialpopup";

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final Constants.EvenementialPopup popup =
                (Constants.EvenementialPopup) getArguments().getSerializable(ARG_POPUP);
        final View view = View.inflate(requireContext(), R.layout.event_rate_dialog, null);
        ((ImageView) view.findViewById(R.id.eventImage)).setImageResource(popup.imageResource);
        ((TextView) view.findViewById(R.id.eventTitle)).setText(popup.titre);
        ((TextView) view.findViewById(R.id.eventMessage)).setText(popup.message);

        requireActivity().getPreferences(Context.MODE_PRIVATE).edit().putBoolean(popup.id, true).apply();

        return new AlertDialog.Builder(requireContext())
                .setView(view)
                .setPositiveButton(R.string.rate_now, (dialog, id) -> RateDialog.openStore(requireActivity()))
                .setNegativeButton(R.string.later, null)
                .create();
    }
}
