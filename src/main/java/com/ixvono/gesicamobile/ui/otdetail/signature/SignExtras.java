/*
 * Carries the field to be signed between screens. It serializes itself into a Bundle under one
 * fixed key, and get casts it back out.
 */
package com.ixvono.gesicamobile.ui.otdetail.signature;

import android.content.Intent;
import android.os.Bundle;

import com.ixvono.gesicamobile.data.local.db.model.Field;

import java.io.Serializable;

public class SignExtras implements Serializable {

    private static final String REF = "BillingExtras";
    private static final long serialVersionUID = 5850830953739903734L;

    public Field field;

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

    public static SignExtras get(Bundle bundle) {
        // This returns null if the key is absent, and the cast fails if another type is stored
        // under the key.
        return (SignExtras) bundle.getSerializable(REF);
    }
}
