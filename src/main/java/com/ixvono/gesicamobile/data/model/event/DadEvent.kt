package com.ixvono.gesicamobile.data.model.event

/**
 * Use it to save DAD (DateArrivalDepart) in a task
 * @param idOt id of the task
 * @param dadArrivalDateTime arrival date time to save
 * @param dadDepartureDateTime departure date time to save
 */
data class DadEvent(val idOt:Int,val dadArrivalDateTime:String? = null,val dadDepartureDateTime:String? = null)
