/*
 * A horizontally scrolling row of tab titles kept in step with a ViewPager, where each tab shows
 * an icon for its page's sync state. setViewPager clears the strip, installs an internal page
 * listener on the pager and builds one tab per page, from a custom layout or a default TextView.
 * That listener moves the strip's indicator and scrolls this view so the active tab stays near the
 * left edge. It then passes every event on to the listener given by setOnPageChangeListener. Tab
 * clicks work the other way and select the matching pager page. setCustomTabView only affects tabs
 * built by a later setViewPager call.
 */
package com.ixvono.gesicamobile.ui.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.ui.otdetail.intervention.TabView;

public class SlidingTabLayout extends HorizontalScrollView {
    private static final int TAB_VIEW_PADDING_DIPS = 16;

    private final SlidingTabStrip tabStrip;
    /**
     * Gap left of the selected tab after scrolling: 24 dp times density, so 48 px at density 2.
     */
    private final int titleOffset;
    private final Drawable checkDrawable;
    private final Drawable needSyncDrawable;
    private final int tabMinWidth;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener;
    /**
     * Zero means no custom layout, so populateTabStrip builds default TextViews.
     */
    private int tabViewLayoutId;
    private int tabViewTextViewId;

    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final Resources resources = getContext().getResources();

        setHorizontalScrollBarEnabled(false);
        // Lets the strip stretch to the full width when the tabs together are narrower than this
        // view.
        setFillViewport(true);
        titleOffset = (int) (TITLE_OFFSET_DIPS * resources.getDisplayMetrics().density);
        checkDrawable = resources.getDrawable(R.drawable.ic_check);
        needSyncDrawable = resources.getDrawable(R.drawable.ic_need);

        tabMinWidth = getResources().getDimensionPixelSize(R.dimen.tab_minwidth);
        tabStrip = new SlidingTabStrip(context);
        // The strip is the only child, so scrolling this view moves the whole row of tabs.
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setDividerColors(int... colors) {
        tabStrip.setDividerColors(colors);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPagerPageChangeListener = listener;
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setViewPager(Intervention inter, ViewPager viewPager, SparseArray<TabView.Page> pages) {
        // Clearing first means calling this again rebuilds the tabs instead of adding to them;
        // with a null pager the strip stays empty.
        tabStrip.removeAllViews();

        this.viewPager = viewPager;
        if (viewPager != null) {
            // Replaces any listener already on the pager, so outside code receives page events
            // only through setOnPageChangeListener.
            viewPager.setOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip(inter, pages);
        }
    }

    protected TextView createDefaultTabView(Context context) {
        TextView textView = new AppCompatTextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setMinimumWidth(tabMinWidth);
        textView.setSingleLine();
        textView.setBackgroundResource(R.drawable.item_selector);

        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    @TargetApi(14)
    private void setAllCaps(TextView textView) {
        textView.setAllCaps(true);
    }

    private void populateTabStrip(Intervention inter, SparseArray<TabView.Page> pages) {
        final TabClickListener tabClickListener = new TabClickListener();

        for (int i = 0; i < pages.size(); i++) {
            View tabView = null;
            TextView tabTitleView = null;

            // Inflated without attaching; the tab is added to the strip at the end of the loop.
            if (tabViewLayoutId != 0) {
                // If there is a custom _layout let's use that
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(tabViewTextViewId);
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            // Used when the custom layout has no view with the text id but its root is a TextView,
            // or when the default view was built.
            if (tabTitleView == null && tabView instanceof TextView) {
                tabTitleView = (TextView) tabView;
            }

            TabView.Page page = pages.get(i);
            tabTitleView.setText(page.getTitle());
            // The intervention's sync state for the page's form type picks the tab icon.
            setTabStatus(inter.getSyncStates().get(page.getFormType()), tabTitleView);

            tabView.setOnClickListener(tabClickListener);

            tabStrip.addView(tabView);
        }
    }

    public void setTabStatus(int state, int tabPosition) {
        // The cast means this only works when each tab is itself a TextView.
        TextView tabView = (TextView) tabStrip.getChildAt(tabPosition);
        setTabStatus(state, tabView);
    }

    void setTabStatus(int state, TextView tabView) {
        // State 1 shows the need-sync icon on the left, 2 shows the check icon, and any other
        // value removes the icons; the intrinsic-bounds call gives each drawable its natural size.
        switch (state) {
            default:
                tabView.setCompoundDrawables(null, null, null, null);
                break;

            case 1:
                tabView.setCompoundDrawablesWithIntrinsicBounds(needSyncDrawable, null, null, null);
                break;

            case 2:
                tabView.setCompoundDrawablesWithIntrinsicBounds(checkDrawable, null, null, null);
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            // Restores the scroll position for the current page when the view is attached again.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // With a tab whose left edge is at 300 px and a 48 px titleOffset, the row scrolls to
            // 252; the first tab at offset 0 scrolls to its own left edge with no gap taken off.
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= titleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private class TabClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                // Matches the clicked view by identity to find its page index.
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Last reported scroll state, read by onPageSelected.
         */
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }

            tabStrip.onViewPagerPageChanged(position, positionOffset);

            View selectedChild = tabStrip.getChildAt(position);
            // Fraction of the swipe times the tab width, so halfway across a 200 px tab adds 100
            // px.
            int extraOffset = (selectedChild != null)
                    ? (int) (positionOffset * selectedChild.getWidth())
                    : 0;
            scrollToTab(position, extraOffset);

            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;

            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // While the pager is dragging or settling, onPageScrolled already moves the indicator
            // and scroll, so they are updated here only when the pager is idle.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);

                scrollToTab(position, 0);
            }
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }
}
