package com.ixvono.gesicamobile.ui.otdetail.draw;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.util.AndroidUtils;

/**
 * A small {@link FrameLayout} which displays a color and which can be selected.
 */
@TargetApi(11)
public class ColorLayout extends FrameLayout {

    public ColorLayout(Context context) {
        super(context);
    }

    public ColorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @return The color this {@link ColorLayout} currently displays.
     */
    public int getColor() {
        // Requires the background to be a ColorDrawable. Any other background makes this cast
        // throw ClassCastException.
        return ((ColorDrawable) getBackground()).getColor();
    }

    /**
     * Marks this {@link ColorLayout} as selected.
     */
    public void select() {
        // Each call adds another overlay view. deselect removes them all at once.
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_check));
        imageView.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black_tr)));
        // The check overlay is a 30dp square centered over the color.
        int size = AndroidUtils.dpToPx(getContext(), 30);
        LayoutParams lp = new LayoutParams(size, size);
        lp.gravity = Gravity.CENTER;
        addView(imageView, lp);
    }

    /**
     * Marks this {@link ColorLayout} as not selected.
     */
    public void deselect() {
        // Removes every child, not only the check mark.
        removeAllViews();
    }
}
