package com.ixvono.gesicamobile.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * Line test results of an intervention, JSON {"dae": bool, "results": {"<field name>":
 * {"status": "ok|pending|missing|error|cantprocess", "result": ["<code>", ...]}}}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TestResults {

    public enum Status { ok, pending, missing, error, cantprocess }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TestResult {
        @JsonProperty("status")
        public Status status;

        @JsonProperty("result")
        public String[] result;
    }

    @JsonProperty("dae")
    public boolean dae;

    @JsonProperty("results")
    Map<String, TestResult> results = new HashMap<>();

    /**
     * Never null: a field without a result gives an empty TestResult (null status).
     */
    public TestResult getResult(String fieldName) {
        TestResult result = results == null ? null : results.get(fieldName);
        return result == null ? new TestResult() : result;
    }

    public boolean hasPendingResults() {
        if (results != null) {
            for (TestResult result : results.values()) {
                if (result != null && result.status == Status.pending) {
                    return true;
                }
            }
        }
        return false;
    }
}
