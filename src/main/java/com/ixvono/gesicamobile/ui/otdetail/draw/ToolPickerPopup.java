/*
 * A popup with one button per drawing mode and a stroke-width slider. The constructor reads the
 * saved width under the "strokeSize" key, or a resource default, and pushes it to both the drawer
 * and the slider. Releasing the slider saves the new value and applies it. Each tool button sets
 * the drawer mode, highlights itself through selectTool and closes the popup after a short delay.
 * The pen button starts highlighted, matching the pen mode a new Drawer begins in.
 */
package com.ixvono.gesicamobile.ui.otdetail.draw;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SeekBar;

import com.ixvono.gesicamobile.R;

/**
 * Lets the user pick one tool from the list.
 */
public class ToolPickerPopup extends PickerPopup {
    /**
     * Resource id of the highlighted button; 0 means none is highlighted.
     */
    private int selectedTool = R.id.tool_pen;
    private final Drawable selectedBackground;

    public ToolPickerPopup(final Context context, final SharedPreferences prefs, final Drawer drawer) {
        super(context, prefs, R.layout.tool_picker);

        SeekBar strokeWidth = getContentView().findViewById(R.id.stroke_width);
        final int strokeSize = prefs.getInt("strokeSize",
                context.getResources().getInteger(R.integer.default_stroke_width));
        // Drawer.setStrokeWidth scales this for wide bitmaps, so the slider shows the unscaled
        // number.
        drawer.setStrokeWidth(strokeSize);
        strokeWidth.setProgress(strokeSize);
        strokeWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Read only when the touch is released, so dragging the slider does not change the
                // width partway through.
                int p = seekBar.getProgress();
                // A progress of 0 becomes 1, so the saved and applied width is at least 1.
                if(p <= 0) p = 1;
                prefs.edit().putInt("strokeSize", p).apply();
                drawer.setStrokeWidth(p);
            }
        });

        selectedBackground = context.getResources().getDrawable(R.drawable.circle);

        View selected = getContentView().findViewById(R.id.tool_pen);
        selected.setOnClickListener(v -> {
            drawer.setMode(Drawer.Mode.pen);
            selectTool(v);
            dismissDelayed();
        });
        // Highlights pen without calling setMode, since the drawer is already in pen mode.
        selectTool(selected);

        // The remaining buttons repeat the pen pattern: set the mode, highlight, then dismiss
        // after a delay.
        getContentView().findViewById(R.id.tool_arrow).setOnClickListener(v -> {
            drawer.setMode(Drawer.Mode.arrow);
            selectTool(v);
            dismissDelayed();
        });

        getContentView().findViewById(R.id.tool_line).setOnClickListener(v -> {
            drawer.setMode(Drawer.Mode.line);
            selectTool(v);
            dismissDelayed();
        });

        getContentView().findViewById(R.id.tool_text).setOnClickListener(v -> {
            drawer.setMode(Drawer.Mode.text);
            selectTool(v);
            dismissDelayed();
        });

        getContentView().findViewById(R.id.tool_circle).setOnClickListener(v -> {
            drawer.setMode(Drawer.Mode.circle);
            selectTool(v);
            dismissDelayed();
        });

        getContentView().findViewById(R.id.tool_move).setOnClickListener(v -> {
            drawer.setMode(Drawer.Mode.move);
            selectTool(v);
            dismissDelayed();
        });

    }

    public void selectTool(View view) {
        if(selectedTool != 0) {
            // The previous highlight is found by its stored id and cleared before the new one is
            // set.
            getContentView().findViewById(selectedTool).setBackgroundDrawable(null);
        }
        view.setBackgroundDrawable(selectedBackground);
        selectedTool = view.getId();
        ((DrawActivity)getContentView().getContext()).selectTool(view);
    }
}
