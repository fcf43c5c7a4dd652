/*
 * Hosts the FTTH product entry screen. It reads the launch extras, inflates the layout holding the
 * FtthView, and wires the toolbar's back arrow and submit menu item to that view.
 */
package com.ixvono.gesicamobile.ui.otdetail.ftth;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.ui.base.AbsActivity;

public class FtthActivity extends AbsActivity {

    FtthExtras extras;
    FtthView ftthView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // This must run before setContentView, because inflating the layout triggers
        // FtthView.onFinishInflate, which reads this field.
        extras = FtthExtras.get(getIntent().getExtras());

        setContentView(R.layout.ftth_act);

        ftthView = findViewById(R.id.ftth);

        Toolbar toolbar = findViewById(R.id.toolbar);

        Toolbar subToolbar = findViewById(R.id.subtoolbar);
        // A layout without a subtoolbar gets the title and the menu on the main toolbar instead.
        subToolbar = subToolbar == null ? toolbar : subToolbar;
        subToolbar.setTitle(R.string.input_ftth);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        subToolbar.inflateMenu(R.menu.ftth);
        subToolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.submit) {
                ftthView.submit();
                return true;
            }
            return false;
        });
    }
}
