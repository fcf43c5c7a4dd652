/*
 * Has no fields or members, so its type alone carries the meaning.
 */
package com.ixvono.gesicamobile.data.model.event

class PauseEvent
