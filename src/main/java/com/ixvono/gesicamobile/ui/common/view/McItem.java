/*
 * A list row for one McBilling entry, with four TextViews found by id once the row has inflated.
 * bind combines the code field with magasinTxt, formats the date through DateUtils and shows the
 * designation and quantity field.
 */
package com.ixvono.gesicamobile.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.model.McBilling;
import com.ixvono.gesicamobile.util.DateUtils;

public class McItem extends FrameLayout {

	TextView date;
	TextView code;
	TextView designation;
	TextView quantity;

	public McItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		
		date        = findViewById(R.id.date);
		code        = findViewById(R.id.code);
		designation = findViewById(R.id.designation);
		quantity    = findViewById(R.id.quantity);
	}

	public void bind(McBilling mc) {
		// Joins the two values with one space. For example, code "A12" and magasinTxt "Depot"
		// display "A12 Depot".
		code.setText(mc.getCodeField()+" "+mc.magasinTxt);
		date.setText(DateUtils.formatDate(mc.date));
		designation.setText(mc.designation);
		quantity.setText(mc.getQuantityField());		
	}

}
