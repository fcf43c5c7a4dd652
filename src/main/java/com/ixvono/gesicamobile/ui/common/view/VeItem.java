/*
 * Row view for one VeBilling entry, whose text fields are filled by bind. The layout must be
 * inflated before bind is called, because onFinishInflate is what looks up the child TextViews
 * that bind writes into.
 */
package com.ixvono.gesicamobile.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.model.VeBilling;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.DateUtils;

public class VeItem extends FrameLayout {
    TextView date;
    TextView code;
    TextView designation;
    TextView quantity;
    TextView price;
    TextView veType;
    TextView eanCode;

    public VeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        date = (TextView) findViewById(R.id.date);
        code = (TextView) findViewById(R.id.code);
        designation = (TextView) findViewById(R.id.designation);
        quantity = (TextView) findViewById(R.id.quantity);
        price = (TextView) findViewById(R.id.price);
        veType = (TextView) findViewById(R.id.veType);
        eanCode = (TextView) findViewById(R.id.eanCode);
    }

    /**
     * Quantity is turned into text with String.valueOf, and the date and price are formatted by
     * the shared utilities before display.
     */
    public void bind(VeBilling veBilling) {
        code.setText(veBilling.code);
        date.setText(DateUtils.formatDate(veBilling.date));
        designation.setText(veBilling.designation);
        quantity.setText(String.valueOf(veBilling.quantity));
        price.setText(AndroidUtils.formatPriceWithEuro(veBilling.price));
        // The type label is written only when the entry has a type code; the text shown is the
        // designation, not the code itself.
        if (veBilling.veType != null) {
            veType.setText(veBilling.veTypeDesignation);
        }
        // An EAN code is shown in parentheses, so "ABC" appears as "(ABC)". With no code the field
        // is set to GONE, so it takes no space in the row.
        if (veBilling.eanCode != null) {
            eanCode.setVisibility(View.VISIBLE);
            eanCode.setText(String.format("(%s)", veBilling.eanCode));
        } else {
            eanCode.setVisibility(View.GONE);
        }
    }
}
