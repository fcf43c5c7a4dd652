/*
 * Server instance with a name, a license and an ordered array of endpoints. A cursor selects the
 * current endpoint, and next() moves it round-robin.
 */
package com.ixvono.gesicamobile.data.remote.response;

import com.fasterxml.jackson.annotation.JsonIgnore;

import org.apache.commons.lang3.StringUtils;

/**
 * Instance d'un serveur
 * Contient plusiuers priorités possibles
 */
public class Instance {
    public String name;
    public String license;
    public Endpoint[] endpoints;

    /**
     * Starts at 0, so getEndpoint returns the first endpoint until next() is called.
     */
    transient int ind;

    /**
     * Wraps to 0 after the last index: with 3 endpoints, ind goes 0, 1, 2, 0. getEndpoint needs a
     * non-empty endpoints array.
     */
    public void next() {
        if (++ind >= endpoints.length) {
            ind = 0;
        }
    }

    public int currentInd() {
        return ind;
    }

    @JsonIgnore
    public Endpoint getEndpoint() {
        return endpoints[ind];
    }

    @JsonIgnore
    @Override
    public String toString() {
        return "Instance{" +
        "name='" + name + '\'' +
        ", licence='" + license + '\'' +
        ", endpoints=" + StringUtils.join(endpoints, ", ") +
        '}';
    }

    public static class Endpoint {
        public String path;
        public String hostHeader;
        public boolean noSSL;
        public boolean disableHostnameVerification;

        public String pathWithProto() {
            return (noSSL ? "http" : "https") + "://" + path;
        }

        @Override
        public String toString() {
            return path;
        }
    }
}
