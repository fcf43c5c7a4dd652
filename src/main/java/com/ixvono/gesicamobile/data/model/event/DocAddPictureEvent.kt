package com.ixvono.gesicamobile.data.model.event

/**
 * event posted to notify we obtained a picture
 */
class DocAddPictureEvent
