/*
 * A popup row with a title and two call buttons, each wired to its own click listener. bind must
 * follow inflation, because onFinishInflate fills the view fields.
 */
package com.ixvono.gesicamobile.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvono.gesicamobile.R;

public class PopupCallItemView extends FrameLayout {

	TextView   title;
	ImageButton btnCall;
	ImageButton btnCallHidden;

	public PopupCallItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		this.title = (TextView) this.findViewById(R.id.title);
		this.btnCall = (ImageButton) this.findViewById(R.id.btn_call);
		this.btnCallHidden = (ImageButton) this.findViewById(R.id.btn_call_hidden);
	}

	/**
	 * Each bind replaces both buttons' listeners, so a reused row never keeps the previous
	 * callbacks.
	 */
	public void bind(final String t, View.OnClickListener callListener, View.OnClickListener callHiddenListener) {
		this.title.setText(t);
		this.btnCall.setOnClickListener(callListener);
		this.btnCallHidden.setOnClickListener(callHiddenListener);
	}
}
