/*
 * Shows user feedback for one Activity: a progress dialog and snackbar messages in alert, default,
 * confirm or info style. Each public entry point checks whether it runs on the main thread and
 * otherwise reposts the matching underscore method through runOnUiThread. One progress dialog and
 * one snackbar are tracked at a time. Showing a new one dismisses the previous one, and each
 * message from doShow also closes the progress dialog.
 */
package com.ixvono.gesicamobile.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.ui.common.view.CustomSnackbar;
import com.google.android.material.snackbar.BaseTransientBottomBar;

public class FeedbackUtil {
	/**
	 * Current snackbar; dismissMessages detaches it and sets it back to null.
	 */
	private CustomSnackbar snackbar;
	/**
	 * Dialog opened by showProgressDialog_; it is set to null on dismissal, so later content
	 * updates are skipped.
	 */
	AlertDialog progressDialog;
	final Activity activity;

	//----------------------------
    //         Constructeur
    //----------------------------

	public FeedbackUtil(final Activity activity) {
		this.activity = activity;
	}
	
	public void showProgressDialogIndeterminate(int msgId, boolean cancelable) {
		showProgressDialogIndeterminate(activity.getString(msgId), cancelable);
	}
	
	public void showProgressDialogIndeterminate(String message, boolean cancelable) {
		if (AndroidUtils.inMainThread()) {
			// Zero title and icon mean none; the bar is indeterminate here.
			showProgressDialog_(0, 0, message, cancelable, true);
		} else {
			showProgressDialogUIThread_(0, 0, message, cancelable, true);
		}
	}

	/**
	 * Affiche un message pendant un traitement
	 * @param titleId Titre du message
	 * @param icon Icone du message (peut être 0)
	 * @param message Message
	 * @param cancelable Possibilité d'annuler le message
	 */
	public void showProgressDialog(int titleId, int icon, String message, boolean cancelable) {
		if (AndroidUtils.inMainThread()) {
			showProgressDialog_(titleId, icon, message, cancelable, false);
		} else {
			showProgressDialogUIThread_(titleId, icon, message, cancelable, false);
		}
	}
	
	void showProgressDialogUIThread_(final int titleId, final int icon, final String message, final boolean cancelable, final boolean indeterminate) {
		activity.runOnUiThread(() -> showProgressDialog_(titleId, icon, message, cancelable, indeterminate));
	}

	void showProgressDialog_(int titleId, int icon, String message, boolean cancelable, boolean indeterminate) {
		// Ferme la boîte de dialogue déjà affichée
		dismissProgressDialog_();
		final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		@SuppressLint("InflateParams") final View progressBarView = View.inflate(activity, R.layout.dialog_view_progressbar, null);
		final ProgressBar progressBar = (ProgressBar)progressBarView;

		if (indeterminate) {
			progressBar.setIndeterminate(true);
			// An indeterminate bar gets max 0, and a determinate one gets a 0 to 100 range.
			progressBar.setMax(0);
		} else {
			progressBar.setIndeterminate(false);
			progressBar.setMax(100);
		}

		// The title is set only for a positive resource id; the icon is set for any non-zero id.
		if (titleId > 0) {
			dialog.setTitle(titleId);
        }
		if (icon != 0) {
			dialog.setIcon(icon);
		}
		dialog.setView(progressBarView);
		dialog.setMessage(message);
		// The cancelable flag controls both back-button cancel and touch-outside cancel.
		progressDialog = dialog.setCancelable(cancelable).create();
		progressDialog.setCanceledOnTouchOutside(cancelable);
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (AndroidUtils.inMainThread()) {
			dismissProgressDialog_();
		} else {
			dismissProgressDialogUIThread_();
		}
	}
	
	void dismissProgressDialogUIThread_() {
		activity.runOnUiThread(this::dismissProgressDialog_);
	}
	
