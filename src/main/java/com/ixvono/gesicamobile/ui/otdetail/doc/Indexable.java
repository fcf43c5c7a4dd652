package com.ixvono.gesicamobile.ui.otdetail.doc;

/**
 * Implemented by views whose label or written field keys depend on their position in a list.
 */
public interface Indexable {
    /**
     * Sets the index of this view.
     *
     * @param index the index of this element
     */
    void setIndex(int index);
}
