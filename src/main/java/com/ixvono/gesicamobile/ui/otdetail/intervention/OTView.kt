/*
 * Shows an intervention's OT sections as expandable groups in a list and handles the tab's menu
 * actions for calling the client and navigating to an address. After inflation the view injects
 * itself, gives itself to OtPresenter and asks it to populate from the activity container's
 * current intervention. The presenter then calls setAdapter back with the built adapter. A
 * navigate click emits into navigateTrigger, passes the coarse-location permission step and then
 * opens NavigateDialog on the main thread. Detaching completes that subject.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention

import android.Manifest
import android.content.Context
import android.util.AttributeSet
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvono.gesicamobile.R
import com.ixvono.gesicamobile.ui.MainActivity
import com.ixvono.gesicamobile.ui.base.AbsActivity
import com.ixvono.gesicamobile.ui.common.ActivityProvider
import com.ixvono.gesicamobile.ui.common.dialog.CallDialog
import com.ixvono.gesicamobile.ui.common.dialog.NavigateDialog
import com.ixvono.gesicamobile.ui.common.view.ExpandableItemAnimator
import com.ixvono.gesicamobile.util.AndroidUtils
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.PublishSubject

class OTView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), ActivityProvider, TabItem {
    /**
     * Carries one item per navigate request. It is subscribed only when an intervention exists at
     * inflation time; otherwise emissions reach nothing.
     */
    private val navigateTrigger = PublishSubject.create<Any>()
    /**
     * Filled by the component injection in onFinishInflate, so it cannot be used before that.
     */
    lateinit var presenter: OtPresenter

    init {
        // Puts the expandable-list layout inside this view so that recyclerView can be found
        // later.
        ViewGroup.inflate(getContext(), R.layout.recyclerview_expandable, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Injection must run before takeView, because takeView reads the presenter field.
        getActivity().component.inject(this)
        presenter.takeView(this)

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.setLayoutManager(LinearLayoutManager(recyclerView.context))
        recyclerView.setItemAnimator(ExpandableItemAnimator())

        val container = activity.getContainer()
        val intervention = container.getIntervention()
        // With no intervention, the list stays empty and navigation is never wired.
        if (intervention != null) {
            presenter.populate(intervention)

            // Permission for navigation
            navigateTrigger
                .compose(activity.permissions().ensure(Manifest.permission.ACCESS_COARSE_LOCATION))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    NavigateDialog(this.activity, intervention)
                }
        }
    }

    fun setAdapter(concatAdapter: ConcatAdapter) {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = concatAdapter
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Completing the subject ends the permission-and-dialog chain so that it does not outlive
        // the view.
        navigateTrigger.onCompleted()
    }

    override fun getActivity(): MainActivity {
        // Throws ClassCastException if the view is hosted by anything other than MainActivity.
        return getContext() as MainActivity
    }

    override fun getMenuId(): Int {
        return R.menu.ot
    }

    override fun menuClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.contactClient -> {
                contactClient()
                return true
            }
            R.id.navigate -> {
                navigate()
                return true
            }
        }
        // Unhandled items return false so the caller can pass them on.
        return false
    }

    override fun onMenuInflated(menu: Menu) {}

    private fun contactClient() {
        val container = activity.getContainer()
        val intervention = container.getIntervention()
        if (intervention != null) {
            val activityCtx: AbsActivity = activity
            // Devices without telephony get a message instead of the call dialog.
            if (!AndroidUtils.hasPhoneCapabilities(activityCtx)) {
                activityCtx.showMessage(R.string.not_a_phone)
            } else {
                val call = CallDialog(activityCtx)
                call.show(intervention)
            }
        }
    }

    private fun navigate() {
        val container = activity.getContainer()
        val intervention = container.getIntervention()
        if (intervention != null) {
            // Navigation needs at least one address; a null or empty list shows no_address
            // instead.
            if (intervention.addresses != null && !intervention.addresses!!.isEmpty()) {
                navigateTrigger.onNext(null)
            } else {
                getActivity().showMessage(R.string.no_address)
            }
        }
    }

    fun getOtColapsePreference(): Boolean {
        // Reads the stored geoloc flag and falls back to false when it is absent; the presenter
        // uses it to choose whether groups start expanded.
        return activity.getSharedPreferences("MyPrefsGesicaTelecom", Context.MODE_PRIVATE).getBoolean("geoloc", false)
    }

    override fun onUserVisible(gravity: Int) {}

    override fun onUserHide() {}
}
