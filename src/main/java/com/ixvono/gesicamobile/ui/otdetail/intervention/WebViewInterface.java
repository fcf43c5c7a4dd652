package com.ixvono.gesicamobile.ui.otdetail.intervention;

/**
 * Object a web tab exposes to its page's JavaScript (as "Android"). Subclasses add the
 * {@code @JavascriptInterface} methods the page may call.
 */
public class WebViewInterface {
}
