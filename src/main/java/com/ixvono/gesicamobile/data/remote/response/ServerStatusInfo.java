/*
 * Holds a single status string, set through a constructor or directly; toString quotes it.
 */
package com.ixvono.gesicamobile.data.remote.response;

public class ServerStatusInfo {
    public String status;

    public ServerStatusInfo() {

    }

    public ServerStatusInfo(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ServerStatusInfo{" +
        "status='" + status + '\'' +
        '}';
    }
}
