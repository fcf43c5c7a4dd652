/*
 * Shows the planning screen: a ViewPager with a tab indicator and two pull-to-refresh layouts,
 * wired to a PlanningPresenter. The presenter is injected in the constructor, before inflation
 * finishes, so onFinishInflate can bind refresh to presenter.sync and hand the view over with
 * takeView. onDetachedFromWindow releases it with dropView.
 */
package com.ixvono.gesicamobile.ui.planning;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.common.ActivityProvider;
import com.google.android.material.tabs.TabLayout;

import javax.inject.Inject;

public class PlanningView extends FrameLayout implements ActivityProvider {

    @Inject
    PlanningPresenter presenter;

    public ViewPager viewPager;
    public TabLayout indicator;
    public SwipeRefreshLayout swipeRefresh;
    public SwipeRefreshLayout swipeRefreshEmpty;

    public PlanningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Needs a MainActivity as the context; getActivity casts it, so any other context throws
        // ClassCastException here.
        getActivity().getComponent().inject(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewPager = (ViewPager) findViewById(R.id.viewPager_interventions);
        indicator = (TabLayout) findViewById(R.id.indicator);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        setupSwipeRefresh(swipeRefresh);
        swipeRefreshEmpty = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_empty);
        setupSwipeRefresh(swipeRefreshEmpty);

        // Pull-to-refresh only while the pager is at rest, so horizontal swipes aren't taken as refresh
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Example: while a page is dragged 120 pixels the offset is nonzero and refresh is
                // off; at 0 it is back on.
                swipeRefresh.setEnabled(positionOffsetPixels == 0);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any scroll state change turns refresh back on. Only swipeRefresh is toggled;
                // swipeRefreshEmpty is never disabled by the pager.
                swipeRefresh.setEnabled(true);
            }
        });

        presenter.takeView(this);
    }

    private void setupSwipeRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(R.color.accent);
        // Both layouts start the same presenter.sync.
        swipeRefreshLayout.setOnRefreshListener(presenter::sync);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.dropView();
    }

    @Override
    public MainActivity getActivity() {
        return (MainActivity) getContext();
    }
}
