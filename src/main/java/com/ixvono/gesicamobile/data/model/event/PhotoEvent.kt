/*
 * Holds no data; any two instances differ only by identity, not content.
 */
package com.ixvono.gesicamobile.data.model.event

class PhotoEvent
