/*
 * Lookup by reference and full listing of a form's fields.
 */
package com.ixvono.gesicamobile.form;

import java.util.Collection;

/**
 * Field collection wrapper
 */
public interface FieldProvider {
    FieldSpec get(String ref);

    Collection<? extends FieldSpec> getAll();
}
