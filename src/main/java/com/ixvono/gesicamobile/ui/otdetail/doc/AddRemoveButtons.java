/*
 * Lets the user reveal or hide a run of form sections with add and remove buttons. setList takes
 * views that implement Child, numbers them from 1, shows only the first, and subscribes to each
 * one's change stream so the buttons are re-evaluated. Add reveals the first hidden section after
 * index 0 and scrolls down by its height. Remove hides the last visible one and moves focus back.
 * onFinishInflate must run before setList so the button fields are set, and SavedState carries the
 * count of visible sections across state saving.
 */
package com.ixvono.gesicamobile.ui.otdetail.doc;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.AbsSavedState;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.util.AndroidUtils;

import java.util.List;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class AddRemoveButtons extends LinearLayout {
	private View addBtn, removeBtn;
	private ScrollView scrollView;
	/**
	 * Children in list order; updateState stops at the first hidden one, so only a leading run of
	 * visible children is counted.
	 */
	private Child[] childs;
	/**
	 * Holds the onChange subscriptions added by setList; cleared when the view is detached.
	 */
	private final CompositeSubscription subs = new CompositeSubscription();
	
	public interface Child {
		public void setIndex(int i);
		public void setListId(String s);
		public Observable<?> onChange();
		public boolean permitAddItem();
		public void setVisibility(int visibility);
		public int getVisibility();
		public int getHeight();
		public void focus();
	}
	
	public AddRemoveButtons(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setList(List<? extends View> list, ScrollView scrollView) {
		setList(list, scrollView, "");
	}
	
	public void setList(List<? extends View> list, ScrollView scrollView, String listId) {
		this.scrollView = scrollView;
		final Child[] childs = new Child[list.size()];
		for (int i = 0; i < childs.length; i++) {
			childs[i] = (Child) list.get(i);
			childs[i].setIndex(i + 1);
			childs[i].setListId(listId);
			
			if (i > 0) {
				childs[i].setVisibility(GONE);
			}
			
			subs.add(childs[i].onChange().subscribe(c -> updateState()));
		}
		this.childs = childs;
		updateState();
	}
	
	/**
	 * Both buttons start enabled. Add is disabled once the visible run reaches the last child or
	 * any visible child refuses another item. Remove is disabled when exactly one child is
	 * visible. E.g. 3 children, all visible: index 2 is the last, so add is disabled and i ends at
	 * 3. With 1 visible, i ends at 1, so remove is disabled.
	 */
	private void updateState() {
		AndroidUtils.enableBtn(addBtn);
		AndroidUtils.enableBtn(removeBtn);
		
		if (childs == null) {
			return;
		}
		int i = 0;
		for (; i < childs.length; i++) {
			final Child child = childs[i];
			if (child.getVisibility() != VISIBLE) {
				break;
			}
			if (i == childs.length - 1 || !child.permitAddItem()) {
				AndroidUtils.disableBtn(addBtn);
			}
		}
		
		if (i == 1)
			AndroidUtils.disableBtn(removeBtn);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addBtn = findViewById(R.id.add);
		removeBtn = findViewById(R.id.remove);
		
		addBtn.setOnClickListener(v -> {
			// The loop starts at 1, so the first child is never hidden or shown here and at least
			// one section stays visible.
			for (int i = 1; i < childs.length; i++) {
				final Child c = childs[i];
				if (c.getVisibility() == GONE) {
					c.setVisibility(VISIBLE);
					// Posted so the scroll and focus run after the newly visible child has been
					// laid out and has a height.
					post(() -> {
						scrollView.scrollBy(0, c.getHeight());
						c.focus();
					});
					break;
				}
			}
			updateState();
		});
		
		removeBtn.setOnClickListener(v -> {
			for (int i = childs.length - 1; i >= 1; i--) {
				final Child c = childs[i];
				if (c.getVisibility() == VISIBLE) {
					c.setVisibility(GONE);
					childs[i - 1].focus();
					// The height is read when the posted action runs, not at click time.
					post(() -> scrollView.scrollBy(0, -c.getHeight()));
					break;
				}
			}
			updateState();
		});
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// clear unsubscribes every change subscription but keeps subs usable for later additions.
		subs.clear();
	}
	
	
	@Override
	public Parcelable onSaveInstanceState() {
		// Only the number of visible children is saved. Restore shows children 1 to n-1, which
		// assumes the visible ones form a leading run.
		final Parcelable superState = super.onSaveInstanceState();
		final SavedState state = new SavedState(superState);
		for (Child child : childs) {
			if (child.getVisibility() == VISIBLE) {
				state.nbVisible++;
			}
		}
		return state;
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		
		final SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		
		// A count of 0 or 1 leaves the children as setList left them.
		if (savedState.nbVisible > 1) {
			for (int i = 1; i < savedState.nbVisible; i++) {
				childs[i].setVisibility(VISIBLE);
			}
			updateState();
		}
	}
	
	public static class SavedState extends AbsSavedState {
		int nbVisible;
		
		SavedState(Parcelable superState) {
			super(superState);
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(nbVisible);
		}
		
		private SavedState(Parcel in) {
			super(in);
			nbVisible = in.readInt();
		}
		
		@Override
		public int describeContents() {
			return 0;
		}
		
		public static final Parcelable.Creator<SavedState> CREATOR =
				new Parcelable.Creator<SavedState>() {
					public SavedState createFromParcel(Parcel in) {
						return new SavedState(in);
					}
					
					public SavedState[] newArray(int size) {
						return new SavedState[size];
					}
				};
	}
}
