package com.ixvono.gesicamobile.data.model.event

/**
 * Event posted to notify a file has been added or updated
 */
class FileUpdateEvent
