/*
 * Common contract for billing catalogue entries: a code, a designation inherited from Designable,
 * and a TYPE_ constant. The DIM_ values from 1 to 7 name combinations of quantity, length, width
 * and depth. Type has SOURCE retention, so it is only a marker and is absent at runtime.
 */
package com.ixvono.gesicamobile.data.local.db.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Billing extends Designable {
    int TYPE_ASP = 0;
    int TYPE_MATOS = 1;
    int TYPE_VE = 2;
    int TYPE_MC = 3;
    short DIM_QTY = 1;
    short DIM_LENGTH_WIDTH = 2;
    short DIM_LENGTH_WIDTH_DEPTH = 3;
    short DIM_WIDTH = 4;
    short DIM_DEPTH = 5;
    short DIM_WIDTH_DEPTH = 6;
    short DIM_LENGTH_DEPTH = 7;

    String getCode();

    @Type
    int getType();

    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
    }
}
