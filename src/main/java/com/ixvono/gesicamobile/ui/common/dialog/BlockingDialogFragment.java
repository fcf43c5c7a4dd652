/*
 * Base for non-cancellable alerts that come back if their fragment is destroyed while still
 * pending. Subclasses supply the builder, and onCreateDialog adds an OK button wired to onClickOK.
 * When the fragment is destroyed while mustReshow is still true, onDestroy writes a serializable
 * record of the concrete class into the activity's intent. onApplicationResume later reads that
 * record, clears it, recreates the fragment reflectively and shows it again.
 */
package com.ixvono.gesicamobile.ui.common.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.util.GesicaMobileLogger;

import java.io.Serializable;

public abstract class BlockingDialogFragment extends AbsDialogFragment {

    /**
     * Intent extra key under which the record of the fragment class is stored and cleared.
     */
    private static final String BLOCKING_DIALOG_OBJECT = "classDialog";

    /**
     * Stays true until dismissAndCloseApp runs; while it is true, onDestroy records the fragment
     * for redisplay.
     */
    protected boolean mustReshow = true;

    protected abstract AlertDialog.Builder createBuilder();

    /**
     * With this default, OK only closes the alert and leaves mustReshow true, so onDestroy still
     * records the fragment.
     */
    protected void onClickOK() { }

    protected BlockingDialogObject getBlockingDialogObject() {
        return new BlockingDialogObject();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final AlertDialog.Builder dialogBuilder = createBuilder()
                .setPositiveButton(R.string.ok, (dialog, id) -> onClickOK());
        setCancelable(false);
        return dialogBuilder.create();
    }

    /**
     * The flag is cleared before dismiss so the onDestroy that follows does not record this
     * dialog; only then is the activity finished.
     */
    protected final void dismissAndCloseApp() {
        mustReshow = false;
        dismiss();
        requireActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mustReshow) {
            requireActivity().getIntent().putExtra(BLOCKING_DIALOG_OBJECT, getBlockingDialogObject());
        }
    }

    /**
     * Carries only the concrete fragment class. Because it is built from the instance, getClass
     * yields the subclass rather than this base type.
     */
    protected class BlockingDialogObject implements Serializable {
        private final Class classDialog;
        protected BlockingDialogObject() {
            classDialog = BlockingDialogFragment.this.getClass();
        }
    }

    protected void show(final MainActivity activity, final BlockingDialogObject blockingDialogObject) {
        DialogUtil.show(this, activity.getSupportFragmentManager());
    }

    public static void onApplicationResume(final MainActivity activity) {
        final BlockingDialogObject blockingDialogObject = (BlockingDialogObject) activity.getIntent().getSerializableExtra(BLOCKING_DIALOG_OBJECT);
        // The isAssignableFrom check makes the reflective cast below apply only to
        // BlockingDialogFragment subclasses; a missing extra means nothing to restore.
        if (blockingDialogObject != null && BlockingDialogFragment.class.isAssignableFrom(blockingDialogObject.classDialog)) {
            try {
                // The extra is cleared before recreating, so a failure below, or a second resume,
                // does not try the same record again.
                activity.getIntent().putExtra(BLOCKING_DIALOG_OBJECT, (Serializable)null);
                // Needs a public no-arg constructor on the subclass; otherwise getConstructor
                // throws and the catch below handles it.
                final BlockingDialogFragment blockingDialogFragment = (BlockingDialogFragment) blockingDialogObject.classDialog.getConstructor().newInstance();
                blockingDialogFragment.show(activity, blockingDialogObject);
            } catch (final Exception e) {
                e.printStackTrace();
                GesicaMobileLogger.e(GesicaMobileLogger.Contexte._2680, BlockingDialogFragment.class, "onApplicationResume", e);
            }
        }
    }

}
