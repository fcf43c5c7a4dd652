/*
 * Pairs each numbered label style with a background colour resource, a Typeface weight constant
 * and a text colour resource, which a label image renderer can read. The ids run from 1 to 20 and
 * follow declaration order.
 */
package com.ixvono.gesicamobile.data.model

import android.graphics.Typeface
import com.ixvono.gesicamobile.R

/**
 * The style of label defines background color, font color and style (bold or normal) to be used on label images
 */

enum class EtiquetteStyle (
        val id: Int,
        val backgroundColor: Int,
        val fontStyle: Int,
        val textColor: Int
) {
    /**
     * Entries come in blocks of four that share a background: red, red_light, orange, green and
     * black. Within a block the order is bold and white, bold and black, normal and white, normal
     * and black. For example, id 11 falls in the third block (orange) at the third place, so it is
     * normal weight with white text.
     */
    ROUGE_GRAS_BLANC (1, R.color.red, Typeface.BOLD, R.color.white),
    ROUGE_GRAS_NOIR(2, R.color.red, Typeface.BOLD, R.color.black),
    ROUGE_NORMAL_BLANC (3, R.color.red, Typeface.NORMAL, R.color.white),
    ROUGE_NORMAL_NOIR (4, R.color.red, Typeface.NORMAL, R.color.black),
    ROSE_GRAS_BLANC (5, R.color.red_light, Typeface.BOLD, R.color.white),
    ROSE_GRAS_NOIR (6, R.color.red_light, Typeface.BOLD, R.color.black),
    ROSE_NORMAL_BLANC (7, R.color.red_light, Typeface.NORMAL, R.color.white),
    ROSE_NORMAL_NOIR (8, R.color.red_light, Typeface.NORMAL, R.color.black),
    ORANGE_GRAS_BLANC (9, R.color.orange, Typeface.BOLD, R.color.white),
    ORANGE_GRAS_NOIR (10, R.color.orange, Typeface.BOLD, R.color.black),
    ORANGE_NORMAL_BLANC (11, R.color.orange, Typeface.NORMAL, R.color.white),
    ORANGE_NORMAL_NOIR (12, R.color.orange, Typeface.NORMAL, R.color.black),
    VERT_GRAS_BLANC (13, R.color.green, Typeface.BOLD, R.color.white),
    VERT_GRAS_NOIR (14, R.color.green, Typeface.BOLD, R.color.black),
    VERT_NORMAL_BLANC (15, R.color.green, Typeface.NORMAL, R.color.white),
    VERT_NORMAL_NOIR (16, R.color.green, Typeface.NORMAL, R.color.black),
    NOIR_GRAS_BLANC (17, R.color.black, Typeface.BOLD, R.color.white),
    NOIR_GRAS_NOIR (18, R.color.black, Typeface.BOLD, R.color.black),
    NOIR_NORMAL_BLANC (19, R.color.black, Typeface.NORMAL, R.color.white),
    NOIR_NORMAL_NOIR (20, R.color.black, Typeface.NORMAL, R.color.black);

    /**
     * Returns the constant name, such as ORANGE_NORMAL_BLANC, rather than any of the colour or
     * style values.
     */
    override fun toString(): String {
        return name
    }
}
