/*
 * Scroll view for the configuration screen. Its constructor has the hosting MainActivity's
 * component inject the presenter. After inflation it looks up its child widgets, requests coarse
 * location permission and attaches itself to the presenter. On detach it detaches from the
 * presenter and clears its subscriptions.
 */
package com.ixvono.gesicamobile.ui.config;

import android.Manifest;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.common.ActivityProvider;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

public class ConfigView extends ScrollView implements ActivityProvider {

    EditText licenseTxt;
    TextView imeiLabel;
    EditText imeiTxt;
    CheckBox syncFlagCheckbox;
    EditText debugI18n;
    @Inject
    ConfigPresenter presenter;

    View configExplain;
    RadioGroup otSectionGroup;

    final CompositeSubscription subs = new CompositeSubscription();

    /**
     * Injection happens here, not later, because onFinishInflate already needs the presenter.
     */
    public ConfigView(Context c, AttributeSet attrs) {
        super(c, attrs);
        getActivity().getComponent().inject(this);
    }

    /**
     * Casts the context, so this view must be inflated with a MainActivity context, otherwise a
     * ClassCastException is thrown.
     */
    @Override
    public MainActivity getActivity() {
        return (MainActivity) getContext();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        licenseTxt = findViewById(R.id.license);
        imeiLabel = findViewById(R.id.imei_label);
        imeiTxt = findViewById(R.id.imei);
        syncFlagCheckbox = findViewById(R.id.sync_flag_disabled);
        debugI18n = findViewById(R.id.debug_i18n);
        configExplain = findViewById(R.id.configExplain);
        otSectionGroup = findViewById(R.id.section_ot_group);

        getActivity().permissions().ensure(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Runs after every findViewById so the presenter sees the widget fields already set when
        // it takes the view.
        presenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaches from the presenter before clearing the subscriptions, so the presenter stops
        // using this view once it is off screen.
        presenter.dropView();
        subs.clear();
    }
}
