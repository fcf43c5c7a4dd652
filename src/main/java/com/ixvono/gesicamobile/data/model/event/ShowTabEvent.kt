package com.ixvono.gesicamobile.data.model.event

import android.os.Bundle

/**event posted to notify we must show a page of the view pager*/

data class ShowTabEvent(val tab: Int, val action:Int){
    /**
     * Declared outside the constructor, so args is left out of equals, hashCode, copy and
     * toString.
     */
    var args:Bundle?=null
}
