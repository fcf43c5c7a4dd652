package com.ixvono.gesicamobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.observers.TestSubscriber;
import server.StandInServer;

/**
 * Tests' access to the stand-in back end (stubs/server): one server per test JVM, started on a free
 * port from stubs/server/data, with the app's host setting pointed at it.
 */
public final class StandInBackEnd {

    private static StandInServer server;

    private StandInBackEnd() {
    }

    public static synchronized StandInServer start() throws IOException {
        if (server == null) {
            server = new StandInServer(new File("stubs/server/data"), 0).start();
            System.setProperty("gesica.server", server.url());
        }
        return server;
    }

    /**
     * Subscribes and runs the main looper until the stream ends (the app's streams observe on
     * the main thread); the values, or the error rethrown.
     */
    public static <T> List<T> await(Observable<T> observable) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(20);
        while (subscriber.getCompletions() == 0 && subscriber.getOnErrorEvents().isEmpty()
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            subscriber.awaitTerminalEvent(10, TimeUnit.MILLISECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!subscriber.getOnErrorEvents().isEmpty()) {
            Throwable t = subscriber.getOnErrorEvents().get(0);
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        }
        subscriber.assertCompleted();
        return subscriber.getOnNextEvents();
    }
}
