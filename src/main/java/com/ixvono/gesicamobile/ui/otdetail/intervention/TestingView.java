/*
 * Web tab showing the testing pages of the current intervention. On becoming visible it reopens
 * the testing URL saved on the intervention, or fetches the server endpoint and loads the testing
 * page with the user's IMEI and OT id; each loaded page under that endpoint path is saved back to
 * the intervention.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention;

import android.content.Context;
import android.util.AttributeSet;

import androidx.collection.ArrayMap;

import com.ixvono.gesicamobile.data.remote.net.NetHelper;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TestingView extends WebTabView {
    private static final String ORCHESTRA_ENDPOINT = "/TRAV_PIDI_interv_essais.php";
    public static final String ABOUT_BLANK = "about:blank";

    public TestingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onUserVisible(int action) {
        super.onUserVisible(action);

        if (intervention == null) {
            return;
        }

        // ACTION_NONE with a saved URL restores the previous page; ACTION_SHOW_TEST_LIST always
        // builds a fresh URL.
        if (action == TabItem.ACTION_NONE && intervention.getLastTestUrl() != null) {
            webview.loadUrl(intervention.getLastTestUrl());
            return;
        }

        final Map<String, String> args = new ArrayMap<>();
        args.put("imei", queryHelper.getUser().getImei());
        args.put("idOT", String.valueOf(intervention.getOtId()));

        if (action == TabItem.ACTION_SHOW_TEST_LIST) {
            args.put("action", "request");
            args.put("service", "0");
        }// If action is ACTION_NONE simply display the active testing page


        // The endpoint is fetched on the io scheduler and the URL loaded on the main thread, as
        // WebView calls require; a failure is only printed.
        networker.getEndpoint()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(endpoint -> {
                    String url = endpoint.pathWithProto() + ORCHESTRA_ENDPOINT + NetHelper.generateQueryString(args);
                    webview.loadUrl(url);
                }, Throwable::printStackTrace);
    }

    @Override
    protected void onPageFinished(String url) {
        // Other pages are skipped, so browsing elsewhere never replaces the saved testing URL; a
        // failed database update is printed and ignored.
        if (url != null && url.contains(ORCHESTRA_ENDPOINT)) {
            try {
                intervention.setLastTestUrl(url);
                queryHelper.interventionDao.update(intervention);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A blank page replaces the current one once the view leaves the window.
        webview.loadUrl(ABOUT_BLANK);
    }
}
