/*
 * Snackbar built on BaseTransientBottomBar with its own snackbar_view layout, holding a message
 * text and one action button. make inflates the layout, attaches a scale animation callback and
 * sets the duration. The fluent setters then fill the message, label the button, attach a click
 * handler and colour the button according to Style.
 */
package com.ixvono.gesicamobile.ui.common.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixvono.gesicamobile.R;
import com.google.android.material.snackbar.BaseTransientBottomBar;

public class CustomSnackbar extends BaseTransientBottomBar<CustomSnackbar> {
    /**
     * Same values as BaseTransientBottomBar.LENGTH_LONG and LENGTH_INDEFINITE.
     */
    public static final int LENGTH_LONG = 0;
    public static final int LENGTH_INDEFINITE = -2;

    protected CustomSnackbar(final ViewGroup parent, final View content, final ContentViewCallback contentViewCallback) {
        super(parent, content, contentViewCallback);
    }

    public static CustomSnackbar make(final ViewGroup parent, final int duration) {
        // Inflated against the parent to get layout params but not attached; the base class adds
        // the view when the bar is shown.
        final View content = LayoutInflater.from(parent.getContext()).inflate(R.layout.snackbar_view, parent, false);
        final ContentViewCallaback callback = new ContentViewCallaback(content);
        final CustomSnackbar customSnackbar = new CustomSnackbar(parent, content, callback);
        customSnackbar.setDuration(duration);
        return customSnackbar;
    }

    public CustomSnackbar setText(final CharSequence text) {
        final TextView view = getView().findViewById(R.id.snackMessage);
        view.setText(text);
        return this;
    }

    public CustomSnackbar setText(final int resId) {
        // Resolves the resource with the bar's context, then reuses the CharSequence overload.
        return setText(getContext().getText(resId));
    }

    public CustomSnackbar setActionText(final CharSequence text) {
        final Button view = getView().findViewById(R.id.snackButton);
        view.setText(text);
        // Labelling the button also makes it dismiss on click. Calling setOnClickListener
        // afterwards replaces that handler with one that runs the listener and then dismisses.
        view.setOnClickListener(v -> dismiss());
        return this;
    }

    public CustomSnackbar setActionText(final int resId) {
        return setActionText(getContext().getText(resId));
    }

    public CustomSnackbar setOnClickListener(final View.OnClickListener listener) {
        final Button view = getView().findViewById(R.id.snackButton);
        // Call order matters: calling setActionText after this replaces the handler with a plain
        // dismiss.
        view.setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
        return this;
    }

    private void setActionTextColor(final int color) {
        final Button v = getView().findViewById(R.id.snackButton);
        v.setTextColor(color);
    }

    public CustomSnackbar setStyle(final Style style) {

        final int color;
        // The style colours only the action button text; the message keeps the colour set in the
        // layout.
        switch (style) {
            case ALERT:
                color = getContext().getResources().getColor(R.color.snackbar_action_alert);
                break;
            case INFO:
                color = getContext().getResources().getColor(R.color.snackbar_action_info);
                break;
            case DEFAULT:
                color = getContext().getResources().getColor(R.color.snackbar_action_default);
                break;
            case CONFIRM:
                color = getContext().getResources().getColor(R.color.snackbar_action_confirm);
                break;
            default:
                color = getContext().getResources().getColor(R.color.snackbar_action_default);
        }

        setActionTextColor(color);
        return this;
    }

    public enum Style {
        DEFAULT, ALERT, CONFIRM, INFO
    }

    /**
     * Scales the content vertically from 0 to 1 on show and back to 0 on hide, using the delay and
     * duration the base class supplies.
     */
    private static class ContentViewCallaback implements ContentViewCallback {
        private final View content;

        public ContentViewCallaback(final View content) {
            this.content = content;
        }

        @Override
        public void animateContentIn(final int delay, final int duration) {
            content.setScaleY(0f);
            content.animate().scaleY(1f).setDuration(duration).setStartDelay(delay);
        }

        @Override
        public void animateContentOut(final int delay, final int duration) {
            content.setScaleY(1f);
            content.animate().scaleY(0f).setDuration(duration).setStartDelay(delay);
        }
    }
}
