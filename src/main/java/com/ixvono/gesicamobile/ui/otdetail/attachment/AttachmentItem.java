/*
 * Row or gallery cell showing one attachment. The constructor reads colours and the icon size.
 * onFinishInflate injects the AttachmentHelper and finds the child views. bind fills them in: the
 * position number, a trimmed name, the size, an icon or thumbnail, and a colour on the number that
 * shows the sync state. Views are recycled, so bind resets every visibility it can change.
 */
package com.ixvono.gesicamobile.ui.otdetail.attachment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Attachment;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.util.AndroidUtils;
import com.ixvono.gesicamobile.util.AttachmentHelper;

import java.io.File;

import javax.inject.Inject;

public class AttachmentItem extends FrameLayout {

    /**
     * The three colours mark downloaded, still-to-download and still-to-upload attachments.
     */
    private final int toDownloadColor, downloadedColor, toUploadColor, iconSize;
    @Inject
    AttachmentHelper attachmentHelper;
    TextView index, name, size;
    ImageView image;
    ProgressBar resizeInProgress;
    View divider;

    public AttachmentItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources res = context.getResources();

        toDownloadColor = res.getColor(R.color.attachment_to_download);
        downloadedColor = res.getColor(R.color.attachment_downloaded);
        toUploadColor = res.getColor(R.color.attachment_to_upload);

        // Icon size used in gallery mode when no thumbnail is shown
        iconSize = AndroidUtils.dpToPx(context, 48);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ((AbsActivity) getContext()).getComponent().inject(this);

        index = findViewById(R.id.index);
        name = findViewById(R.id.name);
        size = findViewById(R.id.size);
        image = findViewById(R.id.image);
        resizeInProgress = findViewById(R.id.resizeInProgress);
        divider = findViewById(R.id.divider);
    }

    public void bind(Attachment attachment, boolean showDivider, int layoutMode, Bitmap bitmap) {
        index.setText(String.valueOf(attachment.getPosition()));
        String attachmentName = attachment.getName();
        // The local variable index hides the TextView field, which is why the field is reached
        // later as this.index. The two lookups drop everything up to the second underscore:
        // "12_34_photo.jpg" becomes "photo.jpg". With fewer than two underscores the second lookup
        // returns -1, so the full name is kept.
        int index = attachmentName.indexOf('_');
        index = attachmentName.indexOf('_', index + 1);
        attachmentName = attachmentName.substring(index + 1);
        name.setText(attachmentName);
        // size and divider exist only in some layouts, so they are null-checked. size is made
        // visible again each time to undo an earlier GONE.
        if (size != null) {
            size.setText(attachment.getSize());
            size.setVisibility(VISIBLE);
        }
        resizeInProgress.setVisibility(GONE);
        File f = attachmentHelper.getFile(attachment);
        Attachment.Type type = Attachment.determineType(attachment);
        switch (layoutMode) {
            case 1:
                // Load bitmap if it is a photo , else load an image based from the attachment type
                if (type == Attachment.Type.Photo && f.exists() && bitmap != null) {
                    image.setImageBitmap(bitmap);
                    image.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
                } else {
                    image.setImageResource(type.getDrawableId());
                    image.setLayoutParams(new LayoutParams(iconSize, iconSize, Gravity.CENTER));
                }
                break;
            case 0:
                image.setImageResource(type.getDrawableId());
                break;
        }
        // Synchronized attachments are coloured by whether the local file exists. Unsynchronized
        // ones get the upload colour, and while a resize is running the spinner replaces the size.
        if (attachment.isSynchronize()) {
            if (f.exists()) {
                this.index.setBackgroundColor(downloadedColor);
            } else {
                this.index.setBackgroundColor(toDownloadColor);
            }
        } else {
            this.index.setBackgroundColor(toUploadColor);
            if (attachmentHelper.isResizing(attachment)) {
                resizeInProgress.setVisibility(VISIBLE);
                if (size != null) {
                    size.setVisibility(GONE);
                }
            }
        }
        if (divider != null) {
            divider.setVisibility(showDivider ? VISIBLE : GONE);
        }
    }
}
