/*
 * A vertical speed-dial menu: its last child is the main floating button, and every earlier child
 * is a sub-button that fans out from behind it. Tapping the main button calls toggleMenu. openMenu
 * and closeMenu animate the sub-buttons between a collapsed offset and their laid-out spots. The
 * shared opened flag and the per-view tags tag_opened and tag_delta decide whether a sub-button
 * accepts touches and where it returns. A released sub-button plays an expand-and-fade animation,
 * reports its view id to the Listener and then closes the menu.
 */
package com.ixvono.gesicamobile.ui.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.util.AnimationUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import javax.inject.Inject;

/**
 * Children must be FloatingActionButtons in inflation order, and the last one must be the main
 * button.
 */
public class FloatingMenuButtons extends LinearLayout {

	private FloatingActionButton mainFAB;
	private FloatingActionButton[] subFABs;
	/**
	 * Flips as soon as openMenu or closeMenu starts, not when their animations end.
	 */
	private boolean opened = false;
	private Listener listener;
	
	@Inject AnimationUtil animationUtil;

	public FloatingMenuButtons(Context context) {
		this(context, null);
	}

	/**
	 * The context must be an AbsActivity, because injection goes through its component; the cast
	 * fails for any other context.
	 */
	public FloatingMenuButtons(Context context, AttributeSet attrs) {
		super(context, attrs);
		((AbsActivity) context).getComponent().inject(this);
		setOrientation(LinearLayout.VERTICAL);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		
		int childCount = getChildCount();

		// Needs one main button plus at least one sub-button. For example, 4 children give 3
		// sub-buttons at indexes 0 to 2 and the main button at index 3.
		if (childCount < 2) throw new IllegalStateException(this + " must have at least 2 childs");
		
		subFABs = new FloatingActionButton[childCount - 1];
		mainFAB = (FloatingActionButton) getChildAt(childCount - 1);

		for (int i = 0; i < childCount - 1; i++) {
			final FloatingActionButton subFab = (FloatingActionButton) getChildAt(i);
			subFABs[i] = subFab;
			subFab.setOnTouchListener((v, event) -> {
                // Only react once the menu is open and this button has finished opening
                if (!opened || v.getTag(R.id.tag_opened) != null && !(Boolean) v.getTag(R.id.tag_opened)) return false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning true consumes the gesture, so a sub-button never fires a
                        // normal click; ACTION_UP below stands in for it.
                        v.animate().scaleX(0.9F).scaleY(0.9F).setDuration(100);
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        v.animate().scaleX(1.0F).scaleY(1.0F).setDuration(100);
                        return true;
                    case MotionEvent.ACTION_UP:
                        // The listener is called only after the 200 ms grow-and-fade ends. Scale
                        // is reset there, but alpha stays at 0 until openMenu fades it back to 1.
                        v.animate()
                        .setInterpolator(new DecelerateInterpolator())
                        .scaleX(1.5F)
                        .scaleY(1.5F)
                        .alpha(0.0F)
                        .setDuration(200)
                        .setListener(new AnimatorListenerAdapter() {
                            public void onAnimationEnd(Animator animation) {
                                if (listener != null) listener.onClick(v.getId());
                                v.setScaleX(1.0F);
                                v.setScaleY(1.0F);
                                closeMenu();
                            }
                        });
                        return true;
                    default:
                        return false;
                }
            });
			// Waits for the first layout so that getTop values are real, then removes itself so
			// the collapse offset is measured only once.
			subFab.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				public void onGlobalLayout() {
					subFab.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					// Start collapsed behind the main button
					float delta = mainFAB.getTop() - subFab.getTop();
					subFab.setTag(R.id.tag_delta, delta);
					subFab.setTranslationY(delta);
					subFab.setRotation(-180.0F);
				}
			});
		}
		mainFAB.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.animate().scaleX(0.9F).scaleY(0.9F);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    v.animate().scaleX(1.0F).scaleY(1.0F);
                    break;
                default:
                    break;
             }
            // Returning false lets the press-scale run while the normal click still reaches the
            // click listener below.
            return false;
        });
		mainFAB.setOnClickListener(view -> toggleMenu());
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void toggleMenu() {
		if (opened) closeMenu();
		else openMenu();
	}

	/**
	 * Reads tag_delta as a Float, so it depends on the first layout pass having stored it. The
	 * sub-button's tag_opened becomes false only when its slide back ends.
	 */
	public void closeMenu() {
		releaseMainFAB();
		opened = false;

		for (final FloatingActionButton subFab : subFABs) {
			float delta = (Float) subFab.getTag(R.id.tag_delta);
			subFab.animate().setDuration(300L).setInterpolator(new DecelerateInterpolator())
					.rotation(-180.0F).alpha(0.0F).translationY(delta).setListener(new AnimatorListenerAdapter() {
						public void onAnimationEnd(Animator animation) {
							subFab.setTag(R.id.tag_opened, false);
						}
					});
		}
	}

	/**
	 * Slides each sub-button to its laid-out position (translation 0), unrotated and opaque, and
	 * marks it tag_opened true when its animation ends.
	 */
	public void openMenu() {
		releaseMainFAB();
		opened = true;
		for (FloatingActionButton subFab : subFABs) {
			subFab.animate().setDuration(300L).setInterpolator(new DecelerateInterpolator())
			.rotation(0.0F).alpha(1.0F).translationY(0.0F).setListener(new AnimatorListenerAdapter() {
				public void onAnimationEnd(Animator animation) {
					subFab.setTag(R.id.tag_opened, true);
				}
			});
		}
	}

	/**
	 * Runs before opened is changed, so it rotates +90° on open and −90° on close. If the
	 * animation is cancelled, the rotation snaps to 0.
	 */
	private void releaseMainFAB() {
		ViewPropertyAnimator animator = mainFAB.animate()
			.setInterpolator(new OvershootInterpolator())
			.scaleX(1.0F).scaleY(1.0F);
		if (opened) animator.rotationBy(-90.0F);
		else animator.rotationBy(90.0F);
		animator.setListener(new AnimatorListenerAdapter() {
			public void onAnimationCancel(Animator animation) { mainFAB.setRotation(0.0F); }
		});
	}

	public boolean isOpened() { return opened; }

	/**
	 * Receives the id of the sub-button that was released.
	 */
	public static interface Listener{
		public void onClick(int viewId);
	}
}
