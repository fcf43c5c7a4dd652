/*
 * Single-method callback given a FormField; returns nothing.
 */
package com.ixvono.gesicamobile.data.model.form;

public interface OnPostProcessListener {
    void onPostProcess(FormField formField);
}
