/*
 * Shows a bitmap with a clear icon in its top-right corner and reports icon clicks to the onClear
 * callback, passing the view itself. The click subscription lives between onAttachedToWindow and
 * onDetachedFromWindow, and setEnabled dims both images.
 */
package com.ixvono.gesicamobile.ui.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.ixvono.gesicamobile.R;
import com.jakewharton.rxbinding.view.RxView;

import rx.Subscription;
import rx.functions.Action1;

public class ClearableImageView extends FrameLayout {

    private final ImageView image;
    private final ImageView clearIcon;

    /**
     * Receives this view on each click, so one callback can serve several images and tell them
     * apart.
     */
    private final Action1<ClearableImageView> onClear;

    @SuppressWarnings("FieldCanBeLocal")
    private Subscription sub;

    public ClearableImageView(final Context context, final Bitmap bmp, final Action1<ClearableImageView> onClear) {
        super(context);
        this.onClear = onClear;
        image = new ImageView(context);
        image.setImageBitmap(bmp);
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        clearIcon = new ImageView(context);
        clearIcon.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_clear, null));
        addView(clearIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribed on each attach, so the icon reports clicks again after a detach.
        sub = RxView.clicks(clearIcon)
                .map(this::onClearClicked)
                .subscribe(onClear);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribing removes the listener that RxView.clicks set, so clicks stop reaching
        // onClear while the view is detached.
        if (sub != null) sub.unsubscribe();
    }

    /**
     * Maps RxView's Void click events to this view for the Action1 callback.
     */
    ClearableImageView onClearClicked(final Void aVoid) {
        return this;
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        // Alpha 255 is fully opaque, while 100 out of 255 gives roughly 39% opacity when disabled.
        if (enabled) {
            image.setImageAlpha(255);
            clearIcon.setImageAlpha(255);
        } else {
            image.setImageAlpha(100);
            clearIcon.setImageAlpha(100);
        }
    }
}
