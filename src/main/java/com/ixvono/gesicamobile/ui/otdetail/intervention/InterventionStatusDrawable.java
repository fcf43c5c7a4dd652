/*
 * Paints its whole bounds with one color chosen by the compiled sync state, and fades between
 * colors with an animation when the state changes.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.ixvono.gesicamobile.R;

/**
 * Bloque de color indicador del estado de sinc de cada intervencion.
 */

public class InterventionStatusDrawable extends Drawable {

    /**
     * Indexed by the SyncStates constants 0 to 3; compile returns only those four values, so the
     * lookup stays in range.
     */
    private final int[] colors = new int[4];
    private int currentColor;

    public InterventionStatusDrawable(Resources res, SyncStates states) {
        colors[SyncStates.NO_STATUS] = res.getColor(R.color.inter_no_status);
        colors[SyncStates.NEEDED] = res.getColor(R.color.inter_needed);
        colors[SyncStates.IN_PROGRESS] = res.getColor(R.color.inter_in_progress);
        colors[SyncStates.DONE] = res.getColor(R.color.inter_done);
        // The initial color is set without animation; for example, a compiled NEEDED (1) starts at
        // inter_needed.
        currentColor = colors[states.compile()];
    }

    public void setSyncStates(SyncStates states) {
        setSyncStates(states, true);
    }

    public void setSyncStates(SyncStates states, boolean animate) {
        final int color = colors[states.compile()];
        // Skips all work when the new state maps to the color already shown, so repeated updates
        // with an unchanged state start no animation.
        if (color == currentColor) return;
        if (animate) {
            ValueAnimator animator = ValueAnimator.ofInt(currentColor, colors[states.compile()]);
            // ArgbEvaluator blends each color channel separately; plain integer interpolation
            // between two packed colors would pass through unrelated colors.
            animator.setEvaluator(new ArgbEvaluator());
            animator.addUpdateListener(a -> {
                currentColor = (int) a.getAnimatedValue();
                invalidateSelf();
            });
            animator.start();
        } else {
            currentColor = colors[states.compile()];
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(currentColor);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
