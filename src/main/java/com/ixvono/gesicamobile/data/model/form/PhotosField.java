/*
 * Form field that captures camera photos into per-intervention files and shows them as removable
 * thumbnails. filePhotos, seeded from the '|'-separated stored value, is the single source list. A
 * button click checks camera permission and the max count, creates a temp file and starts the
 * camera. A later PhotoEvent resizes that pending file and appends it. Every change reruns
 * updateValue, which rebuilds the thumbnails and base64 copies off the main thread.
 * getDatabaseValue saves the paths, while getValue_ returns the base64 strings.
 */
package com.ixvono.gesicamobile.data.model.form;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Field;
import com.ixvono.gesicamobile.data.model.event.PhotoEvent;
import com.ixvono.gesicamobile.data.model.form.FormFields.FormAttributes;
import com.ixvono.gesicamobile.form.validation.ValidationRules;
import com.ixvono.gesicamobile.ui.MainActivity;
import com.ixvono.gesicamobile.ui.common.view.ClearableImageView;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.StrUtils;
import com.ixvono.gesicamobile.util.UtilsKt;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PhotosField extends FormField {
    /**
     * Base64 copies of the decodable photos; each rebuild replaces this with a fresh list and
     * fills it as it runs.
     */
    private List<String> base64Photos;
    private Button btn;
    /**
     * File paths in display order; each thumbnail's child index maps onto this list.
     */
    private final List<String> filePhotos;
    private LinearLayout photos;
    private CompositeSubscription subs;
    /**
     * The running thumbnail rebuild; it is cancelled when a new one starts or on destroy.
     */
    private Subscription rebuildSub;
    private final int thumbnailMargin;
    private final LinearLayout.LayoutParams thumbnailLayoutParams;
    private int thumbnailWidth;

    @Override
    public ValidationRules getValidationRules() {
        return null;
    }

    public PhotosField(FormFields fields, Field obj, String value) {
        super(fields, obj, R.layout.form_photo, value);
        thumbnailMargin = fields.getActivity().getResources().getDimensionPixelSize(R.dimen.form_photo_horizontal_margin);
        thumbnailLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only a right margin is set, so the thumbnails sit in a row with a gap after each one.
        thumbnailLayoutParams.setMargins(0, 0, thumbnailMargin, 0);
        filePhotos = new ArrayList<>();
        // The stored value is a '|'-separated list of photo file paths
        if (!StrUtils.isEmpty(value)) {
            // Paths whose file no longer exists are dropped without notice, so counts reflect only
            // files still on disk.
            for (String filePath : value.split("\\|")) {
                if (new File(filePath).exists()) {
                    filePhotos.add(filePath);
                }
            }
        }
    }

    void onInflate(final View view, FormAttributes attrs) {
        label = view.findViewById(R.id.label);
        label.setText(getLabel());
        label.getLayoutParams().width = attrs.labelWidth;

        btn = view.findViewById(R.id.btn);
        btn.getLayoutParams().width = attrs.fieldWidth;
        setBtnText();

        photos = view.findViewById(R.id.photos);

        subs = new CompositeSubscription();
        // Each click first passes through the camera permission request, and the emitted Boolean
        // tells whether the permission is held.
        subs.add(RxView.clicks(btn).compose(this.fields.getActivity().permissions().ensure("android.permission.CAMERA")).subscribe(new Action1<Boolean>() {
            public void call(Boolean granted) {
                MainActivity activity = fields.getActivity();
                if (granted) {
                    // This check comes before any file is made, so reaching the max never leaves
                    // an empty temp file behind.
                    if (getPhotoCount() >= field.getMax()) {
                        fields.getActivity().showError(R.string.form_photo_max_reached);
                        return;
                    }
                    try {
                        // Photos go in a folder named by the form path followed by the
                        // intervention's OT id, created on first use.
                        File photo = new File(fields.attachmentHelper.getFormPath() + fields.presenter.getIntervention().getOtId());
                        if (!photo.exists()) {
                            photo.mkdirs();
                        }
                        photo = File.createTempFile("photo", ".jpg", photo);
                        // The file is stored on the activity so that onNewPhoto can fetch it
                        // through getPendingFile.
                        activity.savePendingFile(photo);

                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        // FileProvider gives the camera app a content URI to write to; the
                        // authority string must match a provider the app declares.
                        Uri uri = FileProvider.getUriForFile(activity, "com.ixvono.gesicamobile.files.release", photo);
                        intent.putExtra("output", uri);
                        AndroidUtils.setUriExternalPermissions(activity, intent, uri);
                        activity.startActivityForResult(intent, Constants.REQUEST_ADD_PHOTO);
                    } catch (IOException e) {
                        // A failure to create the file is reported to the user and the click
                        // subscriber stays active.
                        Toast.makeText(activity, e.toString(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    activity.showError(R.string.permission_denied);
                }
            }
        }));
        // Each PhotoEvent triggers onNewPhoto; the subscription is keyed by this field and removed
        // in onDestroy.
        fields.rxBus.subscribe(this, PhotoEvent.class, event -> onNewPhoto());
        // Column count is the max photo count but at least 3. For example, width 1000, margin 10
        // and max 2 give 3 columns and (1000 - 4*10)/3 = 320 px per thumbnail.
        int columns = (int) field.getMax();
        if (columns < 3) {
            columns = 3;
        }
        thumbnailWidth = (attrs.width - ((columns + 1) * thumbnailMargin)) / columns;
    }

    /**
     * Cancels the click and rebuild subscriptions and leaves the bus; setting them to null makes
     * later calls skip them.
     */
    protected void onDestroy() {
        if (subs != null) {
            subs.unsubscribe();
            subs = null;
        }
        if (rebuildSub != null) {
            rebuildSub.unsubscribe();
            rebuildSub = null;
        }
        fields.rxBus.unsubscribe(this);
    }

    private void addPhoto(File photo) {
        filePhotos.add(photo.getPath());
        // Reruns the full rebuild, so the new thumbnail and base64 string appear alongside the
        // others.
        updateValue();
    }

    private int getPhotoCount() {
        return filePhotos.size();
    }

    private void setBtnText() {
        btn.setText(fields.getActivity().getString(R.string.form_photos_label,
                getPhotoCount(), (int) field.getMax()));
    }

    private void onNewPhoto() {
        File photo = fields.getActivity().getPendingFile();
        // With no pending file there is nothing to add, and the button is left as it was.
        if (photo == null) {
            return;
        }
        btn.setEnabled(false);
        btn.setText(R.string.form_photos_processing);
        // Resizing to PHOTO_MAX_BOUND runs on a computation thread; the file is added on the main
        // thread, where addPhoto touches views.
        Observable.just(photo).map(new Func1<File, File>() {
            public File call(File photo) {
                UtilsKt.resizeImage(photo, Constants.PHOTO_MAX_BOUND);
                return photo;
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<File>() {
            public void call(File file) {
                addPhoto(file);
            }
        });
    }

    String getValue_() {
        // No photos gives null; otherwise the result is the base64 list from the latest rebuild,
        // which leaves out files that could not be decoded.
        if (filePhotos.isEmpty()) {
            return null;
        }
        return TextUtils.join("|", base64Photos);
    }

    public String getDatabaseValue() {
        // The saved form keeps paths, not image data, in the same '|' format the constructor
        // parses.
        return TextUtils.join("|", filePhotos);
    }

    void updateValue() {
        inflated.subscribe(new Action1<Boolean>() {
            public void call(Boolean loaded) {
                btn.setEnabled(false);
                btn.setText(R.string.form_photos_processing);
                // Any rebuild still running is cancelled before the views are cleared, so its old
                // thumbnails do not arrive after the new ones.
                if (rebuildSub != null) {
                    rebuildSub.unsubscribe();
                }
                photos.removeAllViews();
                final List<String> base64 = new ArrayList<>();
                base64Photos = base64;
                // The rebuild iterates a copy, so removals made during it do not disturb the
                // iteration. doOnTerminate sits before subscribeOn and runs on the computation
                // thread, which is why it uses runOnUiThread to restore the button.
                rebuildSub = Observable.from(new ArrayList<>(filePhotos)).doOnTerminate(new Action0() {
                    public void call() {
                        fields.getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                btn.setEnabled(enabled);
                                setBtnText();
                            }
                        });
                    }
                }).map(new Func1<String, Bitmap>() {
                    public Bitmap call(String filePath) {
                        Bitmap photo = BitmapFactory.decodeFile(filePath);
                        // A file that cannot be decoded still gets a blank square thumbnail, which
                        // keeps child indexes aligned with filePhotos for removePhoto, but it adds
                        // no base64 entry.
                        if (photo == null) {
                            return Bitmap.createBitmap(thumbnailWidth, thumbnailWidth, Bitmap.Config.ARGB_8888);
                        }
                        base64.add(fields.attachmentHelper.toBase64(filePath));
                        // Scales down to thumbnailWidth but never up; with a width of 320, a
                        // 1600x1200 photo gets ratio 0.2 and a 320x240 thumbnail.
                        float ratio = ((float) thumbnailWidth) / photo.getWidth();
                        if (ratio > 1.0f) {
                            ratio = 1.0f;
                        }
                        return Bitmap.createScaledBitmap(photo, (int) (photo.getWidth() * ratio),
                                (int) (photo.getHeight() * ratio), true);
                    }
                }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
                    public void call(Bitmap thumbnail) {
                        ClearableImageView clearableImageView = new ClearableImageView(fields.getActivity(), thumbnail,
                                v -> removePhoto(v));
                        // Each thumbnail takes the current enabled state, which removePhoto also
                        // checks.
                        clearableImageView.setEnabled(enabled);
                        photos.addView(clearableImageView, thumbnailLayoutParams);
                    }
                });
            }
        });
    }

    private void removePhoto(ClearableImageView v) {
        if (enabled) {
            // The child index equals the path's index because thumbnails are added one per path,
            // in list order.
            int index = photos.indexOfChild(v);
            if (index >= 0) {
                filePhotos.remove(index);
                updateValue();
            }
        }
    }

    protected void updateEnabled() {
        inflated.subscribe(new Action1<Boolean>() {
            public void call(Boolean loaded) {
                btn.setEnabled(enabled);
                // Thumbnails take the same enabled state as the button.
                for (int i = 0; i < photos.getChildCount(); i++) {
                    photos.getChildAt(i).setEnabled(enabled);
                }
            }
        });
    }

    protected void hideValue_() {
        // Only the button is hidden; the thumbnail row stays visible.
        btn.setVisibility(View.GONE);
    }

    protected void showValue_() {
        btn.setVisibility(View.VISIBLE);
    }
}
