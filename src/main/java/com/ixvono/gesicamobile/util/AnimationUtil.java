/*
 * Injectable helper that shows, hides and highlights views with property animations. fadeIn and
 * fadeOut change visibility only when needed, and highlight pulses a view's background color.
 * highlightItemAt waits for the list's next layout before calling highlight on a child.
 */
package com.ixvono.gesicamobile.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.View;
import android.widget.ListView;

import com.ixvono.gesicamobile.R;

import javax.inject.Inject;

public class AnimationUtil {

    private static final int TRANSITION_MILLIS = 300;

    @Inject
    AnimationUtil() {
    }

    /**
     * Show view with alpha transition.
     */
    public void fadeIn(final View view) {
        // An already visible view is left alone, so repeated calls do not restart the fade from
        // zero alpha.
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }

        view.setVisibility(View.VISIBLE);
        final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        fadeIn.start();
    }

    /**
     * Hide view with alpha transition.
     */
    public void fadeOut(final View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }

        final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                // GONE is set only after the fade ends, so the view stays visible while its alpha
                // falls.
                view.setVisibility(View.GONE);
            }
        });
        fadeOut.start();
    }

    /**
     * Highlight given view with a background color pulse.
     */
    public void highlight(final View view) {
        if (view == null) {
            return;
        }

        final Resources res = view.getContext().getResources();
        final int from = res.getColor(android.R.color.transparent);
        final int to = res.getColor(R.color.accent_trp);
        final ObjectAnimator oa = ObjectAnimator.ofObject(view, "backgroundColor", new ArgbEvaluator(), from, to);
        oa.setDuration(TRANSITION_MILLIS);
        // One reverse repeat plays transparent to accent and back, 300 ms each way, 600 ms in all.
        // The background ends as a plain transparent color.
        oa.setRepeatCount(1);
        oa.setRepeatMode(ValueAnimator.REVERSE);
        oa.start();
    }

    /**
     * Highlight given item in a given {@link ListView}.
     *
     * NOTE doesn't work if item isn't visible
     */
    public void highlightItemAt(final ListView listView, final int position) {
        listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View v, final int l, final int t, final int r, final int b, final int oldL, final int oldT, final int oldR, final int oldB) {
                // The listener removes itself, so it fires on the next layout only. position is
                // used as a child index among the visible rows, and getChildAt returns null out of
                // range, which highlight ignores.
                listView.removeOnLayoutChangeListener(this);

                highlight(listView.getChildAt(position));
            }
        });
    }
}
