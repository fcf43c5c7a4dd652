/*
 * JSON reply envelope with a status string, a numeric code, untyped data and optional pagination
 * counts; unknown properties are ignored. Success means status equals "success"; any other status,
 * including null or "fail", counts as an error. data keeps whatever Jackson produced and is
 * converted on demand, either to a given class or to a string.
 */
package com.ixvono.gesicamobile.data.remote.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseV5 {

    public static final String STATUS_FAIL = "fail";
    public static final String STATUS_ERROR = "error";
    public static final String STATUS_SUCCESS = "success";

    private String status;
    private int code;

    private Object data;

    // Informations de pagination
    private Counts counts;

    public ResponseV5() {
    }

    /**
     * Responses built here get status success or error, never fail.
     */
    public ResponseV5(boolean success, int code, Object data) {
        status = success ? STATUS_SUCCESS : STATUS_ERROR;
        this.code = code;
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return STATUS_SUCCESS.equals(status);
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean hasError() {
        return !isSuccess();
    }

    public Counts getCounts() {
        return counts;
    }

    /**
     * Uses the first element when data is a list whose first item is a string. Any failure,
     * whether null data, a non-list, an empty list or a non-string item, falls back to data's
     * toString, or null.
     */
    public String getErrorLabel() {
        try {
            return (String)((List) data).get(0);
        } catch (Exception e) {
            return getDataAsString();
        }
    }

    /**
     * Builds a new ObjectMapper on each call and skips properties that clazz lacks, so a JSON
     * object held as a map becomes a clazz instance.
     */
    public <T> T getDataAs(Class<T> clazz) {
        final ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper.convertValue(data, clazz);
    }

    public String getDataAsString() {
        return (data == null) ? null : data.toString();
    }

    /**
     * Error replies carry code 0 and the message, possibly null, as data.
     */
    public static ResponseV5 error() {
        return error(null);
    }

    public static ResponseV5 error(String message) {
        return new ResponseV5(false, 0, message);
    }

    /**
     * Success replies carry code 0 and null data.
     */
    public static ResponseV5 success() {
        return new ResponseV5(true, 0, null);
    }

    @Override
    public String toString() {
        return "ResponseV5{" +
        "status=" + status +
        ", code=" + code +
        ", counts=" + counts +
        ", data=" + data +
        '}';
    }

    /**
     * Pagination values stay null when the server omits them.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Counts {
        private Integer currentPage;
        private Integer pages;
        private Integer perPage;
        private Integer total;

        public Integer getPerPage() {
            return perPage;
        }

        public Integer getCurrentPage() {
            return currentPage;
        }

        public Integer getPages() {
            return pages;
        }

        public Integer getTotal() {
            return total;
        }
    }

    // Valeur acceptée pour le champ status
    @Retention(RetentionPolicy.SOURCE)
    @interface Status {
    }
}
