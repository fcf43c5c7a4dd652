/*
 * Backs a signature screen: on attach it shows agreementNeededText only for a field named SCD,
 * fades signInfos out on onSignTouch and back in on erase, and finishes the activity either
 * canceled or OK with the drawn signature.
 */
package com.ixvono.gesicamobile.ui.otdetail.signature

import android.app.Activity
import android.view.View
import com.ixvono.gesicamobile.R
import com.ixvono.gesicamobile.ui.common.Presenter
import com.ixvono.gesicamobile.util.AnimationUtil
import javax.inject.Inject

class SignPresenter : Presenter<SignView>() {
    @Inject
    lateinit var animationUtil: AnimationUtil

    override fun takeView(v: SignView) {
        super.takeView(v)
        v.postDelayed({ v.signInfos.requestLayout() }, 100)

        // The !! throws unless the activity was opened with extras that hold a field.
        val field = v.activity.extras?.field!!
        if (field.name != "SCD") {
            v.agreementNeededText.visibility = View.GONE
        } else {
            v.agreementNeededText.visibility = View.VISIBLE
        }
    }

    fun cancel() {
        view?.let {
            val activity = it.activity
            activity.setResult(Activity.RESULT_CANCELED, null)
            activity.finish()
        }
    }

    fun onSignTouch(): Boolean {
        view?.let { animationUtil.fadeOut(it.signInfos) }
        // False reports the touch as unhandled, leaving it to other handlers.
        return false
    }

    fun erase() {
        view?.let {
            it.signDrawer.erase()
            animationUtil.fadeIn(it.signInfos)
        }
    }

    fun submit() {
        view?.let {
            val activity = it.activity
            val signature = it.signDrawer.getSignature()
            // With no signature a message asks the user to sign, and this return exits submit
            // itself, since let is inline, leaving the activity open.
            if (signature == null) {
                it.activity.showMessage(R.string.please_sign)
                return
            }
            val intent = activity.extras!!.toIntent()
            intent.putExtra("signature", signature)
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }
}
