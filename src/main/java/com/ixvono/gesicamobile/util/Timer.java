/*
 * Process-wide named stopwatch that logs elapsed milliseconds through a pluggable Logger and does
 * nothing unless enabled. Each start/stop pair times and logs one span, indenting each line by one
 * tab per timer still running so nested spans show as nested. appendStart/appendStop add repeated
 * spans into a per-name total until logAppends prints and clears the totals. All state is static,
 * and both kinds of timing share one map of start times keyed by name.
 */
package com.ixvono.gesicamobile.util;

import java.util.HashMap;
import java.util.Map;

public class Timer {

    private static boolean enabled = false;
    private static Map<String, Long> timers = new HashMap<String, Long>();
    private static Map<String, Long> appends = new HashMap<String, Long>();

    private static Logger logger;

    public static void setEnabled(boolean enabled) {
        Timer.enabled = enabled;
    }

    public static void setLogger(Logger logger) {
        Timer.logger = logger;
    }

    /**
     * Returns null when disabled; stop then returns early too, so the null is never looked up.
     */
    public static String start(String fmt, Object ... args) {
        if (!enabled) return null;
        String timerName = String.format(fmt, args);
        // Logged before the timer is stored, so the start line sits at the outer depth; stop
        // removes first, so its end line matches.
        log("TIMER START " + timerName);
        startTimer(timerName);
        return timerName;
    }

    public static long stop(String timerName) {
        if (!enabled) return 0;
        long diff = stopTimer(timerName);
        log("TIMER END " + timerName + " : " + diff + " ms");
        return diff;
    }

    public static void appendStart(String timerName) {
        if (!enabled) return;
        startTimer(timerName);
    }

    public static void appendStop(String timerName) {
        if (!enabled) return;
        long diff = stopTimer(timerName);
        Long ms = appends.get(timerName);
        // A name's first stop starts its total at zero.
        if (ms == null) ms = 0L;
        ms += diff;
        appends.put(timerName, ms);
    }

    public static void logAppends() {
        if (!enabled) return;
        for (Map.Entry<String, Long> append : appends.entrySet()) {
            log("APPEND " + append.getKey() + " : " + append.getValue() + " ms");
        }
        appends.clear();
    }

    private static void startTimer(String timerName) {
        timers.put(timerName, System.nanoTime());
    }

    private static long stopTimer(String timerName) {
        Long time = timers.remove(timerName);
        if (time == null) {
            return 0;
        }
        // Truncates nanoseconds to whole milliseconds: 2,999,999 ns gives 2 ms. An unknown or
        // already stopped name gives 0 above.
        return (System.nanoTime() - time) / 1000000;
    }

    private static void log(String message) {
        Logger current = logger;
        if (current == null) return;
        current.log("%s%s", tabs(), message);
    }

    private static String tabs() {
        String s = "";
        for (int i = 0; i < timers.size(); i++) {
            s += '\t';
        }
        return s;
    }

    public interface Logger {

        void log(String fmt, Object ... args);
    }
}
