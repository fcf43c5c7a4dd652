/*
 * Fills an about screen with app version, user, server and device details once the layout has
 * inflated. onFinishInflate finds the hosting AbsActivity, injects dependencies through its
 * component, then writes each value into a TextView via setViewText. setViewText substitutes the
 * not_applicable string for empty text. The host path arrives asynchronously from the Networker
 * endpoint.
 */
package com.ixvono.gesicamobile.ui.common.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.User;
import com.ixvono.gesicamobile.data.model.InfoPDA;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.data.remote.response.Instance;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.ui.common.ActivityProvider;
import com.ixvono.gesicamobile.util.StrUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

public class AboutView extends ScrollView implements ActivityProvider, BackableView {

    @Inject
    InfoPDA infoPDA;
    @Inject
    QueryHelper queryHelper;
    @Inject
    SharedPreferences prefs;
    @Inject
    Networker networker;

    public AboutView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final AbsActivity activity = getActivity();
        // Without an AbsActivity in the context chain, injection cannot run, so the views keep
        // their layout text.
        if (activity == null) return;
        activity.getComponent().inject(this);
        final Date now = new Date();
        final User user = queryHelper.getUser();
        setViewText(R.id.version, "5.77.3");
        setViewText(R.id.lastUpdate, String.valueOf(user.getLastUpdate()));
        setViewText(R.id.copyrights, activity.getString(R.string.copyright_value, new SimpleDateFormat("yyyy").format(now)));
        setViewText(R.id.license, user.getLicense());
        // A failed endpoint lookup passes null, which setViewText shows as not applicable.
        networker.getEndpoint().subscribe((Instance.Endpoint endpoint) -> setViewText(R.id.host, endpoint.path), e -> setViewText(R.id.host, null));
        setViewText(R.id.source, getActivity().getInstalledFrom());
        setViewText(R.id.imei, user.getImei());
        setViewText(R.id.deviceName, infoPDA.getModele());
        setViewText(R.id.os, infoPDA.getOS());
        setViewText(R.id.operator, infoPDA.getOperateur());
        setViewText(R.id.resolution, infoPDA.getResolution());
        setViewText(R.id.memory, infoPDA.getMemoryFree());
        setViewText(R.id.date, new SimpleDateFormat("EEEE dd MMMM yyyy").format(now));
        setViewText(R.id.hour, new SimpleDateFormat("HH'h'mm").format(now));
    }

    private void setViewText(final int id, final String text) {
        // StrUtils.isEmpty decides the fallback, so an empty value displays the not_applicable
        // string rather than a blank field.
        final String value = StrUtils.isEmpty(text) ? getContext().getString(R.string.not_applicable) : text;
        ((TextView) findViewById(id)).setText(value);
    }

    @Nullable
    @Override
    public AbsActivity getActivity() {
        Context context = getContext();
        // Walks down wrapped contexts, since a view's context can be a wrapper around the
        // activity. It stops at the first AbsActivity, or returns null at the first non-wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof AbsActivity) return (AbsActivity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