	void dismissProgressDialog_() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				// An IllegalArgumentException from dismiss is logged and swallowed; the reference
				// is cleared either way.
				try { progressDialog.dismiss(); } catch (IllegalArgumentException ex) { ex.printStackTrace(); }
			}
			progressDialog = null;
		}
	}
	
	public void error(int messageId) {
		error(activity.getString(messageId));
	}

	public void error(String message) {
		if (AndroidUtils.inMainThread()) {
			error_(message);
		} else {
			errorUIThread_(message);
		}
	}

	void error_(String message) {
		doShow(message, CustomSnackbar.Style.ALERT);
	}

	/**
	 * True only for non-empty text that splits on CR LF, CR or LF into more than one piece. For
	 * example, "a\nb" gives 2, while "a\n" gives 1 because split drops trailing empty strings.
	 */
	private static boolean hasLineBreak(String message) {
		return (! StrUtils.isEmpty(message))
				&& (message.split("\r\n|\r|\n").length > 1);
	}

	void errorUIThread_(final String message) {
		activity.runOnUiThread(() -> error_(message));
	}
	
	public void show(int messageId) {
		show(activity.getString(messageId));
	}

	public void show(String message) {
		if (AndroidUtils.inMainThread()) {
			show_(message);
		} else {
			showUIThread_(message);
		}
	}

	void showUIThread_(final String message) {
		activity.runOnUiThread(() -> show_(message));
	}

	void show_(String message) {
		doShow(message, CustomSnackbar.Style.DEFAULT);
	}
	
	public void success(int msgId) {
		success(activity.getString(msgId));
	}

	public void success(String message) {
		if (AndroidUtils.inMainThread()) {
			success_(message);
		} else {
			successUIThread_(message);
		}
	}

	void successUIThread_(final String message) {
		activity.runOnUiThread(() -> success_(message));
	}

	void success_(String message) {
		doShow(message, CustomSnackbar.Style.CONFIRM);
	}

	private void doShow(String message, CustomSnackbar.Style style) {
		// Both dismissals run before the new snackbar is built, so only this message stays on
		// screen.
		dismissProgressDialog();
		dismissMessages();

		// Text longer than 1000 characters keeps its first 1000 plus "...", so at most 1003
		// characters are shown.
		if (message.length() > 1000) {
			message = message.substring(0, 1000).concat("...");
		}

		// Multi-line messages stay until dismissed; the others show for LENGTH_LONG.
		snackbar = CustomSnackbar.make(
				activity.findViewById(android.R.id.content),
				hasLineBreak(message) ?
				BaseTransientBottomBar.LENGTH_INDEFINITE
				:
				BaseTransientBottomBar.LENGTH_LONG
		);
		snackbar.setText(message)
				.setStyle(style)
				.setActionText("OK")
				.show();
	}
	
	public void dismissMessages() {
		if (snackbar != null) {
			//Detache le message existant
			snackbar.dismiss();
			snackbar = null;
		}
	}
	
	/**
	 * Replaces the message of the open progress dialog with a string resource, on the UI thread.
	 */
	public void setProgressDialogContent(int id) {
		if (AndroidUtils.inMainThread()) {
			setProgressDialogContent_(id);
		} else {
			activity.runOnUiThread(() -> setProgressDialogContent_(id));
		}
	}
	
	/**
	 * With no dialog shown, the call does nothing.
	 */
	private void setProgressDialogContent_(int id) {
		if (progressDialog == null) {
			return;
        }
		progressDialog.setMessage(activity.getString(id));
	}

	/**
	 * Shows an indefinite info snackbar with a synchronize action. Unlike doShow, it leaves any
	 * progress dialog open.
	 */
	public void showSyncAvailable(final View.OnClickListener listener) {
		dismissMessages();
		snackbar = CustomSnackbar.make(activity.findViewById(android.R.id.content), BaseTransientBottomBar.LENGTH_INDEFINITE);
		snackbar.setText(R.string.sync_avail)
				.setActionText(R.string.synchronize)
				.setStyle(CustomSnackbar.Style.INFO)
				.setOnClickListener(listener)
				.show();
	}

}
