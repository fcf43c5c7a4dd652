/*
 * Single-method callback given a FormField and answering with a boolean.
 */
package com.ixvono.gesicamobile.data.model.form;

public interface OnPreProcessListener {
    boolean onPreProcess(FormField formField);
}
