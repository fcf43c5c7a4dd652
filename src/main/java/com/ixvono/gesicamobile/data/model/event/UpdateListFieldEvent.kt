package com.ixvono.gesicamobile.data.model.event

/**
 * Use to set a value into a list of object
 */
data class UpdateListFieldEvent(val fieldName: String, val value: String,val itemPosition:Int) {
    /**
     * Replaces the generated format, e.g. fieldName "a", value "b", position 2 gives
     * UpdateListFieldEvent{fieldName='a', value='b', itemPosition=2}.
     */
    override fun toString(): String {
        return "UpdateListFieldEvent{" +
                "fieldName='" + fieldName + '\'' +
                ", value='" + value + '\'' +
                ", itemPosition=" + itemPosition +
                '}'
    }
}
