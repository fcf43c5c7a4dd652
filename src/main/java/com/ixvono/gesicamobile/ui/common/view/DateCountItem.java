/*
 * Row view for a DateCount with two looks. The dropdown look shows the date, the count with its
 * label and a today marker on a background colour. The selected look shows only the date, in white
 * on a transparent background. onFinishInflate finds the child views, and bind applies one look or
 * the other.
 */
package com.ixvono.gesicamobile.ui.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.remote.response.DateCount;
import com.ixvono.gesicamobile.util.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class DateCountItem extends FrameLayout {
    private final int dropdownBG;

    DateCount dateCount;
    TextView date;
    ImageView todayIndicator;
    TextView count;
    TextView OtTxt;

    public DateCountItem(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        dropdownBG = context.getResources().getColor(R.color.background);
    }

    public static final String DATE_PATTERN = "d MMMM";
    /**
     * Shared by all items; the pattern formats, for example, the fifth of March as "5 March" in an
     * English locale, with no year.
     */
    public static final DateFormat STD_DATE_FORMAT = new SimpleDateFormat(DATE_PATTERN);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        date = findViewById(R.id.date);
        todayIndicator = findViewById(R.id.todayIndicator);
        count = findViewById(R.id.count);
        OtTxt = findViewById(R.id.ot);
    }

    /**
     * Visibility, background and date colour are set in both branches, so a recycled item can
     * switch between the two looks.
     */
    public void bind(final DateCount dateCount, final boolean dropdown) {
        this.dateCount = dateCount;
        date.setText(STD_DATE_FORMAT.format(dateCount.getDate()));
        if (dropdown) {
            if (DateUtils.isToday(dateCount.getDate())) {
                todayIndicator.setVisibility(VISIBLE);
            } else {
                todayIndicator.setVisibility(GONE);
            }
            count.setVisibility(VISIBLE);
            OtTxt.setVisibility(VISIBLE);
            count.setText(String.valueOf(dateCount.getCount()));
            setBackgroundColor(dropdownBG);
            date.setTextColor(Color.BLACK);
        } else {
            count.setVisibility(GONE);
            OtTxt.setVisibility(GONE);
            todayIndicator.setVisibility(GONE);
            // setTextColor runs after the appearance, so white overrides any colour the style
            // sets.
            date.setTextAppearance(getContext(), R.style.TextAppearance_Gesica_DateCount_Selected);
            setBackgroundColor(Color.TRANSPARENT);
            date.setTextColor(Color.WHITE);
        }
    }
}
