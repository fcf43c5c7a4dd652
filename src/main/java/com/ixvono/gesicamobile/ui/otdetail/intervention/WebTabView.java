package com.ixvono.gesicamobile.ui.otdetail.intervention;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.base.AbsActivity;

import javax.inject.Inject;

/**
 * Tab showing a web page of the current intervention (Tests, Mobi). The layout holds a WebView
 * {@code webview} and the view {@code error_layout} shown when the page can't be loaded.
 * getActivity is generic (callers pick the activity type), so this view is no ActivityProvider.
 */
public class WebTabView extends FrameLayout implements TabItem {
    static final String JS_INTERFACE_NAME = "Android";

    @Inject
    protected QueryHelper queryHelper;
    @Inject
    protected ConnectivityManager connectivityManager;
    @Inject
    protected Networker networker;
    @Inject
    protected RxBus rxBus;

    /** The container's intervention, read each time the tab is shown; null when there is none. */
    protected Intervention intervention;
    protected WebView webview;
    private View errorLayout;

    public WebTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getActivity().getComponent().inject(this);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        webview = findViewById(R.id.webview);
        errorLayout = findViewById(R.id.error_layout);

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.addJavascriptInterface(getWebChromeInterface(), JS_INTERFACE_NAME);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                webview.setVisibility(VISIBLE);
                errorLayout.setVisibility(GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                getActivity().hideProgressBar();
                WebTabView.this.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    showErrorLayout();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <T extends AbsActivity> T getActivity() {
        return (T) getContext();
    }

    /**
     * The object registered as the page's JavaScript interface.
     */
    protected WebViewInterface getWebChromeInterface() {
        return new WebViewInterface();
    }

    /**
     * Called once a page has loaded.
     */
    protected void onPageFinished(String url) {
    }

    /**
     * Replaces the page by the error view.
     */
    public void showErrorLayout() {
        getActivity().hideProgressBar();
        webview.setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);
    }

    /**
     * Calls a global function of the page, without arguments.
     */
    public void invokeJsFunc(String name) {
        webview.loadUrl("javascript:" + name + "()");
    }

    @Override
    public int getMenuId() {
        return 0;
    }

    @Override
    public void onMenuInflated(Menu menu) {
    }

    @Override
    public boolean menuClick(MenuItem item) {
        return false;
    }

    @Override
    public void onUserVisible(int action) {
        intervention = this.<MainActivity>getActivity().getContainer().getIntervention(true);
    }

    @Override
    public void onUserHide() {
    }
}
