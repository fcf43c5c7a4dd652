/*
 * Shows the color swatches, marks the stored choice, applies it to the Drawer on creation and
 * persists every new pick under the "selectedColor" preference. The stored value is the swatch's
 * view id, so selectedColorId is both the persisted value and the key used to find the swatch to
 * deselect.
 */
package com.ixvono.gesicamobile.ui.otdetail.draw;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;

import com.ixvono.gesicamobile.R;

import java.util.Arrays;
import java.util.List;

/**
 * A popup to select a color for a {@link Drawer}.
 */
public class ColorPickerPopup extends PickerPopup {
    /**
     * The colors which can be selected.
     */
    private static final List<Integer> COLORS = Arrays.asList(R.id.black, R.id.blue, R.id.red, R.id.white, R.id.green, R.id.yellow);
    /**
     * The default selected color.
     */
    private static final int DEFAULT_COLOR = R.id.yellow;

    private int selectedColorId;

    ColorPickerPopup(final Context context, final SharedPreferences prefs, Drawer drawer) {
        super(context, prefs, R.layout.color_picker);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.accent)));
        selectedColorId = prefs.getInt("selectedColor", DEFAULT_COLOR);
        // A stored id that is not among COLORS is removed from prefs, and the default yellow
        // swatch is used instead.
        if (!COLORS.contains(selectedColorId)) {
            prefs.edit().remove("selectedColor").apply();
            selectedColorId = DEFAULT_COLOR;
        }
        for (int colorId : COLORS) {
            final ColorLayout colorLayout = (ColorLayout) getContentView().findViewById(colorId);
            if (selectedColorId == colorId) {
                colorLayout.select();
                // Applies the color shown by the swatch background, not the id.
                drawer.setColor(colorLayout.getColor());
            }
            colorLayout.setOnClickListener(view -> {
                ((ColorLayout) getContentView().findViewById(selectedColorId)).deselect();
                colorLayout.select();
                selectedColorId = view.getId();
                drawer.setColor(colorLayout.getColor());
                prefs.edit().putInt("selectedColor", selectedColorId).apply();
                dismissDelayed();
            });
        }
    }
}
