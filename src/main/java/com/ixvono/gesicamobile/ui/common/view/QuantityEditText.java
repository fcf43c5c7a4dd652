/*
 * A numeric text field that steps its value between a minimum and a maximum through a plus/minus
 * drawable on its right edge. The constructor reads the minimum, maximum, decimal mode, step and
 * start-empty flag from XML attributes. onFinishInflate then sets the start value, the keyboard
 * type and the touch listener. A click on the drawable steps once. A press starts a single-thread
 * scheduler whose repeating task posts increment or decrement back to the UI thread, speeding up
 * over time. The scheduler is held in updater and ended by stopUpdating, which runs at a bound, on
 * focus loss, on drift and on detach.
 */
package com.ixvono.gesicamobile.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.NumberUtil;
import com.ixvono.gesicamobile.util.RightDrawableOnTouchListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;

public class QuantityEditText extends AppCompatEditText implements Constants {

    private static final double DEFAULT_MIN_VALUE = 1.d;
    private static final double DEFAULT_MAX_VALUE = 99.d;
    private static final double INT_INCREMENT = 1.d;
    private static final double DEC_INCREMENT = 0.1d;
    /**
     * Sentinel for a blank or unparsable field, lower than any real minimum; increment turns it
     * into minValue, and decrement also lands on minValue because the value is not above it.
     */
    private static final double EMPTY_VALUE = -Double.MAX_VALUE;

    /**
     * Drift in pixels from the press point, in either axis, past which the touch counts as a
     * scroll and repeating stops.
     */
    private static final float TOUCH_SCROLL_GAP = 10f;

    private double maxValue;
    private double minValue;
    private double increment;
    private boolean decimal;
    private boolean startEmpty;
    private Drawable drawable;
    private DecimalFormat decimalFormat;
    /**
     * When false, pressing the drawable no longer starts repeating; single clicks still step.
     */
    private boolean fastUpdate;

    /**
     * Recorded on ACTION_DOWN so isScrolling can measure how far the finger has moved since.
     */
    private float lastTouchDownX;
    private float lastTouchDownY;

    final InputMethodManager inputMethodManager;

