/*
 * Shows the state of a test-related form field as a single child built from TestResults.Status.
 * The constructor subscribes to the form's attributes; each emission sets the width to fieldWidth,
 * right-aligned, and rebuilds the content, so nothing is shown before the first emission.
 * switchStatus rebuilds only when the status changes.
 */
package com.ixvono.gesicamobile.ui.common.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.model.TestResults;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.model.event.ShowTabEvent;
import com.ixvono.gesicamobile.data.model.form.FormFields;
import com.ixvono.gesicamobile.ui.otdetail.intervention.TabItem;

public class FieldStatus extends FrameLayout {

	TestResults.Status status;

	private final LayoutInflater inflater;

	public FieldStatus(FormFields fields, TestResults.Status status) {
		super(fields.getActivity());

		this.status = status;

        inflater = LayoutInflater.from(getContext());

		fields.onFormAttributes().subscribe(mFormAttributes -> {
            setLayoutParams(new LayoutParams(mFormAttributes.fieldWidth, LayoutParams.WRAP_CONTENT, Gravity.RIGHT));
            showStatus();
        });
	}


	/**
	 * Build UI for status type.
	 */
	void showStatus() {
		// Clears the previous child so that each status shows exactly one; a status with no case
		// here leaves the view empty.
		removeAllViews();

		switch (status) {
		case pending:
		    inflater.inflate(R.layout.pending_textview, this);
			break;
		case missing:
			inflater.inflate(R.layout.test_btn, this);
			// The test button posts a ShowTabEvent on the shared RxBus that asks for the tests
			// tab's test list.
			getChildAt(0).setOnClickListener(v -> {
                final ShowTabEvent event = new ShowTabEvent(Constants.TESTS, TabItem.ACTION_SHOW_TEST_LIST);
                RxBus.instance().post(event);
            });
			break;
		case error: {
			TextView txt = new AppCompatTextView(getContext());
			txt.setText(R.string.test_error_status);
			txt.setTextColor(getResources().getColor(R.color.red));
			txt.setGravity(Gravity.CENTER);
			addView(txt);
			break;
		}
		case cantprocess: {
			TextView txt = new AppCompatTextView(getContext());
			txt.setText(R.string.test_cant_process);
			txt.setTextColor(getResources().getColor(R.color.red));
			txt.setGravity(Gravity.CENTER);
			addView(txt);
			break;
		}
		}
	}


	public void switchStatus(TestResults.Status status) {
		// Passing the current status does nothing, so the content is not re-inflated.
		if (!this.status.equals(status)) {
			this.status = status;
			showStatus();
		}
	}
}
