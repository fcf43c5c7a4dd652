/*
 * Card view used as a toolbar. On attach, its top margin is reset so the card sits just under the
 * action bar, allowing for the card's shadow and rounded corners.
 */
package com.ixvono.gesicamobile.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.util.AndroidUtils;

public class CardToolbar extends CardView {

    public CardToolbar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setUseCompatPadding(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Décalage vertical dû à l'ombre et aux coins arrondis de la carte
        final double yOff = 1 + getMaxCardElevation() * 1.5 - Math.cos(Math.PI / 4) * getRadius();
        // Example: elevation 4 and radius 8 give yOff = 1 + 6 - 5.66 = 1.34, which casts to 1. The
        // margin is then action_bar_size minus 1 pixel minus 3 dp in pixels.
        marginLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.action_bar_size)
                - (int) yOff - AndroidUtils.dpToPx(getContext(), 3);
        requestLayout();
    }
}
