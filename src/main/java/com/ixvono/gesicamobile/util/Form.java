/*
 * Marker annotation kept only in source, absent from class files.
 */
package com.ixvono.gesicamobile.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Form {
}
