/*
 * Stand-in for uCrop's com.yalantis.ucrop.UCrop (not served here). Written from its callers
 * (AbsActivity.startCropActivity, MainActivity and DocActivity.onActivityResult): it starts
 * UCropActivity for REQUEST_CROP with the source, the destination and the options, and reads back
 * what that activity returns (getOutput on RESULT_OK, getError on RESULT_ERROR).
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {
    /**
     * uCrop itself uses 69 for REQUEST_CROP, but this stub uses 201. Only callers that compare
     * against the constant, not against a literal number, get the same behaviour.
     */
    public static final int REQUEST_CROP = 201;
    /**
     * uCrop itself reports a failed crop with result code 96, but here RESULT_ERROR is
     * Activity.RESULT_FIRST_USER, which is 1.
     */
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER;

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    static final String EXTRA_OPTIONS = "com.yalantis.ucrop.Options";

    private final Uri source;
    private final Uri destination;
    private Options options = new Options();

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(getIntent(activity), REQUEST_CROP);
    }

    private Intent getIntent(Context context) {
        return new Intent(context, UCropActivity.class)
                .putExtra(EXTRA_INPUT_URI, source)
                .putExtra(EXTRA_OUTPUT_URI, destination)
                .putExtra(EXTRA_OPTIONS, options.bundle);
    }

    /** The written destination, from a RESULT_OK result. */
    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /** Why the crop failed, from a RESULT_ERROR result. */
    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    /** What the crop screen does and how it looks, read by UCropActivity. */
    public static class Options {
        static final String COMPRESSION_FORMAT = "CompressionFormat";
        static final String COMPRESSION_QUALITY = "CompressionQuality";
        static final String MAX_WIDTH = "MaxSizeX";
        static final String MAX_HEIGHT = "MaxSizeY";
        static final String TOOLBAR_TITLE = "ToolbarTitle";
        static final String TOOLBAR_COLOR = "ToolbarColor";
        static final String TOOLBAR_WIDGET_COLOR = "ToolbarWidgetColor";
        static final String STATUS_BAR_COLOR = "StatusBarColor";

        final Bundle bundle = new Bundle();

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            bundle.putString(COMPRESSION_FORMAT, format.name());
        }

        public void setCompressionQuality(int quality) {
            bundle.putInt(COMPRESSION_QUALITY, quality);
        }

        public void withMaxResultSize(int width, int height) {
            bundle.putInt(MAX_WIDTH, width);
            bundle.putInt(MAX_HEIGHT, height);
        }

        public void setToolbarTitle(String title) {
            bundle.putString(TOOLBAR_TITLE, title);
        }

        public void setToolbarColor(int color) {
            bundle.putInt(TOOLBAR_COLOR, color);
        }

        public void setToolbarWidgetColor(int color) {
            bundle.putInt(TOOLBAR_WIDGET_COLOR, color);
        }

        public void setStatusBarColor(int color) {
            bundle.putInt(STATUS_BAR_COLOR, color);
        }
    }
}
