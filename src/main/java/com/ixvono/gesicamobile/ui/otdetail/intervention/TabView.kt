/*
 * Shows one intervention as a set of swipeable form tabs, builds the tab list from the
 * intervention's forms, and sends bus events on to the right tab. onFinishInflate subscribes to
 * the bus, loads the intervention from the activity container and then calls populate. populate
 * fills pages, keyed by pager index, and tabPositions, which maps form type to pager index, and
 * then installs the adapter. When a new page becomes primary, the adapter saves the form being
 * left and hands the pending currentAction and currentArgs to the new TabItem. It also rebuilds
 * the sub-toolbar menu; detaching stops the DAD timer and ends the subscriptions.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ixvono.gesicamobile.Constants
import com.ixvono.gesicamobile.R
import com.ixvono.gesicamobile.data.local.db.QueryHelper
import com.ixvono.gesicamobile.data.local.db.model.Intervention
import com.ixvono.gesicamobile.data.model.event.DadEvent
import com.ixvono.gesicamobile.data.model.event.RxBus
import com.ixvono.gesicamobile.data.model.event.ShowPreviousTabEvent
import com.ixvono.gesicamobile.data.model.event.ShowTabEvent
import com.ixvono.gesicamobile.data.model.event.SyncTabEvent
import com.ixvono.gesicamobile.data.model.form.FormContext
import com.ixvono.gesicamobile.data.remote.net.Networker
import com.ixvono.gesicamobile.ui.MainActivity
import com.ixvono.gesicamobile.ui.common.ActivityProvider
import com.ixvono.gesicamobile.ui.common.Container
import com.ixvono.gesicamobile.ui.common.view.SlidingTabLayout
import com.ixvono.gesicamobile.util.Timer
import com.ixvono.gesicamobile.util.ViewPagerFixer
import javax.inject.Inject

class TabView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs),
  ActivityProvider, Constants {

  @Inject lateinit var networker: Networker
  @Inject lateinit var rxBus: RxBus
  @Inject lateinit var queryHelper: QueryHelper

  /**
   * Indexed by form type and holding the pager index of that form's tab; forms that get no tab
   * keep the default 0, which is the OT position.
   */
  private val tabPositions = IntArray(Constants.FORMS.size)
  val pages = SparseArray<Page>()

  private lateinit var intervention: Intervention
  /**
   * currentArgs and currentAction are one-shot values set by onShowTabEvent and consumed by
   * setPrimaryItem when the next page becomes primary.
   */
  var currentArgs: Bundle? = null
  var currentAction: Int = TabItem.ACTION_NONE
  var lastItem: TabItem? = null
    private set
  private var currentTab = -1
  private var previousTab = -1

  var timerDADHelper: TimerDADHelper? = null

  /**
   * Runs once populate has finished and whenever scrolling settles, so a swipe from tab 0 to tab 2
   * leaves previousTab 0 and currentTab 2.
   */
  private fun updateCurrentTab() {
    previousTab = currentTab
    currentTab = findViewById<ViewPagerFixer>(R.id.viewPager).currentItem
  }

  init {
    // Injection runs in the constructor, so networker, rxBus and queryHelper are usable in
    // onFinishInflate; getActivity requires the view to be inflated with a MainActivity context.
    activity.component.inject(this)
  }

  override fun onFinishInflate() {
    super.onFinishInflate()

    // Subscriptions are keyed by this view so that onDetachedFromWindow can drop them all with one
    // unsubscribe call.
    rxBus.subscribe(this, SyncTabEvent::class.java) { this.onSyncTabEvent(it) }
    rxBus.subscribe(this, ShowPreviousTabEvent::class.java) { this.onShowPreviousTabEvent() }
    rxBus.subscribe(this, ShowTabEvent::class.java) { this.onShowTabEvent(it) }
    rxBus.subscribe(this, DadEvent::class.java) { this.onDadEvent(it) }

    findViewById<SlidingTabLayout>(R.id.pagerIndicator).setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
      override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
          activity.hideProgressBar()
          updateCurrentTab()
        } else {
          activity.showProgressBar()
          if (!TextUtils.isEmpty(intervention.cim) && !intervention.tabs.contains(Constants.FORMS[Constants.MOBI])) {
          }
        }
      }
    })

    // Must come before populate, which reads intervention.tabs; the scroll listener above only
    // reads intervention once a scroll starts.
    intervention = activity.container.getIntervention(true)

    // A DAD entry in the etiquette map is what turns on the timer text in ot_info.
    if (intervention.etiquetteMap["DAD"] != null) {
      timerDADHelper = TimerDADHelper(context, intervention)
      timerDADHelper!!.startDisplay(findViewById<TextView>(R.id.ot_info))
    }

    val statusView = findViewById<InterventionStatusView>(R.id.intervention_status)
    // The safe call allows layouts that have no intervention_status view.
    statusView?.setSyncStates(intervention.syncStates)

    populate()
    updateCurrentTab()

    // Selon l'écran courant, ouvrir directement le second onglet
    val container = activity.container
    if (container.currentScreen == Container.SCREEN_INTERVENTION_AFFINAGE) {
      // Posted with a 200 ms delay, so it runs after this inflation pass instead of during it.
      postDelayed({ findViewById<ViewPagerFixer>(R.id.viewPager).setCurrentItem(1, true) }, 200)
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Stops the timer, drops every bus subscription of this view and tells the visible tab it is
    // hidden.
    if (timerDADHelper != null) timerDADHelper!!.stop()
    rxBus.unsubscribe(this)
    if (lastItem != null) {
      lastItem!!.setOnUserHide()
    }
  }

  /**
   * pages stores each Page under its pager index; formType is the index into Constants.FORMS that
   * tabPositions and ShowTabEvent use.
   */
  inner class Page(val formType: Int, @param:LayoutRes val layoutId: Int) {
    val title: String = FormContext.getFormLabel(context, formType)
  }

  /**
   * Tab order is fixed: OT, TC, Synapsis, DIFI, CVD, CRF, CRE, CRIC, CRI, Tirage, Mobi,
   * Attachements. OT and Tirage are always added. For example, with tabs holding only FORMS[TC] and
   * FORMS[PJ], the order is OT 0, TC 1, Tirage 2, Attachements 3, and tabPositions[PJ] is 3.
   */
  private fun populate() {
    queryHelper.setFlags(intervention)
    val items = intervention.tabs
    var count = 0

    /* Indiquer toujours l'onglet OT comme premier onglet */
    var t = Constants.OT
    tabPositions[t] = count
    pages.append(count, Page(t, R.layout.ot))
    count++

    /* TC */
    if (items.contains(Constants.FORMS[Constants.TC])) {
      t = Constants.TC
      tabPositions[t] = count
      pages.append(count, Page(t, R.layout.tc))
      count++
    }

    /* Synapsis */
    if (items.contains(Constants.FORMS[Constants.SYNAPS])) {
      t = Constants.SYNAPS
      tabPositions[t] = count
      pages.append(count, Page(t, R.layout.page_synaps))
      count++
    }

    /* DIFI */
    if (items.contains(Constants.FORMS[Constants.DIFI])) {
      t = Constants.DIFI
      tabPositions[t] = count
      pages.append(count, Page(t, R.layout.difi))
      count++
    }

    /* CVD */
    if (items.contains(Constants.FORMS[Constants.CVD])) {
      t = Constants.CVD
      tabPositions[t] = count
      pages.append(count, Page(t, R.layout.cvd))
      count++
    }

    /* CRF */
    if (items.contains(Constants.FORMS[Constants.CRF])) {
      t = Constants.CRF
      tabPositions[t] = count
      pages.append(count, Page(t, R.layout.crf))
      count++
    }

    /* CRE */
    if (items.contains(Constants.FORMS[Constants.CRE])) {
      t = Constants.CRE
      tabPositions[t] = count
      pages.append(count, Page(t, R.layout.cre))
      count++
    }

    /* CRIC */
    if (items.contains(Constants.FORMS[Constants.CRIC])) {
      t = Constants.CRIC
      tabPositions[t] = count
      pages.append(count, Page(t, R.layout.cric))
      count++
    }

    /* CRI */
    if (items.contains(Constants.FORMS[Constants.CRI])) {
      t = Constants.CRI
      tabPositions[t] = count
      pages.append(count, Page(t, R.layout.cri))
      count++
    }

    /* Tirage */
    t = Constants.TESTS
    tabPositions[t] = count
    pages.append(count, Page(t, R.layout.testing))
    count++

    /* Mobi */
    if (items.contains(Constants.FORMS[Constants.MOBI])) {
      t = Constants.MOBI
      tabPositions[t] = count
      pages.append(count, Page(t, R.layout.mobi))
      count++
    }

    /* Attachements */
    if (items.contains(Constants.FORMS[Constants.PJ])) {
      t = Constants.PJ
      tabPositions[t] = count
      // PJ is the last tab, so count is not incremented afterwards.
      pages.append(count, Page(t, R.layout.attachment_list))
    }

    val pager = findViewById<ViewPagerFixer>(R.id.viewPager)
    pager.adapter = object : PagerAdapter() {

      override fun getCount(): Int {
        return pages.size()
      }

      override fun instantiateItem(container: ViewGroup, i: Int): Any {
        val p = pages.get(i)
        // The finally block stops the timer even when inflation throws, and the exception is then
        // rethrown to the pager.
        val s = Timer.start("instantiate %s", p.title)
        try {
          val item = RelativeLayout.inflate(context, p.layoutId, null)
          findViewById<ViewPagerFixer>(R.id.viewPager).addView(item)
          return item
        } catch (e: Exception) {
          e.printStackTrace()
          throw e
        } finally {
          Timer.stop(s)
        }
      }

      override fun destroyItem(container: ViewGroup, i: Int, `object`: Any) {
        container.removeView(`object` as View)
      }

      override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)

        // The pager calls setPrimaryItem repeatedly, so the work below runs only when the primary
        // page really changes; a ShowTabEvent for the tab already shown leaves its args pending
        // until the next change.
        if (lastItem !== `object`) {
          // Aucun message ne peux être visible
          activity.feedbackUtil.dismissMessages()

          // The outgoing form is saved before it is hidden and before lastItem is replaced, so its
          // data is saved from the view the user just left.
          saveLastItem()
          if (lastItem != null) {
            lastItem!!.setOnUserHide()
          }
          // Every page layout root has to be a TabItem, or this cast throws.
          lastItem = `object` as TabItem
          lastItem!!.setArgs(currentArgs)
          lastItem!!.setOnUserVisible(currentAction)

          // Resetting here makes the action and args apply only to the tab that was shown in
          // answer to the event.
          currentAction = TabItem.ACTION_NONE
          currentArgs = null

          val container = activity.container

          val toolbar = container.subToolbar
          // The menu is cleared and rebuilt for each tab: the tab's own menu if menuId is not 0,
          // then help unless the activity is in dual pane.
          toolbar.menu.clear()

          val menuId = lastItem!!.menuId
          if (menuId != 0) {
            toolbar.inflateMenu(menuId)
            lastItem!!.onMenuInflated(toolbar.menu)
          }

          if (! activity.isDualPane) {
            toolbar.inflateMenu(R.menu.help)
          }

          toolbar.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(menuItem: MenuItem): Boolean {
              val id = menuItem.itemId
              // The container gets the click first; the current tab sees it only if the container
              // did not consume it.
              var consumed = activity.container.menuClick(id)
              if (! consumed) {
                consumed = lastItem!!.menuClick(menuItem)
              }
              return consumed
            }
          })
        }
      }

      override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
      }
    }

    findViewById<SlidingTabLayout>(R.id.pagerIndicator).setViewPager(intervention, pager, pages)
  }

  /**
   * Only FormView tabs are saved; other TabItem kinds are left as they are.
   */
  fun saveLastItem() {
    if (lastItem is FormView) {
      val item = lastItem as FormView
      item.presenter.saveForm(item)
    }
  }

  override fun getActivity(): MainActivity {
    return context as MainActivity
  }

  private fun onDadEvent(event: DadEvent) {
    // Vérifier l'OT
    if (event.idOt != intervention.otId) {
      return
    }

    //Mettre à jour le TimerDAD
    intervention.dadDepartureDateTime = event.dadDepartureDateTime
    intervention.dadArrivalDateTime = event.dadArrivalDateTime
    if (timerDADHelper!= null) {
      // The old timer is stopped so that it no longer writes to ot_info once the new one starts.
      timerDADHelper!!.stop()
    }
    timerDADHelper = TimerDADHelper(context, intervention)
    timerDADHelper!!.startDisplay(findViewById<TextView>(R.id.ot_info))
  }

  private fun onSyncTabEvent(event: SyncTabEvent) {
    if (event.otId != intervention.otId) {
      // Ce n'est pas pour cette intervention
      return
    }

    // event.tab is a form type, so tabPositions turns it into the pager index that the indicator
    // expects.
    findViewById<SlidingTabLayout>(R.id.pagerIndicator).setTabStatus(event.state, tabPositions[event.tab])
    val statusView = findViewById<InterventionStatusView>(R.id.intervention_status)
    statusView?.setSyncStates(intervention.syncStates)
  }

  private fun onShowTabEvent(event: ShowTabEvent) {
    currentAction = event.action
    currentArgs = event.args
    // Changing the pager item makes the adapter call setPrimaryItem, which delivers the action and
    // args stored just above.
    findViewById<ViewPagerFixer>(R.id.viewPager).currentItem = tabPositions[event.tab]
  }

  private fun onShowPreviousTabEvent() {
    // previousTab is a pager index and is -1 until a second update, so in that case get returns
    // null and nothing happens.
    val page = pages.get(previousTab) ?: return
    // This view's own ShowTabEvent subscription handles the event, and tabPositions turns the form
    // type back into the earlier pager index.
    rxBus.post(ShowTabEvent(page.formType, TabItem.ACTION_NONE))
  }

  /**
   * Returns a form type, not a pager index: FormView gives its own formType, MobiView and
   * TestingView give their constants, and anything else, including no item, gives 0.
   */
  fun getLastItemPosition(): Int {
    when (lastItem) {
      is FormView -> { return (lastItem as FormView).formType
      }
      is MobiView -> { return Constants.MOBI
      }
      is TestingView -> { return Constants.TESTS
      }
      else -> { return 0
      }
    }
  }
}
