/*
 * Lays out the billing form and its code list side by side, both found by id. Text typed in the
 * form filters the list, and selectBilling passes a chosen billing to the form. The main toolbar's
 * back arrow cancels and closes the activity, while the submit item on a separate subtoolbar calls
 * the form's submit. The subtoolbar title and the list's type both follow the form's getType.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Billing;
import com.ixvono.gesicamobile.ui.base.AbsActivity;

public class DualPaneContainer extends LinearLayout implements Container {

    private BillingForm form;
    private BillingListView list;
    private Toolbar subToolbar;

    public DualPaneContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The view with id billing_form must implement BillingForm, or this cast throws.
        form = (BillingForm) findViewById(R.id.billing_form);
        list = findViewById(R.id.billing_list);

        Toolbar toolbar = ((AbsActivity) getContext()).findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(v -> {
            BillingActivity a = (BillingActivity) getContext();
            a.setResult(Activity.RESULT_CANCELED);
            // With both panes on screen there is no inner list to close, so the arrow ends the
            // activity with RESULT_CANCELED.
            a.finish();
        });

        subToolbar = findViewById(R.id.subtoolbar);
        subToolbar.inflateMenu(R.menu.billing);
        subToolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.submit) {
                form.submit();
                return true;
            }
            return false;
        });


        // TYPE_MATOS leaves the subtoolbar title unchanged.
        switch (form.getType()) {
            case Billing.TYPE_MATOS:
                break;
            case Billing.TYPE_MC:
                setTitle(R.string.input_mc);
                break;
            case Billing.TYPE_VE:
                setTitle(R.string.input_ve);
                break;
            case Billing.TYPE_ASP:
                setTitle(R.string.input_asp);
                break;
        }

        // Gives the list the form's type as soon as the layout is ready.
        showList(form.getType());
    }

    @Override
    public void filterList(CharSequence s) {
        // Filter.filter runs asynchronously, so the list updates after this call returns.
        list.adapter.getFilter().filter(s);
    }

    @Override
    public void showList(int type) {
        list.setType(type);
    }

    @Override
    public void selectBilling(Billing billing) {
        form.setSelected(billing);
    }

    private void setTitle(int resId) {
        subToolbar.setTitle(resId);
    }

    @Override
    public boolean onBackPressed() {
        // Returning false tells the caller this container has nothing to close, so back handling
        // is left to it.
        return false;
    }
}
