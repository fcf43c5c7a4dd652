package com.ixvono.gesicamobile.ui.otdetail.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The signature handed back to the form: points sampled on the strokes, on the 208x145 grid.
 * Native graphics: the legacy PathMeasure shadow gives no real positions along a path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignDrawerTest {

    @Test
    public void strokeIsSampledEvery20PixelsAndScaledToTheGrid() {
        SignDrawer drawer = new SignDrawer(RuntimeEnvironment.getApplication());
        drawer.layout(0, 0, 416, 290); // half scale on both axes
        assertNull(drawer.getSignature());

        touch(drawer, MotionEvent.ACTION_DOWN, 20, 100);
        touch(drawer, MotionEvent.ACTION_MOVE, 220, 100);
        touch(drawer, MotionEvent.ACTION_UP, 220, 100);

        // from 20 to the curve's end half-way to the finger (120), one point every 20 px (10 on
        // the grid), then the end
        assertEquals("10,50;19,50;29,50;39,50;49,50;60,50;|", drawer.getSignature());

        drawer.erase();
        assertNull(drawer.getSignature());
    }

    private static void touch(SignDrawer drawer, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        drawer.onTouchEvent(e);
        e.recycle();
    }
}
