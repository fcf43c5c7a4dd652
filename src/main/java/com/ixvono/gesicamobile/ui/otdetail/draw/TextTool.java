/*
 * Places text. A touch down opens a dialog with a text field, and pressing OK with non-empty text
 * adds a TextDrawing at the touched point. Cancel or empty input adds nothing. Every other action
 * returns false without opening a dialog.
 */
package com.ixvono.gesicamobile.ui.otdetail.draw;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ixvono.gesicamobile.R;

/**
 * Use touch events to place a text entered in a dialog.
 */
public class TextTool implements Tool {

    @Override
    public boolean onTouch(final Drawer drawer, MotionEvent event, float[] xy) {

        if(event.getAction() != MotionEvent.ACTION_DOWN) return false;

        // create the dialog view
        final View view = LayoutInflater.from(drawer.getContext()).inflate(R.layout.text_tool, null);

        // display it
        new AlertDialog.Builder(drawer.getContext())
                .setTitle(R.string.input_text)
                .setView(view)
                .setPositiveButton(R.string.ok, (dialog, which) -> {

                    EditText text = view.findViewById(R.id.text);
                    if (!TextUtils.isEmpty(text.getText())) {
                        // Runs after onTouch has returned, which is why addText redraws by itself.
                        // xy is the bitmap point captured from the touch down.
                        drawer.addText(text.getText().toString(), xy);
                    }
                })
                .setNeutralButton(R.string.cancel, null)
                .show();

        // Reported as handled at once, because the dialog result arrives later.
        return true;
    }
}
