/*
 * A ScrollView that also implements BackableView, adding no behaviour of its own.
 */
package com.ixvono.gesicamobile.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class LocalisationView extends ScrollView implements BackableView {

	public LocalisationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