    public QuantityEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.fastUpdate = true;
        this.inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.QuantityEditText, 0, 0);
        try {
            setMinValue(AndroidUtils.getTypedArrayDouble(attributes, R.styleable.QuantityEditText_min_value,
                    DEFAULT_MIN_VALUE));
            setMaxValue(AndroidUtils.getTypedArrayDouble(attributes,R.styleable.QuantityEditText_max_value,
                    DEFAULT_MAX_VALUE));
            setDecimal(attributes.getBoolean(R.styleable.QuantityEditText_decimal, false));
            // The default passed here is the step setDecimal just chose, 1 or 0.1, so setDecimal
            // must run first; if it did not, the default would be 0.
            setIncrement(AndroidUtils.getTypedArrayDouble(attributes, R.styleable.QuantityEditText_increment,
                    increment));
            setStartEmpty(attributes.getBoolean(R.styleable.QuantityEditText_start_empty, false));
        } finally {
            attributes.recycle();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Start with empty unless requested otherwise
        if (!startEmpty) {
            // With startEmpty set, the text is left as inflated, so getValue reads EMPTY_VALUE
            // until the first step.
            setValue(minValue);
        }


        // Show the correct keyboard
        if (decimal) {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // --- Set Listener to the plus / minus button

        // Get the drawable
        drawable = getResources().getDrawable(R.drawable.ic_plus_minus);
        setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        setOnTouchListener(new RightDrawableOnTouchListener(this) {
            @Override
            public void onDrawableClick(MotionEvent event, int drawableX) {
                stopUpdating();

                // Taps on the right half of the drawable step up and taps on the left half step
                // down.
                if (isPlusButton(drawableX)) {
                    increment();
                } else {
                    decrement();
                }
            }

            @Override
            protected void onDrawableTouch(final MotionEvent event, int drawableX) {
                if (!fastUpdate) {
                    return;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Focus is cleared before startUpdating because losing focus calls
                    // stopUpdating, which would shut down a scheduler that had just been started.
                    if (hasFocus()) {
                        if (isInputMethodTarget()) {
                            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
                        }
                        clearFocus();
                    }

                    lastTouchDownX = event.getX();
                    lastTouchDownY = event.getY();

                    final boolean plusButton = isPlusButton(drawableX);
                    startUpdating(plusButton);
                } else if (isScrolling(event)) {
                    stopUpdating();
                }
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        if (!gainFocus) {
            stopUpdating();

            double value = getValue();

            // An empty field stays empty; a typed value outside the range is clamped, so 150 with
            // a maximum of 99 becomes 99.
            if (value != EMPTY_VALUE) {
                if (value < minValue) {
                    setValue(minValue);
                }

                if (value > maxValue) {
                    setValue(maxValue);
                }
            }
        }
    }

    private boolean isScrolling(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();

        float diffX = Math.abs(currentX - lastTouchDownX);
        float diffY = Math.abs(currentY - lastTouchDownY);

        return diffX > TOUCH_SCROLL_GAP || diffY > TOUCH_SCROLL_GAP;
    }

    private boolean isPlusButton(int drawableX) {
        // Integer half of the drawable width, so with a 48 px drawable an x of 25 or more counts
        // as plus.
        return drawableX > (drawable.getIntrinsicWidth() / 2);
    }

    public void setFastUpdate(boolean fastUpdate) {
        this.fastUpdate = fastUpdate;
    }

    public void setDecimal(boolean decimal) {
        this.decimal = decimal;
        // Overwrites any step set earlier, so a custom step must be set after this call.
        setIncrement(decimal ? DEC_INCREMENT : INT_INCREMENT);
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public void setIncrement(double increment) {
        this.increment = increment;
        // The format pattern follows the step's precision, and the English symbols keep '.' as the
        // decimal separator whatever the device locale is.
        this.decimalFormat = new DecimalFormat(NumberUtil.getDecimalFormatPattern(this.increment),
                new DecimalFormatSymbols(Locale.ENGLISH));
    }

    public void setStartEmpty(boolean startEmpty) {
        this.startEmpty = startEmpty;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the scheduler so it no longer posts steps to a view that has left the window.
        stopUpdating();
    }

    ScheduledExecutorService updater;

    private void startUpdating(final boolean inc) {
        // A press while a scheduler already runs is ignored, so two schedulers never step the
        // value at once.
        if (updater != null) {
            return;
        }

        final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        updater = executor;

        // The scheduler thread only posts the step, because setText has to run on the UI thread.
        final Runnable updateTask = () -> post(() -> {
            if (inc) {
                increment();
            } else {
                decrement();
            }
        });

        // First phase: one step every 200 ms, starting 200 ms after the press.
        final ScheduledFuture<?> initialTask = updater.scheduleAtFixedRate(updateTask, 200, 200,
                TimeUnit.MILLISECONDS);

        // At 800 ms the slow task is cancelled and steps come every 20 ms; at 2800 ms they come
        // every 1 ms. All three tasks share one executor, so a single shutdownNow ends every
        // phase.
        updater.schedule(() -> {
            initialTask.cancel(true);

            final ScheduledFuture<?> fastTask = executor.scheduleAtFixedRate(updateTask, 0, 20,
                    TimeUnit.MILLISECONDS);

            executor.schedule(() -> {
                fastTask.cancel(true);

                executor.scheduleAtFixedRate(updateTask, 0, 1,
                        TimeUnit.MILLISECONDS);
            }, 2000, TimeUnit.MILLISECONDS);
        }, 800, TimeUnit.MILLISECONDS);
    }

    public double getValue() {
        String value = getText().toString();
        if (StringUtils.isBlank(value)) {
            // Returned for blank text, and also below for text that NumberUtil cannot parse.
            return EMPTY_VALUE;
        }

        Double number = NumberUtil.getNumericValue(value);
        if (number == null) {
            return EMPTY_VALUE;
        }

        return number;
    }

    public void increment() {
        double value = getValue();
        // With min 1, max 99 and step 1: 98.5 becomes 99, 0 or empty becomes 1, and 99 stops
        // repeating and stays at 99.
        if (value < maxValue) {
            if (value < minValue) {
                value = minValue;
            } else {
                value = Math.min(value + increment, maxValue);
            }
        } else {
            stopUpdating();
            value = maxValue;
        }

        setValue(value);
    }

    public void decrement() {
        double value = getValue();
        // Mirror of increment: 150 with a maximum of 99 becomes 99, 1.5 becomes 1, and a value at
        // or below the minimum stops repeating and is set to the minimum.
        if (value > minValue) {
            if (value > maxValue) {
                value = maxValue;
            } else {
                value = Math.max(value - increment, minValue);
            }
        } else {
            stopUpdating();
            value = minValue;
        }

        setValue(value);
    }

    public void setValue(double value) {
        // Needs decimalFormat, which the constructor sets through setDecimal, so the output has
        // the same precision as the step.
        setText(decimalFormat.format(value));
    }

    private void stopUpdating() {
        if (updater != null) {
            updater.shutdownNow();
            // Cleared so the next press can create a new scheduler.
            updater = null;
        }
    }
}
