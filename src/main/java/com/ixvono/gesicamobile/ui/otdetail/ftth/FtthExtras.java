/*
 * Serializable carrier for the screen's input: a position, a field name and an optional product to
 * edit. It is stored in a Bundle under one fixed key, and toIntent places the same extras in the
 * result Intent.
 */
package com.ixvono.gesicamobile.ui.otdetail.ftth;

import android.content.Intent;
import android.os.Bundle;

import com.ixvono.gesicamobile.data.model.FtthProduct;

import java.io.Serializable;

public class FtthExtras implements Serializable {

    private static final String REF = "FtthExtras";
    private static final long serialVersionUID = 8833908241002730914L;

    public int itemPosition;
    public String fieldName;
    public FtthProduct existingProduct;

    public Bundle bundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(REF, this);
        return bundle;
    }

    public Intent toIntent() {
        Intent intent = new Intent();
        intent.putExtras(bundle());
        return intent;
    }

    /**
     * The bundle must be non-null; the result is null when nothing was stored under the key.
     */
    public static FtthExtras get(Bundle bundle) {
        return (FtthExtras) bundle.getSerializable(REF);
    }
}
