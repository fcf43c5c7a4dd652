/*
 * Screen for choosing which interventions receive a copy of the current one. onCreate reads the
 * OTSelectExtra from the launching intent, sets the titles from the source intervention and wires
 * the submit and help menu items; submit is delegated to OTSelectView. Going back returns
 * RESULT_OK with nbCopy 0 and the otGroup flag, the same two extras a successful submit sends.
 */
package com.ixvono.gesicamobile.ui.otselect;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.ui.base.AbsActivity;

public class OTSelectActivity extends AbsActivity {

    /**
     * Package-visible so OTSelectView can read the launch extras through getActivity().
     */
    OTSelectExtra extras;
    private OTSelectView OtSelectView;

    private Toolbar toolbar, subToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching intent must carry extras: with none, getExtras() returns null and
        // OTSelectExtra.get fails on it.
        extras = OTSelectExtra.get(getIntent().getExtras());

        setContentView(R.layout.otselect_act);

        toolbar=(Toolbar) findViewById(R.id.toolbar);
        subToolbar=(Toolbar) findViewById(R.id.subtoolbar);
        // Layouts without a separate subtoolbar put the title, subtitle and menu on the main
        // toolbar.
        if(subToolbar==null)
            subToolbar = toolbar;
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        OtSelectView=(OTSelectView) findViewById(R.id.otselect);

        // getTitles must return at least two entries: index 0 becomes the title and index 1 the
        // subtitle.
        String[] title = extras.intervention.getTitles();
        subToolbar.setTitle(title[0]);
        subToolbar.setSubtitle(title[1]);

        subToolbar.inflateMenu(R.menu.otselect);
        subToolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()){
                case R.id.submit:
                    OtSelectView.submit();
                    return true;
                case R.id.help:
                    new AlertDialog.Builder(OTSelectActivity.this)
                            .setTitle(R.string.help)
                            .setMessage(extras.otGroup? R.string.ot_copy_explain_group_more
                                                      : R.string.ot_copy_explain_more)
                            .setCancelable(true)
                            .setPositiveButton(R.string.ok, null)
                            .create()
                            .show();
                    return true;
                default:
                    return false;
            }
        });
    }

    @Override
    public void onBackPressed(){
        // nbCopy 0 tells the caller that nothing was copied, while otGroup is passed back
        // unchanged.
        setResult(RESULT_OK, new Intent()
                    .putExtra("nbCopy", 0)
                    .putExtra("otGroup", extras.otGroup));
        finish();
    }
}
