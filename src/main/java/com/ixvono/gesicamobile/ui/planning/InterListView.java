package com.ixvono.gesicamobile.ui.planning;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.common.ActivityProvider;
import com.ixvono.gesicamobile.ui.common.view.TeamSeparatorView;

import java.util.Date;

import javax.inject.Inject;

/**
 * Wraps the intervention ListView, its empty view and a floating section header. The header slides
 * up when the next team section reaches it.
 */
public class InterListView extends FrameLayout implements ActivityProvider {

	ListView list;
	View empty;
	TeamSeparatorView section;
	private int sectionHeight;
	private SwipeRefreshLayout swipeRefreshLayout;
	private int viewTop;

	@Inject InterListPresenter presenter;

	/**
	 * Injection runs in the constructor, so the presenter exists before onFinishInflate hands this
	 * view to it. The context must be a MainActivity.
	 */
	public InterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getActivity().getComponent()
				.inject(this);
	}

	@Override protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The grandparent is used only if it is a SwipeRefreshLayout. Otherwise the cast fails,
		// and the field stays null so pull-to-refresh is left alone.
		try {
			swipeRefreshLayout = (SwipeRefreshLayout) getParent().getParent();
		} catch (Exception ignored) {

		}
	}

	@Override protected void onFinishInflate() {
		super.onFinishInflate();
		list = (ListView) findViewById(R.id.list);
		empty = findViewById(R.id.empty);
		section = (TeamSeparatorView) findViewById(R.id.section);

		// viewTop and sectionHeight are measured once, after the first layout, and then the
		// listener removes itself. Until then both are 0.
		list.getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override public void onGlobalLayout() {
						list.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						int[] location = new int[2];
						list.getLocationOnScreen(location);
						viewTop = location[1];
						sectionHeight = section.getHeight();
					}
				});

		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override public void onScrollStateChanged(AbsListView absListView, int i) {
			}

			@Override public void onScroll(AbsListView view,
			int firstVisibleItem,
			int visibleItemCount,
			int totalItemCount) {
				// Pull-to-refresh is enabled only when the first row sits flush at the top. A list
				// with no children leaves it enabled.
				boolean enabled = true;
				if (swipeRefreshLayout != null) {
					if (view.getChildCount() > 0) {
						boolean firstItemVisible = view.getFirstVisiblePosition() == 0;
						//cette variable permet de vérifier qu'on est en haut de la liste
						//le Top étant la zone entre le début du listView et le début de la list
						boolean topOfFirstItemVisible = view.getChildAt(0)
								.getTop() == 0;
						enabled = (firstItemVisible && topOfFirstItemVisible);
					}
					swipeRefreshLayout.setEnabled(enabled);
				}
				InterventionAdapter adapter =
						(InterventionAdapter) list.getAdapter();
				if (adapter == null || adapter.getCount() <= 1) {
					section.setVisibility(View.INVISIBLE);
					return;
				}
				// The header offset below needs a second visible child.
				if (view.getChildCount() <= 1) {
					return;
				}
				int[] location = new int[2];
				view.getChildAt(0)
						.getLocationOnScreen(location);
				if (location[1] == viewTop) {
					// The first visible item is at the top of the list,
					// so the floating section header is hidden.
					section.setVisibility(View.INVISIBLE);
					return;
				}

				// Item at the top of the list.
				Intervention item =
						adapter.getItem(firstVisibleItem);

				// Draw section header at top.
				section.bind(item);
				section.setVisibility(View.VISIBLE);

				int topPosition = firstVisibleItem + 1;

				// Animate the section header while scrolling.
				try {
					if (topPosition < adapter.getCount()) {
						if (item.haveSameSection(adapter.getItem(topPosition))) {
							// If the next section is the same, don't animate anything.
							resetSection();
						} else {
							// The next section is different. This is the moment
							// to start shifting the current section up.
							view.getChildAt(1)
									.getLocationOnScreen(location);
							//décide de la position entre les headers
							int shift = location[1] - viewTop;
							// Once the next section's row is within one header height of the top,
							// the header is pushed up by the overlap. With sectionHeight 40 and
							// shift 15, it moves to -25.
							if (shift <= sectionHeight) {
								//la différence qui restera
								updateSection(-(sectionHeight - shift));
							} else {
								// The next section is still in view.
								resetSection();
							}
						}
					}
				} catch (Exception e) {
					// Any failure while reading rows puts the header back at offset 0 rather than
					// leaving it shifted.
					resetSection();
				}
			}

			private void resetSection() {
				updateSection(0);
			}

			@TargetApi(Build.VERSION_CODES.HONEYCOMB) private void updateSection(float newY) {
				section.setTranslationY(newY);
			}
		});

		// takeView uses list and empty, so it must run after they and the listeners are set.
		presenter.takeView(this);
	}

	public void setDate(Date date) {
		presenter.setDate(date);
	}

	@Override protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Releases the presenter's bus subscription.
		presenter.dropView();
	}

	@Override public MainActivity getActivity() {
		return (MainActivity) getContext();
	}
}
