/*
 * Shows either the billing form or a code list, swapping them in place as the frame's only child.
 * showList replaces the form with a freshly inflated list and clears the toolbar menu. Going back,
 * from the arrow or onBackPressed, and selectBilling restore the form with its submit menu and
 * title; selectBilling then passes the chosen billing to it. The form stays referenced in a field
 * while detached, so the same view with its entered values comes back.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Billing;
import com.ixvono.gesicamobile.ui.base.AbsActivity;

public class SinglePaneContainer extends FrameLayout implements Container {

    private BillingForm form;
    private Toolbar toolbar;

    public SinglePaneContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout's first child must be the form; later code compares child 0 with this
        // reference to tell which screen is showing.
        form = (BillingForm) getChildAt(0);

        toolbar = ((AbsActivity) getContext()).findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        // Submit is offered only while the form is showing: showList clears the menu and
        // showBillingForm inflates it again.
        toolbar.inflateMenu(R.menu.billing);
        toolbar.setNavigationOnClickListener(v -> {
            // With the list open the arrow returns to the form; only from the form does it cancel
            // and finish the activity.
            if (!onBackPressed()) {
                BillingActivity a = (BillingActivity) getContext();
                a.setResult(Activity.RESULT_CANCELED);
                a.finish();
            }
        });
        toolbar.setOnMenuItemClickListener(item -> {
            if(item.getItemId() == R.id.submit){
                form.submit();
                return true;
            }
            return false;
        });

        setFormTitle();
    }

    private void setFormTitle(){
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
    }

    /**
     * Does nothing, because the list is not on screen while the form is being typed into.
     */
    @Override
    public void filterList(CharSequence s) {
    }

    @Override
    public void showList(int type) {
        // Removes the form, which stays held in form so it can be added back.
        removeViewAt(0);
        toolbar.getMenu().clear();
        // With this as root the list is attached, and as the only child it now sits at index 0.
        inflate(getContext(), R.layout.billing_list, this);
        BillingListView list = (BillingListView) getChildAt(0);
        list.setType(type);

        switch (type) {
            case Billing.TYPE_MATOS:
                setTitle(R.string.search_matos);
                break;
            case Billing.TYPE_MC:
                setTitle(R.string.search_mc);
                break;
            case Billing.TYPE_VE:
                setTitle(R.string.search_ve);
                break;
            case Billing.TYPE_ASP:
                setTitle(R.string.search_asp);
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Child 0 is the form unless showList swapped in a list, so any other child means the list
        // is open and back should close it.
        if (getChildAt(0) != form) {
            showBillingForm();
            return true;
        }
        return false;
    }

    private void showBillingForm() {
        removeViewAt(0);
        // Restores the submit item that showList cleared.
        toolbar.inflateMenu(R.menu.billing);
        addView((View) form);
        setFormTitle();
    }

    @Override
    public void selectBilling(Billing billing) {
        // Restores the form first so setSelected acts on the attached form; the text change it
        // causes calls filterList, which does nothing here.
        showBillingForm();
        form.setSelected(billing);
    }

    private void setTitle(int resId) {
        toolbar.setTitle(resId);
    }
}
