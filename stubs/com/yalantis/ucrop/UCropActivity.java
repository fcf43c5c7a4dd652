/*
 * Stand-in for uCrop's com.yalantis.ucrop.UCropActivity (not served here), started by UCrop.start.
 * The callers set no aspect ratio, so the crop frame is the whole picture: the source image is
 * scaled down to fit the requested maximum size, written to the destination Uri (which may be the
 * source) in the requested format and quality, and the activity finishes with RESULT_OK and the
 * destination (UCrop.getOutput), or UCrop.RESULT_ERROR and the cause (UCrop.getError). The work is
 * done in onCreate; the toolbar title and colours are applied to the window while it runs.
 * Must be declared in the manifest: com.yalantis.ucrop.UCropActivity.
 */
package com.yalantis.ucrop;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle options = intent.getBundleExtra(UCrop.EXTRA_OPTIONS);
        if (options == null) {
            options = new Bundle();
        }
        applyAppearance(options);
        Uri source = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri destination = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            if (source == null || destination == null) {
                throw new IllegalArgumentException("Both input and output Uri must be specified");
            }
            // uCrop shows a screen where the user moves, zooms and rotates the picture before
            // confirming, and it returns RESULT_CANCELED when the user backs out. This stub takes
            // no input and always sets a result before finish, so callers never get
            // RESULT_CANCELED from it.
            crop(source, destination, options);
            // uCrop's success intent also carries the output image's width, height and offsets,
            // but this one carries only the destination Uri.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        } catch (Exception | OutOfMemoryError e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private void applyAppearance(Bundle options) {
        String title = options.getString(UCrop.Options.TOOLBAR_TITLE);
        if (title != null) {
            SpannableString text = new SpannableString(title);
            if (options.containsKey(UCrop.Options.TOOLBAR_WIDGET_COLOR)) {
                text.setSpan(new ForegroundColorSpan(options.getInt(UCrop.Options.TOOLBAR_WIDGET_COLOR)),
                        0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            setTitle(text);
        }
        ActionBar actionBar = getActionBar();
        // uCrop draws its own toolbar, so its colour always shows. Here the colour goes to the
        // window's action bar, so under a theme without one, TOOLBAR_COLOR is silently dropped.
        if (actionBar != null && options.containsKey(UCrop.Options.TOOLBAR_COLOR)) {
            actionBar.setBackgroundDrawable(new ColorDrawable(options.getInt(UCrop.Options.TOOLBAR_COLOR)));
        }
        if (options.containsKey(UCrop.Options.STATUS_BAR_COLOR)) {
            getWindow().setStatusBarColor(options.getInt(UCrop.Options.STATUS_BAR_COLOR));
        }
    }

    private void crop(Uri source, Uri destination, Bundle options) throws IOException {
        // Read whole first: the destination may be the source.
        byte[] data = read(source);
        int maxWidth = options.getInt(UCrop.Options.MAX_WIDTH, 0);
        int maxHeight = options.getInt(UCrop.Options.MAX_HEIGHT, 0);

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Cannot decode image " + source);
        }
        // Subsample by powers of two while the picture stays at least as large as the limit.
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (maxWidth > 0 && maxHeight > 0
                && bounds.outWidth / (decode.inSampleSize * 2) >= maxWidth
                && bounds.outHeight / (decode.inSampleSize * 2) >= maxHeight) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decode);
        if (bitmap == null) {
            throw new IOException("Cannot decode image " + source);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (maxWidth > 0 && maxHeight > 0 && (width > maxWidth || height > maxHeight)) {
            float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
            int w = Math.max(1, Math.round(width * scale));
            int h = Math.max(1, Math.round(height * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }

        Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(
                options.getString(UCrop.Options.COMPRESSION_FORMAT, Bitmap.CompressFormat.JPEG.name()));
        int quality = options.getInt(UCrop.Options.COMPRESSION_QUALITY, 90);
        try (OutputStream out = open(destination)) {
            if (!bitmap.compress(format, quality, out)) {
                throw new IOException("Cannot write image " + destination);
            }
        } finally {
            bitmap.recycle();
        }
    }

    private byte[] read(Uri uri) throws IOException {
        try (InputStream in = "file".equals(uri.getScheme())
                ? new FileInputStream(new File(uri.getPath()))
                : getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }

    private OutputStream open(Uri uri) throws IOException {
        OutputStream out = "file".equals(uri.getScheme())
                ? new FileOutputStream(new File(uri.getPath()))
                : getContentResolver().openOutputStream(uri);
        if (out == null) {
            throw new IOException("Cannot open " + uri);
        }
        return out;
    }
}
