/*
 * Splash screen that locks orientation, shows a version label, injects its dependencies and then
 * asks for the critical permissions before moving on. If they are granted, it reads the stored
 * user, runs the network init on an IO thread, and opens MainActivity once that call ends, whether
 * it succeeded or failed. If they are denied, an indefinite snackbar offers either to ask again or
 * to open the app's settings page. On return from settings, onResume asks again. The permission
 * request and the network call are both held in one CompositeSubscription, which is cleared in
 * onDestroy.
 */
package com.ixvono.gesicamobile.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.ixvono.gesicamobile.App
import com.ixvono.gesicamobile.R
import com.ixvono.gesicamobile.data.local.db.QueryHelper
import com.ixvono.gesicamobile.data.remote.net.Networker
import com.ixvono.gesicamobile.ui.common.view.CustomSnackbar
import com.ixvono.gesicamobile.util.AndroidUtils
import com.ixvono.gesicamobile.util.OrientationUtil
import com.ixvono.gesicamobile.util.PermissionChecker
import com.ixvono.gesicamobile.util.permissions.RxPermissions
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class SplashActivity : Activity() {

    @Inject
    lateinit var queryHelper: QueryHelper
    @Inject
    lateinit var networker: Networker
    private val subs = CompositeSubscription()

    /**
     * Set when the settings page is opened, so that the next onResume asks for the permissions
     * once more.
     */
    internal var appDetailsStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        OrientationUtil.lock(this)
        setContentView(R.layout.splash_act)
        findViewById<TextView>(R.id.version).text = "v5.77.3"
        // Injection has to come before askPermissions, because onPermissionResult uses queryHelper
        // and networker.
        App.get(this).component.inject(this)
        askPermissions()
    }

    internal fun askPermissions(): Unit = subs.add(RxPermissions(this)
            .request(*PermissionChecker.getCriticalPermissions())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { granted -> onPermissionResult(granted) })

    override fun onDestroy() {
        super.onDestroy()
        subs.clear()
    }

    override fun onResume() {
        super.onResume()
        if (appDetailsStarted) {
            // The flag is cleared first, so later resumes do not ask again.
            appDetailsStarted = false
            askPermissions()
        }
    }

    private fun onPermissionResult(granted: Boolean) = when {
        granted -> {
            val user = queryHelper.user
            subs.add(networker
                    .init(user.license, user.imei)
                    .subscribeOn(Schedulers.io())
                    .doAfterTerminate { startMainActivity() }
                    .subscribe({}) {})
        }

        else -> RxPermissions(this)
                .shouldShowRequestPermissionRationale(this,
                        *PermissionChecker.getCriticalPermissions())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { shouldShowRationale ->
                    // LENGTH_INDEFINITE: shown until dismissed
                    val snackbar = CustomSnackbar.make(findViewById<ViewGroup>(android.R.id.content), CustomSnackbar.LENGTH_INDEFINITE)
                    snackbar.setText(R.string.permission_required).setStyle(CustomSnackbar.Style.ALERT)
                    // False means the system will not prompt again, so the permissions can only be
                    // granted from settings.
                    if (shouldShowRationale!!) {
                        snackbar.setActionText(R.string.reask)
                        snackbar.setOnClickListener { askPermissions() }
                    } else {
                        snackbar.setActionText(R.string.settings)
                        snackbar.setOnClickListener {
                            AndroidUtils.startAppDetailsActivity(this)
                            appDetailsStarted = true
                        }
                    }
                    snackbar.show()
                }
    }

    private fun startMainActivity() {
        OrientationUtil.unlock(this)
        startActivity(Intent(this, MainActivity::class.java))
        // finish keeps the splash out of the back stack, and the transition call that follows
        // replaces the default animation with a fade.
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }
}
