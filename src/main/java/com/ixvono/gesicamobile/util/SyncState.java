/*
 * Source-only marker annotation; it is dropped at compile time and cannot be seen at runtime.
 */
package com.ixvono.gesicamobile.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SyncState {}
