/*
 * Single-method callback invoked with a FormField; returns nothing.
 */
package com.ixvono.gesicamobile.data.model.form;

public interface OnPopListener {
    void onPop(FormField formField);
}
