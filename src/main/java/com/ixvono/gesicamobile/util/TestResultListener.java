/*
 * Callback through which a TestResults object is handed to an implementer.
 */
package com.ixvono.gesicamobile.util;

import com.ixvono.gesicamobile.data.model.TestResults;

public interface TestResultListener {
    void onTestResults(TestResults results);
}
