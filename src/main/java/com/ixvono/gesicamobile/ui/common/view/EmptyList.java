/*
 * A LinearLayout that shows a progress bar while a list loads; stopLoading hides the bar and shows
 * the empty-list text read from the XML attributes.
 */
package com.ixvono.gesicamobile.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvono.gesicamobile.R;

public class EmptyList extends LinearLayout {

    String  emptyText;

    ProgressBar loader;
    TextView    text;


    public EmptyList(Context context) {
        super(context);
    }


    public EmptyList(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EmptyList);

        // Inflates empty_list into this layout, so the loader and text children exist for the
        // findViewById calls below.
        LinearLayout.inflate(getContext(), R.layout.empty_list, this);

        // Index 0 is the first attribute of the EmptyList styleable; the TypedArray is recycled
        // right after.
        emptyText = ta.getString(0);

        ta.recycle();

        // Views
        loader = (ProgressBar) findViewById(R.id.loader);
        text   = (TextView) findViewById(R.id.text);
    }


    public void stopLoading() {
        loader.setVisibility(GONE);
        text.setText(emptyText);
    }
}
