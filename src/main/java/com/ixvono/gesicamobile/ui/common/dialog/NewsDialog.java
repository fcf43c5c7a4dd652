/*
 * Non-cancellable release-notes alert for a News object passed in the arguments under NEWS_ARGS.
 * onCreateDialog reads the news, injects the preferences and adapter from the MainActivity
 * component, loads the notes into the adapter and builds the alert. onStart then finds the views,
 * fills the version title, attaches the adapter to the list and labels the checkbox. OK dismisses
 * the dialog and stores the checkbox state in preferences.
 */
package com.ixvono.gesicamobile.ui.common.dialog;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.News;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.releasenote.ReleaseNotesAdapter;

import java.util.Arrays;

import javax.inject.Inject;

public class NewsDialog extends AbsDialogFragment {

    public static final String NEWS_ARGS = "news";

    RecyclerView releaseNoteView;
    TextView releaseNoteTitle;
    News news;
    CheckBox neverShowAgain;
    @Inject SharedPreferences prefs;
    @Inject ReleaseNotesAdapter adapter;

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The arguments must hold a serializable News, and the host must be a MainActivity,
        // because the next statement casts the activity to reach its component.
        news = (News) getArguments().getSerializable(NEWS_ARGS);
        ((MainActivity)getActivity()).getComponent().inject(this);
        final View view = View.inflate(getActivity(), R.layout.news_dialog, null);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.release_note_title)
                .setView(view)
                .setPositiveButton(R.string.ok,
                        (dialog, id) -> {
                            dismissAllowingStateLoss();
                            // The checkbox was looked up in onStart, before the user could tap OK,
                            // and the field is still readable after dismissal.
                            setNeverShowThisNewsAgain(neverShowAgain.isChecked());
                        });

        setCancelable(false);
        // Notes are set before the list exists; onStart attaches this same adapter, so the data is
        // in place when it first binds.
        adapter.setReleaseNotes(Arrays.asList(news.releaseNotes));
        return dialogBuilder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        final AlertDialog dialog = (AlertDialog) getDialog();
        // After super.onStart the dialog is shown, so its custom view can be searched here.
        releaseNoteTitle = dialog.findViewById(R.id.releaseNoteTitle);
        // The title is formatted from the news version through the version_value string.
        releaseNoteTitle.setText(getString(R.string.version_value, news.version));
        releaseNoteView = dialog.findViewById(R.id.releaseNoteView);
        releaseNoteView.setAdapter(adapter);
        releaseNoteView.setLayoutManager(new LinearLayoutManager(getActivity()));
        neverShowAgain = dialog.findViewById(R.id.neverShowAgain);
        neverShowAgain.setText(R.string.never_show_this_again);
    }

    private void setNeverShowThisNewsAgain(final boolean neverShowAgain) {
        // Stored under the fixed key "neverShowAgain"; apply writes it asynchronously without
        // blocking the click.
        prefs.edit().putBoolean("neverShowAgain", neverShowAgain).apply();
    }

}
