/*
 * Declares an empty marker interface, with no members, for views to implement.
 */
package com.ixvono.gesicamobile.ui.common.view

interface BackableView
