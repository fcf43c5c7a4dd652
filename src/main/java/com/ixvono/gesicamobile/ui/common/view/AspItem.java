/*
 * Row view for one AspEquipmentBilling entry. onFinishInflate looks up the four TextViews, and
 * bind copies the billing's code, formatted date, designation and quantity into them, so bind must
 * only run after inflation.
 */
package com.ixvono.gesicamobile.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.model.AspEquipmentBilling;
import com.ixvono.gesicamobile.util.DateUtils;

public class AspItem extends FrameLayout {
    TextView date;
    TextView code;
    TextView designation;
    TextView quantity;

    public AspItem(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        date = findViewById(R.id.date);
        code = findViewById(R.id.code);
        designation = findViewById(R.id.designation);
        quantity = findViewById(R.id.quantity);
    }

    /**
     * Overwrites all four fields each time, which lets a recycled row be rebound without stale
     * text.
     */
    public void bind(final AspEquipmentBilling equipmentBilling) {
        code.setText(equipmentBilling.getCodeField());
        date.setText(DateUtils.formatDate(equipmentBilling.date));
        designation.setText(equipmentBilling.designation);
        quantity.setText(equipmentBilling.getQuantityField());
    }
}
