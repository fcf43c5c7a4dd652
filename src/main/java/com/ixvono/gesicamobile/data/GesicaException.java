/*
 * Holds an error message either as an Android string resource id or as literal text; getMsg
 * returns the resource string when the id is positive, otherwise the text.
 */
package com.ixvono.gesicamobile.data;

import android.content.Context;

public class GesicaException extends Throwable {

    private int msgId;
    private String msg;

    public GesicaException(int msgId) {
        this.msgId = msgId;
    }

    public GesicaException(String msg) {
        this.msg = msg;
    }

    public String getMsg(Context context) {
        if (msgId > 0) {
            return context.getString(msgId);
        } else {
            return msg;
        }
    }
}
