/*
 * A popup row with a title, two optional subtitles, an info line and an optional arrow, all found
 * by id after inflation. bind hides each optional text when it is empty and toggles the arrow. It
 * also sets the selector background and attaches a click listener when one is given.
 */
package com.ixvono.gesicamobile.ui.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvono.gesicamobile.R;

public class PopupItemView extends FrameLayout {

	TextView   title;
	TextView   subtitle1;
	TextView   subtitle2;
	TextView   info;
	View       imgFleche;

	public PopupItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		this.title     = (TextView) this.findViewById(R.id.title);
		this.subtitle1 = (TextView) this.findViewById(R.id.subtitle1);
		this.subtitle2 = (TextView) this.findViewById(R.id.subtitle2);
		this.info      = (TextView) this.findViewById(R.id.info);
		this.imgFleche = this.findViewById(R.id.imgFleche);
	}

	public void bind(final String t, final String s1, final String s2, final String i, boolean afficheFleche, OnClickListener onClickListener) {
		this.title.setText(t);
		// TextUtils.isEmpty treats null and "" alike, so either one hides the line. A non-empty
		// value only sets text and leaves visibility unchanged.
		if (TextUtils.isEmpty(s1)) this.subtitle1.setVisibility(View.GONE);
		else this.subtitle1.setText(s1);
		if (TextUtils.isEmpty(s2)) this.subtitle2.setVisibility(View.GONE);
		else this.subtitle2.setText(s2);
		if (TextUtils.isEmpty(i)) this.info.setVisibility(View.GONE);
		else this.info.setText(i);
		
		this.imgFleche.setVisibility(afficheFleche ? View.VISIBLE : View.GONE);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.item_selector));
		// A null listener leaves any listener already on the row in place.
		if (onClickListener != null) {
			setOnClickListener(onClickListener);
		}
	}
}
