/*
 * A selectable choice for a field, identified by code and shown by label.
 */
package com.ixvono.gesicamobile.form;

public interface Option {
    String code();

    String label();
}
