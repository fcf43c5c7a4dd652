package com.ixvono.gesicamobile;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app: the stand-in back end, then the app under Robolectric as Android starts it
 * (App, then SplashActivity, then the screen it opens), with a PNG of each screen in
 * target/screenshots. Robolectric's sandbox only starts from its JUnit runner, hence JUnitCore.
 * mvn -q test-compile exec:exec
 */
public final class LaunchApp {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "app started, screens in target/screenshots" : "app start FAILED");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
