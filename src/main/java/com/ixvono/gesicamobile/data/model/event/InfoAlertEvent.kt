package com.ixvono.gesicamobile.data.model.event

import com.ixvono.gesicamobile.data.local.db.model.InfoAlert

/**
 * event posted to notify a new InfoAlert has been downloaded
 */
class InfoAlertEvent(val infoAlert: InfoAlert)
