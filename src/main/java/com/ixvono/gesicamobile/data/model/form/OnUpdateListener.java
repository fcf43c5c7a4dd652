/*
 * Single-method callback given a FormField and a string.
 */
package com.ixvono.gesicamobile.data.model.form;

public interface OnUpdateListener {
    void onUpdate(FormField formField, String str);
}
