/*
 * Carries the launch parameters of the selection screen as one Serializable stored under a fixed
 * bundle key. bundle() and toIntent() wrap the object and get() reads it back with the same key.
 * The list and intervention are serialized with the object, so Intervention must be serializable
 * when the bundle is written.
 */
package com.ixvono.gesicamobile.ui.otselect;

import android.content.Intent;
import android.os.Bundle;

import com.ixvono.gesicamobile.data.local.db.model.Intervention;

import java.io.Serializable;
import java.util.ArrayList;

public class OTSelectExtra implements Serializable {

    private static final String REF = "OtSelectExtra";
    private static final long serialVersionUID = -9181197677169176771L;
    public ArrayList<Intervention> group;
    public Intervention intervention;
    /**
     * Boxed, and read as a condition by the screen, so it has to be set before launch; a null
     * value fails on unboxing.
     */
    public Boolean otGroup;

    public Bundle bundle(){
        Bundle extras = new Bundle();
        extras.putSerializable(REF, this);
        return extras;
    }

    public Intent toIntent(){
        Intent intent = new Intent();
        intent.putExtras(bundle());
        return intent;
    }
    /**
     * Returns null when no object is stored under the key and throws ClassCastException if a
     * different type is.
     */
    public static OTSelectExtra get(Bundle bundle){
        return (OTSelectExtra) bundle.getSerializable(REF);
    }
}
