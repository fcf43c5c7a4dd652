/*
 * A list row that shows the five text fields of one FtthProduct. onFinishInflate finds each
 * TextView by id, and bind copies the product's values into them. The row must finish inflating
 * before bind is called, or the TextView fields are still null.
 */
package com.ixvono.gesicamobile.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.model.FtthProduct;

public class FtthItem extends FrameLayout {

    TextView product;
    TextView bouquet;
    TextView connectic;
    TextView device;
    TextView place;

    public FtthItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        this.product = findViewById(R.id.product);
        this.bouquet = findViewById(R.id.bouquet);
        this.connectic = findViewById(R.id.connectic);
        this.device = findViewById(R.id.device);
        this.place = findViewById(R.id.place);
    }

    /**
     * Each product field is passed to setText as it is; nothing is formatted or hidden here.
     */
    public void bind(FtthProduct p) {
        this.product.setText(p.product);
        this.bouquet.setText(p.bouquet);
        this.connectic.setText(p.connectic);
        this.device.setText(p.device);
        this.place.setText(p.place);
    }
}
