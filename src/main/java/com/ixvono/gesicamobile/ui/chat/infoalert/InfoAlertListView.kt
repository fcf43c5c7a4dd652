/*
 * Hosts the alert list and ties the presenter to this view's lifecycle. It is injected when built,
 * hands itself to the presenter once inflated, and releases the presenter on detach.
 */
package com.ixvono.gesicamobile.ui.chat.infoalert

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView
import android.widget.RelativeLayout

import com.ixvono.gesicamobile.R
import com.ixvono.gesicamobile.ui.MainActivity
import com.ixvono.gesicamobile.ui.common.ActivityProvider

import javax.inject.Inject

class InfoAlertListView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), ActivityProvider {
    @Inject
    lateinit var mListPresenter: InfoAlertListPresenter

    lateinit var listView: ListView

    init {
        // Injection runs in init so mListPresenter is set before onFinishInflate uses it.
        activity.component.inject(this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // listView must be assigned before takeView, because the presenter reads it.
        listView = findViewById(R.id.infoalert_list_view)

        mListPresenter.takeView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mListPresenter.dropView()
    }

    /**
     * The cast fails unless the context is a MainActivity itself.
     */
    override fun getActivity(): MainActivity
        = context as MainActivity

}
