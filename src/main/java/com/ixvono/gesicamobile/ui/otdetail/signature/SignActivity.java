/*
 * Runs the signature capture screen. It reads the field to sign from the intent, inflates the
 * layout and connects the toolbar actions to the presenter of the embedded SignView. Back
 * navigation, erase and submit each call a presenter method instead of acting on the drawing
 * directly.
 */
package com.ixvono.gesicamobile.ui.otdetail.signature;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.util.OrientationUtil;

public class SignActivity extends AbsActivity {

    Toolbar toolbar;
    SignView signView;
    Toolbar subToolbar;

    SignExtras extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation lock set here is released in onDestroy, so it lasts for the whole life
        // of the activity.
        OrientationUtil.lock(this);
        // The intent must carry a bundle built by SignExtras.bundle(), because extras.field is
        // read a few lines below.
        extras = SignExtras.get(getIntent().getExtras());
        setContentView(R.layout.sign_act);
        signView = (SignView) findViewById(R.id.sign);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        subToolbar = (Toolbar) findViewById(R.id.subtoolbar);
        // Layouts without a separate subtoolbar fall back to the main toolbar, which then takes
        // the title and menu.
        if(subToolbar == null) subToolbar = toolbar;
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(v -> signView.presenter.cancel());

        // Every " :" is stripped from the label, so "Client signature :" becomes "Client
        // signature".
        subToolbar.setTitle(extras.field.getLabel().replace(" :", ""));
        subToolbar.inflateMenu(R.menu.signature);
        // The listener returns true only for erase and submit; any other item is reported as
        // unhandled.
        subToolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.erase:
                    signView.presenter.erase();
                    return true;
                case R.id.submit:
                    signView.presenter.submit();
                    return true;
            }
            return false;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OrientationUtil.unlock(this);
    }

    @Override
    protected void determineScreenOrientation() {
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
