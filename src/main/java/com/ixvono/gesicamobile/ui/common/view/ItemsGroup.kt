package com.ixvono.gesicamobile.ui.common.view

/**
 * A titled group of items, shown as one expandable section (a header row, then one row per item).
 */
class ItemsGroup<T>(val title: String, val items: List<T>)
