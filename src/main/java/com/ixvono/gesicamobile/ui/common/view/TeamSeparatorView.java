/*
 * An underlined text row that shows the team name of an intervention.
 */
package com.ixvono.gesicamobile.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;

public class TeamSeparatorView extends UnderlinedTextView implements Constants {

    public TeamSeparatorView(Context context) {
        super(context);
    }

    public TeamSeparatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(Intervention inter) {
        // Each call replaces the text, so a reused view shows only the last intervention bound to
        // it.
        setText(inter.getTeamName());
    }
}
