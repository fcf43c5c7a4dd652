/*
 * Edits a photo by drawing over it and writes the result back to the same file. onCreate injects
 * dependencies, builds the toolbar and decodes the image named by the "filepath" extra into a
 * Drawer. It then restores drawings and mode from saved state or shows a one-time warning, and
 * builds the color and tool pickers last. The Drawer's draw events toggle undo and clear. Leaving
 * through done, or through back and save, with drawings writes a JPEG, tags its EXIF make and
 * returns RESULT_OK. The share item uploads the bitmap in the background.
 */
package com.ixvono.gesicamobile.ui.otdetail.draw;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixvono.gesicamobile.App;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Intervention;
import com.ixvono.gesicamobile.util.GesicaMobileLogger;
import com.ixvono.gesicamobile.util.Hipchat;
import com.ixvono.gesicamobile.util.Imgur;
import com.ixvono.gesicamobile.util.Reporter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DrawActivity extends AppCompatActivity {

    /**
     * Bundle key for the drawings array; onCreate reads it back when restoring.
     */
    public static final String DRAWINGS = "drawings";
    private static final String DRAW_MODE = "drawMode";
    @Inject
    Reporter reporter;
    @Inject
    SharedPreferences prefs;
    private MenuItem undoMenuItem;
    private MenuItem clearMenuItem;
    private MenuItem pickToolItem;
    private ColorPickerPopup colorPicker;
    private ToolPickerPopup toolPicker;
    private Drawer drawer;
    private Toolbar toolbar;
    private Intervention intervention;
    private File file;
    /**
     * Kept so onDestroy can cancel an upload that is still running.
     */
    private Subscription shareSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img_act);
        // Must run before prefs and reporter are read below.
        App.get(this).getComponent().inject(this);
        setupToolbar();

        file = new File(getIntent().getStringExtra("filepath"));
        Bundle extras = getIntent().getExtras();
        intervention = (Intervention) extras.getSerializable("intervention");


        drawer = new Drawer(this, (ImageView) findViewById(R.id.img), loadBitmap());
        // The callback uses undoMenuItem and clearMenuItem, which setupToolbar has already set
        // above.
        drawer.onDraw().subscribe(v -> {
            boolean hasDrawings = drawer.hasDrawings();
            setMenuItemEnable(undoMenuItem, hasDrawings);
            setMenuItemEnable(clearMenuItem, hasDrawings);
        });


        if (savedInstanceState != null) {
            Parcelable[] drawings = savedInstanceState.getParcelableArray(DRAWINGS);
            if (drawings != null) {
                // Copied element by element because a Parcelable[] cannot be cast to Drawing[].
                Drawing[] arr = new Drawing[drawings.length];
                System.arraycopy(drawings, 0, arr, 0, drawings.length);
                drawer.setDrawings(arr);
            }
            drawer.setMode((Drawer.Mode) savedInstanceState.getSerializable(DRAW_MODE));
        } else if (prefs.getBoolean("drawFeatureWarning", true)) {
            new AlertDialog.Builder(this).setTitle(R.string.info).setMessage(R.string.draw_feature_warning)
                    .setPositiveButton(R.string.ok, null).setNeutralButton(R.string.know_more, (dialog, which) -> showHelp()).show();
            prefs.edit().putBoolean("drawFeatureWarning", false).apply();
        }

        // Built last because each takes the Drawer; ColorPickerPopup sets its stored color on it
        // right away.
        colorPicker = new ColorPickerPopup(this, prefs, drawer);
        toolPicker = new ToolPickerPopup(this, prefs, drawer);
    }

    private void showHelp() {
        HelpLayout helpLayout = (HelpLayout) LayoutInflater.from(this).inflate(R.layout.draw_help_dialog, null);
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.draw_help_title).setView(helpLayout)
                .setPositiveButton(R.string.next, null).show();
        // Replacing the listener after show() stops the button from closing the dialog on its own.
        // A click either moves to the second page, where the button becomes OK and closes the
        // dialog, or closes the dialog when next() returns false.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                    if (helpLayout.next()) {
                        alertDialog.setTitle(R.string.draw_help_title2);
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.ok);
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v1 -> alertDialog.dismiss());
                    } else {
                        alertDialog.dismiss();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // With drawings, asks whether to save. Saving writes the file and returns RESULT_OK, while
        // ignoring leaves without a result.
        if (drawer.hasDrawings()) {
            new AlertDialog.Builder(this).setMessage(R.string.ask_save)
                    .setPositiveButton(R.string.save, (dialog, which) -> {
                        saveDraw(file);
                        setResult(RESULT_OK);
                        finish();
                    }).setNegativeButton(R.string.ignore, (dialog, which) -> DrawActivity.super.onBackPressed()).show();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("RxLeakedSubscription")
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        // Both menus are inflated into the same toolbar menu.
        toolbar.inflateMenu(R.menu.img_edit);
        toolbar.inflateMenu(R.menu.img_edit_extra);
        toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.undo:
                    drawer.undo();
                    return true;
                case R.id.clear:
                    drawer.clear();
                    return true;
                case R.id.pick_color:
                    colorPicker.showAsDropDown(toolbar.findViewById(R.id.pick_color));
                    return true;
                case R.id.pick_tool:
                    toolPicker.showAsDropDown(toolbar.findViewById(R.id.pick_tool));
                    return true;
                case R.id.share:

                    // The progress dialog stays up until the upload chain ends, whether it
                    // succeeds or fails.
                    final ProgressDialog progress = ProgressDialog.show(DrawActivity.this,
                            "Envoi du chef d'oeuvre en cours...", null, true);

                    // Upload and post run on the io scheduler. Results come back on the main
                    // thread, where the dialog is dismissed and a toast shows success or the error
                    // message.
                    shareSubscription = Imgur.upload(drawer.getDrawBitmap()).flatMap(Hipchat::post).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(b -> {
                        progress.dismiss();
                        Toast.makeText(DrawActivity.this, "C'est tout bon !", Toast.LENGTH_SHORT).show();
                    }, e -> {
                        progress.dismiss();
                        Toast.makeText(DrawActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    });

                    break;
                case R.id.done:
                    // Saves and sets RESULT_OK only if something was drawn; otherwise it finishes
                    // without a result and leaves the file untouched.
                    if (drawer.hasDrawings()) {
                        saveDraw(file);
                        setResult(RESULT_OK);
                    }
                    finish();
                    return true;
                case R.id.help:
                    showHelp();
                    return true;
            }
            return false;
        });
        undoMenuItem = toolbar.getMenu().findItem(R.id.undo);
        clearMenuItem = toolbar.getMenu().findItem(R.id.clear);
        // Both items start disabled until the Drawer reports drawings.
        setMenuItemEnable(undoMenuItem, false);
        setMenuItemEnable(clearMenuItem, false);
        pickToolItem = toolbar.getMenu().findItem(R.id.pick_tool);
    }

    private void setMenuItemEnable(MenuItem item, boolean enable) {
        // mutate() keeps the alpha change from spreading to other users of the same drawable; 255
        // is opaque and 50 shows a faded icon.
        Drawable d = item.getIcon().mutate();
        d.setAlpha(enable ? 255 : 50);
        item.setIcon(d);
        item.setEnabled(enable);
    }

    /**
     * Shows the chosen tool's image on the toolbar; view must be an ImageView.
     */
    void selectTool(View view) {
        pickToolItem.setIcon(((ImageView) view).getDrawable());
    }

    private Bitmap loadBitmap() {
        try {
            // decodeFile returns null rather than throwing when the file cannot be decoded; other
            // exceptions are rethrown unchecked.
            return BitmapFactory.decodeFile(file.getPath());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending share so its callbacks do not touch a destroyed activity.
        if (shareSubscription != null) {
            shareSubscription.unsubscribe();
        }
        drawer.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        List<Drawing> drawings = drawer.getDrawings();
        // Stored under the keys that onCreate reads back.
        outState.putParcelableArray(DRAWINGS, drawings.toArray(new Drawing[drawings.size()]));
        outState.putSerializable(DRAW_MODE, drawer.getMode());
    }

    private void saveDraw(File dest) {
        reporter.newEvent("Drawing", intervention, "file", dest.getName());
        try {
            if (!dest.exists()) {
                // mkdirs also returns false when it creates nothing, so the result is only logged
                // and saving goes on.
                if (!dest.getParentFile().mkdirs()) {
                    GesicaMobileLogger.i(GesicaMobileLogger.Contexte._2629, DrawActivity.class, "saveDraw", "Could not mkDirs() on " + dest.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            GesicaMobileLogger.e(GesicaMobileLogger.Contexte._2629, DrawActivity.class, "saveDraw", e, "File : " + dest.getAbsolutePath());
        }
        try {
            FileOutputStream out = new FileOutputStream(dest);
            // Overwrites dest with the drawn bitmap as a JPEG at quality 90, and a write failure
            // is rethrown unchecked. EXIF is added only after the stream is closed, since it
            // rewrites the finished file.
            drawer.getDrawBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            addExifInfo(dest);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void addExifInfo(File dest) {
        try {
            ExifInterface exif = new ExifInterface(dest.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_MAKE, "com.ixvono.gesicamobile");
            exif.saveAttributes();
        } catch (Exception e) {
            // EXIF failures are only printed, and the saved JPEG stays without the tag.
            e.printStackTrace();
        }
    }

}
