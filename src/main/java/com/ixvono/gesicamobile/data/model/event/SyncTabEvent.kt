package com.ixvono.gesicamobile.data.model.event

/**
 * Event used by fragments to say to the parent fragment that a tab must be synced
 * @param tab tab to sync
 * @param state sync state of the tab
 */
data class SyncTabEvent(val otId:Int, val tab: Int, val state:Int)
