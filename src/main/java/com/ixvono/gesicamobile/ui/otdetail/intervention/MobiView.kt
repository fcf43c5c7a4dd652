/*
 * Web tab that fetches page settings (URL and parameters) for the current intervention, loads that
 * page and injects a JavaScript loader after every page finish. Becoming visible calls loadPage,
 * which fetches only while mobiInfo is still unset. The USER and PASSWORD parameters are copied
 * into login and password, which the JavaScript interface hands to the page. Arguments from
 * setArgs can replace the fetched URL. Hiding the view (GONE) sends a lireActesMobi request for
 * the OT, and detaching calls the page's gesica_disconnect. The back key reloads the base URL
 * instead of walking the web history.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog

import com.ixvono.gesicamobile.R
import com.ixvono.gesicamobile.data.model.event.RxBus
import com.ixvono.gesicamobile.data.model.event.ShowPreviousTabEvent
import com.ixvono.gesicamobile.data.remote.net.AlfredServiceProvider
import com.ixvono.gesicamobile.data.remote.request.LireActesMobiRequest
import com.ixvono.gesicamobile.data.remote.response.MobiInfo
import com.ixvono.gesicamobile.ui.MainActivity
import com.ixvono.gesicamobile.ui.base.AbsActivity
import com.ixvono.gesicamobile.util.AndroidUtils
import com.ixvono.gesicamobile.util.RxUtils

import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime

/**
 * onUserVisible recharge la page
 */
class MobiView(context: Context, attrs: AttributeSet) : WebTabView(context, attrs) {

    companion object {
        /**
         * Built once when the companion is initialised, from the value AlfredServiceProvider.URL()
         * returns at that moment.
         */
        private val SCRIPT_URL = "${AlfredServiceProvider.URL()}/piditools/js"

        const val MAX_MINUTES = 15
        const val MAX_MINUTES_ARRIVAL = 30
        const val MAX_METERS = 200
    }

    lateinit var mobiInfo: MobiInfo
    lateinit var login: String
    lateinit var password: String
    var moduleName: String? = null
    var customJs: String? = null

    private var synapsMobiUrl: String? = null

    override fun onUserVisible(userVisible: Int) {
        super.onUserVisible(userVisible)
        loadPage(userVisible)
    }

    private fun displayOrAction(minutes: Long, meters: Float, isDepBureau: Boolean, userVisible: Int) {
        if (minutes == 0L && meters == 0f) loadPage(userVisible)
        else {
            var msg = "La déclaration de votre ${if (isDepBureau) "départ" else "arrivée"} sur site ne sera possible que dans:\n"

            if (minutes != 0L) msg += "\t\t• $minutes minutes\n"
            if (meters != 0f) msg = "$msg\t\t• %.0f mètres".format(meters)

            displayDialogForDad(msg)
        }
    }

    private fun loadPage(userVisible: Int) {
        // After one successful fetch, later visibility changes do not reload. A response with an
        // error is filtered out and leaves mobiInfo unset, so the next visibility change tries
        // again.
        if (!::mobiInfo.isInitialized) load(userVisible)
    }

    private fun minutesBetween(d1: LocalDateTime, d2: LocalDateTime) =
            Duration.between(d1, d2).toMinutes()

    private fun displayDialogForDad(msg: String) {
        AlertDialog.Builder(context)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.ok) { _, _ ->
                    RxBus.instance().post(ShowPreviousTabEvent())
                }
                .show()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        webview.webViewClient = WebViewClient()
        invokeJsFunc("gesica_disconnect")
    }

    private fun load(action: Int) {
        if (intervention == null) return

        val activity = getActivity<AbsActivity>()
        activity.showProgressBar()

        networker.getMobiInfo(activity, intervention, moduleName)
                .filter {
                    // An error response shows the error layout and is dropped, so the subscribe
                    // block never runs for it.
                    if (!it.hasError()) true
                    else showErrorLayout().run { false }
                }
                .map(RxUtils.extractFromResponse(MobiInfo::class.java))
                .compose(activity.bind())
                .subscribe {
                    mobiInfo = it

                    for (param in mobiInfo.params) {
                        // If a name appears more than once, the last matching parameter wins.
                        if ("USER" == param.name) login = param.value
                        else if ("PASSWORD" == param.name) password = param.value
                    }

                    // The override also changes the page the back key returns to, because that
                    // handler reads mobiInfo.url.
                    synapsMobiUrl?.run { mobiInfo.url = synapsMobiUrl!! }

                    webview.run {
                        // The cache is cleared before every load, so each load fetches the page
                        // fresh.
                        clearCache(true)

                        // action 2: open the RINTERET function for the intervention's ND
                        if (action != 2)
                            loadUrl(mobiInfo.url)
                        else {
                            // The fetched parameters are replaced by FUNCTION and ND only, and
                            // generateUrl builds the address from them. mobiInfo.url is left
                            // untouched, so the back key still returns to the base page.
                            mobiInfo.params.clear()
                            mobiInfo.params.add(MobiInfo.Param("FUNCTION", "RINTERET"))
                            mobiInfo.params.add(MobiInfo.Param("ND", intervention.nd))
                            loadUrl(mobiInfo.generateUrl())
                        }
                    }
                }
    }

    override fun setArgs(args: Bundle?) {
        // A null bundle clears both values.
        moduleName = args?.getString("moduleName")
        synapsMobiUrl = args?.getString("synapsMobiUrl")
    }

    override fun onPageFinished(url: String) {
        if (customJs == null) {
            // The raw loader is a format string whose placeholder receives SCRIPT_URL. A read or
            // format failure stores an empty string, which is cached and never retried.
            customJs = try {
                String.format(AndroidUtils.getRawResourceContent(resources, R.raw.jsloader), SCRIPT_URL)
            } catch (t: Throwable) {
                ""
            }
        }

        // Runs after every finished page, including in-page navigations, so the loader is injected
        // again each time.
        webview.loadUrl("javascript:$customJs")
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)

        // Only GONE triggers this, not INVISIBLE. The response is ignored and errors are only
        // printed.
        if (visibility == View.GONE && intervention != null) {
            networker.lireActesMobi(getActivity<MainActivity>(), LireActesMobiRequest().apply { idOt = intervention.otId })
                    .filter(RxUtils.skipResponseV5Error(getActivity()))
                    .compose(getActivity<AbsActivity>().bind())
                    .doOnError { it.printStackTrace() }
                    .subscribe()
        }
    }

    override fun getWebChromeInterface() = object : WebViewInterface() {
        // The counter belongs to this interface object, not to the view.
        var showCount = 0

        @JavascriptInterface
        fun getLogin() = login

        @JavascriptInterface
        fun getPassword() = password

        @JavascriptInterface
        fun getPhoneNumber() = queryHelper.user.phoneNumber

        @JavascriptInterface
        fun isFirstShow() = (++showCount <= 2)
    }

    override fun dispatchKeyEventPreIme(event: KeyEvent): Boolean {
        // The event is consumed only when the web history can go back. The view then reloads
        // mobiInfo.url, while a back press with no history falls through to normal handling.
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.loadUrl(mobiInfo.url)
            return true
        }

        return super.dispatchKeyEventPreIme(event)
    }
}
