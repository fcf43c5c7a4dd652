package com.ixvono.gesicamobile.ui.common.view

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Animates the rows that an expandable group inserts or removes. Change animations are off, so a
 * header refreshed for its new state is rebound in place instead of cross-faded.
 */
class ExpandableItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
