/*
 * Request that carries only an idOt; toString prints that id.
 */
package com.ixvono.gesicamobile.data.remote.request;

public class LireActesMobiRequest {
    public int idOt;

    @Override
    public String toString() {
        return "LireActesMobiRequest{" +
        "idOt=" + idOt +
        '}';
    }
}
