/*
 * Drives the barcode scanner under Robolectric. Each test makes a screen launch the scanner; scan
 * then builds that scanner, announces its preview surface, and has show feed its camera one
 * preview frame before handing the result back to the caller. frame draws the code with ZXing's
 * writer into the luminance plane of an NV21 buffer, so the scanner decodes a real image and not a
 * ready-made result.
 */
package com.ixvono;

import static com.ixvono.gesicamobile.ui.Screen.find;
import static com.ixvono.gesicamobile.ui.Screen.text;
import static com.ixvono.gesicamobile.ui.Screen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.ixvono.gesicamobile.App;
import com.ixvono.gesicamobile.AppStart;
import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.config.ConfigView;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingActivity;
import com.ixvono.gesicamobile.ui.otdetail.billing.BillingExtras;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Codes read from the camera preview: a VE's EAN into its field, the configuration's QR code (still behind the licence check). */
@RunWith(RobolectricTestRunner.class)
public class LiveBarcodeScanningActivityTest {

    @Test
    public void anEanScannedIntoTheVeField() throws Exception {
        MainActivity main = AppStart.startSynced();
        // the VE entry screen, as a VE list field of the CRI starts it
        BillingExtras extras = new BillingExtras();
        extras.fieldName = "VE";
        extras.itemPosition = -1;
        extras.formType = 3;
        extras.billingType = 2;
        extras.intervention = App.get(main).component.provideQueryHelper().getIntervention(410002);
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class,
                new android.content.Intent(main, BillingActivity.class).putExtras(extras.bundle())).setup().get();
        shadowOf(billing.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        EditText ean = billing.findViewById(R.id.eanCode);
        // A down and then an up at x 10000, far past the field's width, are dispatched to the EAN
        // field; the scan below asserts that this tap has started the scanner.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            ean.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10000, 5, 0));
        }

        scan(billing, 110, BarcodeFormat.EAN_13, "376012345678");
        // The writer adds the EAN-13 check digit to the twelve digits: odd places 3+6+1+3+5+7 =
        // 25, even places (7+0+2+4+6+8) × 3 = 81, total 106, so the check digit is 4.
        assertEquals("3760123456784", ean.getText().toString());
    }

    @Test
    public void aConfigurationQrCodeFillsTheReferenceWhichTheDirectoryRefuses() throws Exception {
        MainActivity main = AppStart.start();
        ConfigView config = find(main.findViewById(R.id.container), ConfigView.class);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // a code that is no configuration
        main.getContainer().getSubToolbar().getMenu().performIdentifierAction(R.id.scan, 0);
        // This JSON has a licence but no imei, and the screen answers with the QR code error text.
        scan(main, 112, BarcodeFormat.QR_CODE, "{\"licence\":\"REF-INCONNUE\"}");
        assertTrue(until(() -> text(main.getWindow().getDecorView(), main.getString(R.string.error_qrcode)) != null));

        // a configuration code: its reference is submitted with the IMEI typed in, and refused
        ((EditText) config.findViewById(R.id.imei)).setText(AppStart.IMEI);
        main.getContainer().getSubToolbar().getMenu().performIdentifierAction(R.id.scan, 0);
        scan(main, 112, BarcodeFormat.QR_CODE, "{\"licence\":\"REF-INCONNUE\",\"imei\":\"" + AppStart.IMEI + "\"}");
        assertEquals("REF-INCONNUE", ((EditText) config.findViewById(R.id.license)).getText().toString());
        // Nothing on screen marks the refusal, so the test waits three seconds by polling a time
        // condition.
        long end = System.currentTimeMillis() + 3000; // the directory's answer
        until(() -> System.currentTimeMillis() > end);
        // After the refusal nothing is kept: no licence preference, no logged user, and the
        // configuration view still shown.
        assertNull(main.getSharedPreferences(Constants.PREFS, Context.MODE_PRIVATE).getString("license", null));
        assertFalse(App.get(main).component.provideQueryHelper().hasLoggedUser());
        assertNotNull(find(main.findViewById(R.id.container), ConfigView.class));
    }

    @Test
    public void aPausedScannerOpensItsCameraAgainOnResume() throws Exception {
        ActivityController<LiveBarcodeScanningActivity> controller = Robolectric.buildActivity(LiveBarcodeScanningActivity.class).setup();
        LiveBarcodeScanningActivity scanner = controller.get();
        SurfaceView preview = scanner.findViewById(R.id.camera_preview);
        // The preview surface is announced by hand to every callback registered on Robolectric's
        // fake holder, as the system would when the surface appears.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(preview.getHolder());

        // a dialog over the scanner: paused, its surface kept
        controller.pause().resume();

        // surfaceCreated is not called again after resume, as with a kept surface, so this frame
        // is read only if the scanner has its camera back.
        show(scanner, BarcodeFormat.EAN_13, "376012345678");
        // The decoded value, check digit included, comes back in the barcode extra of the result
        // intent.
        assertEquals("3760123456784", shadowOf(scanner).getResultIntent().getStringExtra("barcode"));
    }

    /** The scanner the caller started, its camera giving a preview frame that shows this code, its answer handed back. */
    static void scan(Activity caller, int requestCode, BarcodeFormat format, String contents) throws Exception {
        IntentForResult[] started = {null};
        assertTrue(until(() -> (started[0] = shadowOf(caller).getNextStartedActivityForResult()) != null));
        assertEquals(LiveBarcodeScanningActivity.class.getName(), started[0].intent.getComponent().getClassName());
        // The VE field asks with 110 and the configuration menu with 112, so a scanner started by
        // another screen fails here.
        assertEquals(requestCode, started[0].requestCode);
        LiveBarcodeScanningActivity scanner = Robolectric.buildActivity(LiveBarcodeScanningActivity.class, started[0].intent).setup().get();
        SurfaceView preview = scanner.findViewById(R.id.camera_preview);
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(preview.getHolder());
        show(scanner, format, contents);
        // Delivers the scanner's result code and intent to the caller, matched to the request by
        // the intent it started.
        shadowOf(caller).receiveResult(started[0].intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        until(() -> true);
    }

    /** The scanner's camera gives a preview frame that shows this code; the scanner reads it and finishes. */
    static void show(LiveBarcodeScanningActivity scanner, BarcodeFormat format, String contents) throws Exception {
        // The camera is read by reflection from the scanner's private field, so the frame reaches
        // the camera the scanner itself opened.
        java.lang.reflect.Field device = LiveBarcodeScanningActivity.class.getDeclaredField("camera");
        device.setAccessible(true);
        Camera camera = (Camera) device.get(scanner);
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(format, contents, size.width, size.height));
        assertTrue(until(scanner::isFinishing));
    }

    /** An NV21 frame: the code in black on white in the luminance plane, neutral colour. */
    static byte[] frame(BarcodeFormat format, String contents, int width, int height) throws Exception {
        // The code fills three quarters of each side, which leaves a white margin around it.
        BitMatrix code = new MultiFormatWriter().encode(contents, format, width * 3 / 4, height * 3 / 4);
        // NV21 is a full luminance plane followed by interleaved chroma at a quarter of the
        // resolution; for a 640×480 preview that is 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // 128 is the neutral chroma value; the loop below overwrites only the first width × height
        // bytes, the luminance.
        Arrays.fill(nv21, (byte) 128);
        // Centres the code: with a 640×480 preview and a 480×360 code, left is 80 and top is 60.
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cx = x - left, cy = y - top;
                boolean black = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
                nv21[y * width + x] = (byte) (black ? 0 : 255);
            }
        }
        return nv21;
    }
}
