package com.ixvono.gesicamobile.util;

/**
 * A list item that belongs to a section; lists show a header where the section changes.
 */
public interface Sectionable<T> {

    boolean haveSameSection(T other);
}
