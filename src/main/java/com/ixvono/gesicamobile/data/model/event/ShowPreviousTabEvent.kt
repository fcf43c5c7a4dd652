package com.ixvono.gesicamobile.data.model.event

/**
 * used to tell parent fragments to show the previous tab
 * @see ShowTabEvent
 */
class ShowPreviousTabEvent
