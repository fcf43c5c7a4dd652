package com.ixvono.gesicamobile.ui.otdetail.draw;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A stylized {@link android.widget.PopupWindow} that disappears on click.
 */
public abstract class PickerPopup extends PopupWindow {
    protected final SharedPreferences prefs;

    protected PickerPopup(final Context context, final SharedPreferences prefs, int layout) {
        super(context);
        this.prefs = prefs;
        // Focusable so the popup receives key events such as back.
        this.setFocusable(true);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View popupView = View.inflate(context, layout, null);
        setContentView(popupView);
    }

    protected void dismissDelayed() {
        // hide the window, but with a delay
        // or it will be opened after the click event:
        new Handler().postDelayed(PickerPopup.this::dismiss, 100);
    }
}
