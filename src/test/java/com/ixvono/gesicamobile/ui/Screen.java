package com.ixvono.gesicamobile.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** What the tests look for on screen: a view of a type, a text, a condition met after background work. */
public final class Screen {

    private Screen() {
    }

    public static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** A TextView under root whose text contains the given text. */
    public static TextView text(View root, CharSequence text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView v = text(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (background streams post back to it), at most 20 s. */
    public static boolean until(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Whether no thread but this one runs the code of type (or of its nested classes and lambdas): its task is over. */
    public static boolean noneRuns(Class<?> type) {
        String name = type.getName();
        return Thread.getAllStackTraces().entrySet().stream().filter(e -> e.getKey() != Thread.currentThread())
                .flatMap(e -> Arrays.stream(e.getValue()))
                .noneMatch(frame -> frame.getClassName().equals(name) || frame.getClassName().startsWith(name + "$"));
    }
}
