/*
 * Registers the device for push messaging: ensureRegistered checks Google Play services, takes the
 * token stored on the user or else asks FirebaseInstanceId, then saveFcmToken writes it back to
 * the user, reports it to the monitor and records the app version code. Both flows are deferred,
 * so nothing runs until subscription and each subscription repeats the work.
 */
package com.ixvono.gesicamobile.data.service.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixvono.gesicamobile.BuildConfig;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.User;
import com.ixvono.gesicamobile.util.GesicaMobileLogger;
import com.ixvono.gesicamobile.util.GesicaMobileMonitor;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;

import javax.inject.Inject;

import rx.Observable;

public class FcmHelper
{

	@Inject
	QueryHelper queryHelper;

	@Inject
	SharedPreferences prefs;

	public FcmHelper(QueryHelper qh, SharedPreferences sp) {
		queryHelper = qh;
		prefs = sp;
	}

	public Observable<String> ensureRegistered(final Context c) {

		return Observable.defer(() -> {
			if (checkPlayServices(c)) {
				String fcmToken = getFcmToken();
				GesicaMobileLogger.i(GesicaMobileLogger.Contexte._0005, FcmHelper.class, "ensureRegistered", "FcmToken : " + fcmToken);
				return saveFcmToken(fcmToken);
			} else {
				GesicaMobileLogger.w(GesicaMobileLogger.Contexte._0005, FcmHelper.class, "ensureRegistered", "No GooglePlayServices");
				// Emits null instead of an error, so subscribers must handle a null token.
				return Observable.<String>just(null);
			}
		});
	}

	private boolean checkPlayServices(Context c)
	{
		final GoogleApiAvailability googleAPI;
		int result;

		googleAPI = GoogleApiAvailability.getInstance();
		result=googleAPI.isGooglePlayServicesAvailable(c);
		return result == ConnectionResult.SUCCESS;
	}

	public String getFcmToken()
	{
		final User user = queryHelper.getUser();
		String fcmToken = user.getFcmToken();
		if(TextUtils.isEmpty(fcmToken))
		{
			// Only asked when the stored token is empty; a stored token is reused as is.
			fcmToken = FirebaseInstanceId.getInstance().getToken();
		}
		return fcmToken;
	}

	public Observable<String> saveFcmToken(String fcmToken)
	{
		return Observable.defer(() -> {
			try
			{
				final User user = queryHelper.getUser();
				user.setFcmToken(fcmToken);

				queryHelper.saveUser(user);

				GesicaMobileMonitor.update("fcmToken", fcmToken);

				prefs.edit().putInt("appVersionCode", BuildConfig.VERSION_CODE).apply();
				return Observable.just(fcmToken);
			}
			catch (Exception e)
			{
				// Any failure while saving also ends as a single null item rather than an error.
				return Observable.just(null);
			}
		});
	}

}
