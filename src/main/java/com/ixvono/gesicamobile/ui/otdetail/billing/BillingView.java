/*
 * Base ScrollView for billing forms that lets each form reach its hosting BillingActivity through
 * getContext, and keeps the four standard view constructors so it can be inflated from layouts.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.ixvono.gesicamobile.ui.common.ActivityProvider;

public class BillingView extends ScrollView implements ActivityProvider {

    public BillingView(Context context) {
        super(context);
    }

    public BillingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BillingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BillingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public BillingActivity getActivity() {
        // A plain cast, so a view whose context is not a BillingActivity throws ClassCastException
        // on the first call.
        return (BillingActivity) getContext();
    }
}
