/*
 * Main host activity. It sets up the content Container and the bottom chat drawer, picks the first
 * screen, and turns minute ticks and results of started activities into events. A receiver for
 * ACTION_TIME_TICK feeds a PublishSubject, exposed by onTick, until onDestroy completes it.
 * onActivityResult maps each request code to a post on rxBus, a message, or the start of a crop.
 * Lifecycle callbacks log, report connected or disconnected to GesicaMobileMonitor, and forward
 * resume and window focus to the Container.
 */
package com.ixvono.gesicamobile.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.FtthProduct;
import com.ixvono.gesicamobile.data.model.event.AddFileEvent;
import com.ixvono.gesicamobile.data.model.event.FileUpdateEvent;
import com.ixvono.gesicamobile.data.model.event.PhotoEvent;
import com.ixvono.gesicamobile.data.model.event.SignatureEvent;
import com.ixvono.gesicamobile.data.model.event.UpdateListFieldEvent;
import com.ixvono.gesicamobile.data.model.event.WebviewFilePickedEvent;
import com.ixvono.gesicamobile.data.model.form.FormContext;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.ui.chat.BottomChatDrawer;
import com.ixvono.gesicamobile.ui.common.Container;
import com.ixvono.gesicamobile.ui.common.LandscapeContainer;
import com.ixvono.gesicamobile.ui.common.dialog.AndroidVersionForceeDialog;
import com.ixvono.gesicamobile.ui.common.dialog.BlockingDialogFragment;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingExtras;
import com.ixvono.gesicamobile.ui.otdetail.ftth.FtthExtras;
import com.ixvono.gesicamobile.ui.otdetail.signature.SignExtras;
import com.ixvono.gesicamobile.util.GesicaMobileLogger;
import com.ixvono.gesicamobile.util.GesicaMobileMonitor;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.Serializable;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * This activity is the main container that displays everything.
 *
 * <ul>
 * <li>{@link #container} is the content layout of the activity
 * <li>{@link #chatDrawer} is the bottom chat that can be shown or hidden.
 * </ul>
 */
@SuppressWarnings("ConstantConditions")
public class MainActivity extends AbsActivity {
	/**
	 * Set in onCreate from the layout; its runtime class decides what isDualPane returns.
	 */
	private Container container;
	private BottomChatDrawer chatDrawer;
	private View bottomMargin;
	private BroadcastReceiver tickReceiver;
	/**
	 * Emits null once a minute while the activity lives; onDestroy completes it and sets it to
	 * null.
	 */
	private PublishSubject<Void> tickSubject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GesicaMobileMonitor.connected();
		// The null check on queryHelper keeps this log line from throwing.
		GesicaMobileLogger.i(GesicaMobileLogger.Contexte._0003, MainActivity.class, "onCreate", "hasLoggedUser : " + (queryHelper != null && queryHelper.hasLoggedUser()));
		AndroidVersionForceeDialog.ALREADY_DISPLAYED = false;
		setContentView(R.layout.main_act);
		chatDrawer = findViewById(R.id.bottom_chat_drawer);
		bottomMargin = findViewById(R.id.bottom_margin);
		// The subject is created before the receiver is registered, because the receiver's
		// onReceive calls onNext on it.
		tickSubject = PublishSubject.create();
		// tickReceiver is assigned inline so onDestroy can unregister the same instance.
		registerReceiver(tickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				tickSubject.onNext(null);
			}
		}, new IntentFilter(Intent.ACTION_TIME_TICK));
		container = findViewById(R.id.container);
		// A null state means a fresh start; when the activity is recreated from saved state, no
		// screen is shown here.
		if (savedInstanceState == null) {
			// SCREEN_PLANNING is shown to a logged user, SCREEN_CONFIG otherwise. Billing equipments
			// are injected before SCREEN_PLANNING is shown.
			if (queryHelper.hasLoggedUser()) {
				GesicaMobileLogger.i(GesicaMobileLogger.Contexte._0000, MainActivity.class, "onCreate", "Licence : " + queryHelper.getUser().getLicense());
				if (queryHelper.hasBillingsEquipments()) {
					container.show(Container.SCREEN_PLANNING);
				} else {
					showProgressDialogIndeterminate(R.string.inject_billings, false);
					// SCREEN_PLANNING is shown only once the injection emits, and the progress
					// dialog is dismissed at the same moment.
					queryHelper.injectBillingsEquipments().compose(bind()).subscribe(v -> {
						dismissProgressDialog();
						container.show(Container.SCREEN_PLANNING);
					});
				}
			} else {
				container.show(Container.SCREEN_CONFIG);
			}
		}
	}

	@Override
	protected void onResume() {
		GesicaMobileLogger.i(GesicaMobileLogger.Contexte._0003, MainActivity.class, "onResume");
		GesicaMobileMonitor.connected();
		super.onResume();
		// Runs after super.onResume, so the activity has already resumed when blocking dialogs are
		// handled.
		BlockingDialogFragment.onApplicationResume(this);
		if(getContainer() != null) {
			getContainer().onResume();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		GesicaMobileLogger.i(GesicaMobileLogger.Contexte._0003, MainActivity.class, "onWindowFocusChanged", "hasFocus : " + hasFocus);
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && getContainer() != null) {
			getContainer().onWindowFocus();
		}
	}

	@Override
	protected void onStop() {
		GesicaMobileLogger.i(GesicaMobileLogger.Contexte._0003, MainActivity.class, "onStop");
		// Disconnected is reported on both onStop and onDestroy; onCreate and onResume report
		// connected again.
		GesicaMobileMonitor.disconnected();
		super.onStop();
	}

	@Override
	protected void onPause() {
		GesicaMobileLogger.i(GesicaMobileLogger.Contexte._0003, MainActivity.class, "onPause");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		GesicaMobileLogger.i(GesicaMobileLogger.Contexte._0003, MainActivity.class, "onDestroy");
		GesicaMobileMonitor.disconnected();
		super.onDestroy();

		// Unregisters the receiver first so no tick reaches the subject after it is completed;
		// subscribers to onTick then receive onCompleted.
		unregisterReceiver(tickReceiver);
		tickSubject.onCompleted();
		tickSubject = null;
	}

	/**
	 * A PublishSubject relays only ticks that come after subscription. After onDestroy this
	 * returns null.
	 */
	public Observable<Void> onTick() {
		return tickSubject;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A press outside the drawer's visible bounds while it is in STATE_EXPANDED moves it to
		// STATE_COLLAPSED.
		// Returning false without calling super keeps the press from reaching any view.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && chatDrawer.getState() == BottomSheetBehavior.STATE_EXPANDED) {
			final Rect rect = new Rect();
			// getGlobalVisibleRect gives screen coordinates, which match getRawX and getRawY
			// rather than the view-local getX and getY.
			chatDrawer.getGlobalVisibleRect(rect);
			if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				chatDrawer.setState(BottomSheetBehavior.STATE_COLLAPSED);
				return false;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		GesicaMobileLogger.i(GesicaMobileLogger.Contexte._0003, MainActivity.class, "onBackPressed");

		// The Container handles back first; true means it consumed the press, so the activity is
		// not finished.
		if (container.onBackPressed()) return;

		super.onBackPressed();
	}

	/**
	 * @return The {@link Container} layout of the activity.
	 */
	public Container getContainer() {
		return container;
	}

	public boolean isDualPane() {
		// isAssignableFrom is true only when the container's class is LandscapeContainer or one of
		// its superclasses. For example, an instance of a subclass of LandscapeContainer would
		// give false.
		return getContainer().getClass().isAssignableFrom(LandscapeContainer.class);
	}

	public void hideChat() {
		// The drawer and bottomMargin are hidden together; showChat makes both visible again.
		chatDrawer.setVisibility(View.GONE);
		bottomMargin.setVisibility(View.GONE);
	}

	public void showChat() {
		chatDrawer.setVisibility(View.VISIBLE);
		bottomMargin.setVisibility(View.VISIBLE);
	}

	public BottomChatDrawer getChatDrawer() {
		return chatDrawer;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			// Added file
			case Constants.REQUEST_ADD_FILE: {
				// Only a successful result with data is posted; a cancel posts nothing.
				if (resultCode == RESULT_OK && data != null) {
					rxBus.post(new AddFileEvent(resultCode, data), true);
				}
				break;
			}
			// Signature
			case Constants.REQUEST_CODE_SIGNATURE:
				// if no signature were done, data is null
				if (resultCode != RESULT_OK) {
					showMessage(R.string.sign_cancelled);
					return;
				}
				// SignExtras supplies the field whose name the SignatureEvent targets, and val is
				// the signature string from the result.
				String val = data.getStringExtra("signature");
				SignExtras extras = SignExtras.get(data.getExtras());
				rxBus.post(new SignatureEvent(extras.field.getName(), val), true);
				break;
			// FTTH product
			case Constants.REQUEST_CODE_FTTH: {
				if (resultCode != RESULT_OK) return;

				// -1 stands for a new list item. The position from FtthExtras is used only when an
				// existing product was being edited, e.g. position 2 edits the third item.
				int itemPosition = -1;

				FtthProduct product = (FtthProduct) data.getSerializableExtra("product");
				FtthExtras ftthExtras = FtthExtras.get(data.getExtras());

				if (ftthExtras.existingProduct != null)
					itemPosition = ftthExtras.itemPosition;

				// The product is sent as its toString() text; a RESULT_OK without data would fail
				// on the extras reads above.
				rxBus.post(new UpdateListFieldEvent(ftthExtras.fieldName, product.toString(), itemPosition), true);
				break;
			}
			// Billing
			case Constants.REQUEST_CODE_BILLING_ASP:
			// All three billing request codes share this branch; a non-OK result is only logged.
			case Constants.REQUEST_CODE_BILLING_VE:
			case Constants.REQUEST_CODE_BILLING_MC: {
				if (resultCode != RESULT_OK) {
					GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1006, MainActivity.class, "onActivityResult", "RequestCode : " + requestCode + " - ResultCode : " + resultCode);
					return;
				}

				int itemPosition = -1;

				// Any Serializable is accepted and posted as its toString() text, with
				// itemPosition -1 unless an existing product was edited.
				Serializable billing = data.getSerializableExtra("product");
				BillingExtras billingExtras = BillingExtras.get(data.getExtras());
				if (billingExtras.existingProduct != null)
					itemPosition = billingExtras.itemPosition;

				GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1006, MainActivity.class, "onActivityResult", "RequestCode : " + requestCode + " - ResultCode : " + resultCode + " - Billing : " + String.valueOf(billing) + " - Extras : " + String.valueOf(billingExtras) + " - ItemPosition : " + itemPosition);

				rxBus.post(new UpdateListFieldEvent(billingExtras.fieldName, billing.toString(), itemPosition), true);
				break;
			}
			// OT group copy
			case Constants.REQUEST_CODE_CHOIX_OTG: {
				if (resultCode != RESULT_OK) return;

				// closeForm defaults to false and nbCopy to 0 when the extras are absent.
				boolean closeForm = data.getBooleanExtra("otGroup", false);
				int nbCopy = data.getIntExtra("nbCopy", 0);

				String msg;
				// Example: nbCopy 3 picks the otg_copied plural form for 3 and formats 3 into it;
				// 0 gives no_ot_selected instead.
				if (nbCopy > 0)
					msg = getResources().getQuantityString(R.plurals.otg_copied, nbCopy, nbCopy);
				else
					msg = getString(R.string.no_ot_selected);

				// When the form closes, the copy summary is appended to the send-success text,
				// even if no copy was made; otherwise a copy count above zero gives a success and
				// zero a plain message.
				if (closeForm)
					showSuccess(getString(R.string.send_success, FormContext.getFormLabel(this, Constants.CRI)) + "\n\n" + msg);
				else if (nbCopy > 0)
					showSuccess(msg);
				else
					showMessage(msg);
				break;
			}
			// Opened file
			case Constants.REQUEST_OPENFILE: {
				GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1076, MainActivity.class, "onActivityResult", "REQUEST_OPENFILE > " + (resultCode == RESULT_OK ? "OK" : "KO : " + resultCode));
				// FileUpdateEvent is posted whatever the result code; only the log records OK or
				// KO.
				rxBus.post(new FileUpdateEvent(), true);
				break;
			}
			// Edited file
			case Constants.REQUEST_EDIT_FILE: {
				// Unlike the opened-file case, an edit posts FileUpdateEvent only on RESULT_OK.
				if (resultCode == RESULT_OK) {
					GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1076, MainActivity.class, "onActivityResult", "REQUEST_EDIT_FILE > OK");
					rxBus.post(new FileUpdateEvent(), true);
					break;
				} else {
					GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1076, MainActivity.class, "onActivityResult", "REQUEST_EDIT_FILE > KO : " + resultCode);
					break;
				}
			}
			// Picture taken, to be cropped
			case Constants.REQUEST_ADD_PHOTO:
				if (resultCode == RESULT_OK) {
					// The photo written to the pending file goes to UCrop, whose result returns
					// under UCrop.REQUEST_CROP below.
					startCropActivity(Uri.fromFile(getPendingFile()));
				}
				break;
			// File picked from the webview
			case Constants.REQUEST_WEBVIEW_FILE_PICKED:
				// resultCode and data are passed on as they are, including a cancel or null data,
				// for the subscriber to handle.
				rxBus.post(new WebviewFilePickedEvent(resultCode, data), true);
				break;

			// UCrop callbacks
			case UCrop.REQUEST_CROP:
				if (resultCode == RESULT_OK) {
					final Uri resultUri = UCrop.getOutput(data);
					// The cropped output is stored through savePendingFile before PhotoEvent is
					// posted, so subscribers see the cropped file.
					savePendingFile(new File(resultUri.getPath()));
					rxBus.post(new PhotoEvent(), true);
				} else if (resultCode == UCrop.RESULT_ERROR) {
					// Only UCrop.RESULT_ERROR prints a trace; other codes, such as a cancel, are
					// ignored.
					final Throwable cropError = UCrop.getError(data);
					cropError.printStackTrace();
				}
				break;
		}
	}
}
