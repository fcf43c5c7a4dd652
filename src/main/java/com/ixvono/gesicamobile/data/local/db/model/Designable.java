/*
 * Single-method contract for objects that expose a designation text.
 */
package com.ixvono.gesicamobile.data.local.db.model;

public interface Designable {
    String getDesignation();
}
