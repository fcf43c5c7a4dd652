/*
 * Hosts a billing entry screen whose layout is chosen by the billing type in the intent extras.
 * The activity exposes that layout's Container to presenters. extras and container are set in
 * onCreate and read afterwards: presenters reach extras through the activity. onBackPressed gives
 * the container the first chance to consume Back before the keyboard is hidden and default
 * handling runs.
 */
package com.ixvono.gesicamobile.ui.otdetail.billing;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Billing;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.util.AndroidUtils;

public class BillingActivity extends AbsActivity {
    Container container;
    BillingExtras extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        extras = BillingExtras.get(getIntent().getExtras());
        // billingType picks the layout. Any value other than TYPE_ASP, TYPE_VE or TYPE_MC sets no
        // content view, and container below ends up null.
        switch (extras.billingType) {
            case Billing.TYPE_ASP:
                setContentView(R.layout.billing_act_asp);
                break;
            case Billing.TYPE_MC:
                setContentView(R.layout.billing_act_mc);
                break;
            case Billing.TYPE_VE:
                setContentView(R.layout.billing_act_ve);
                break;
        }
        // The cast expects the view with id container, in whichever layout was set, to be a
        // Container.
        container = (Container) findViewById(R.id.container);
    }

    public Container getContainer() {
        return container;
    }

    @Override
    public void onBackPressed() {
        if (container.onBackPressed()) {
            // Back handled by the container
            return;
        }
        // Runs only when the container did not consume Back. It hides the soft keyboard using the
        // decor view's window token before the default handling closes the activity.
        AndroidUtils.hideKeyboard(getWindow().getDecorView().getWindowToken(),
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        super.onBackPressed();
    }
}
