/*
 * Feeds a RecyclerView a flat list that mixes section header strings with Attachment objects. The
 * constructor numbers the attachments from 1 and inserts a header before the first one and again
 * whenever haveSameSection says an attachment differs from the previous one; isOt picks the header
 * text. In gallery mode (layoutMode 1) it builds thumbnails up front for photos whose local file
 * exists. getItemViewType tells headers from attachments by object type, and onCreateViewHolder
 * and ViewHolder use that type to choose the layout and the binding. For example, attachments A,
 * B, C where only C starts a new section give items [header, A, B, header, C], with positions 1,
 * 2, 3.
 */
package com.ixvono.gesicamobile.ui.otdetail.attachment;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.data.local.db.model.Attachment;
import com.ixvono.gesicamobile.ui.base.AbsActivity;
import com.ixvono.gesicamobile.util.AttachmentHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.ViewHolder> {

    static final int TYPE_ATTACHMENT = 0;
    static final int TYPE_HEADER = 1;
    private final List<Object> items;
    /**
     * Filled only in gallery mode. A missing key makes lookups return null, which AttachmentItem
     * treats as "show the type icon".
     */
    private final ArrayMap<Attachment, Bitmap> thumbnails = new ArrayMap<>();
    private final onAttachmentClickListener listener;
    private final LayoutInflater inflater;
    private final int layoutMode;
    @Inject
    AttachmentHelper attachmentHelper;

    /**
     * Thumbnails are built in the constructor, so creating the adapter blocks until every photo
     * thumbnail is made. The attachments passed in are changed in place by setPosition.
     */
    public AttachmentAdapter(AbsActivity c, List<Attachment> attachments, onAttachmentClickListener listener, int layoutMode) {
        inflater = LayoutInflater.from(c);
        this.listener = listener;
        this.layoutMode = layoutMode;
        // Must run before the loop because the loop uses attachmentHelper.
        c.getComponent().inject(this);
        Resources res = c.getResources();
        int maxSize = res.getDimensionPixelSize(R.dimen.attachment_gallery_item_height);
        this.items = new ArrayList<>();
        // Index 0 always gets a header. After that, a header is added only when the section
        // changes, so an empty list produces no items at all.
        for (int i = 0, size = attachments.size(); i < size; i++) {
            Attachment a = attachments.get(i);
            a.setPosition(i + 1);
            if (i == 0) {
                items.add(c.getString(a.isOt() ? R.string.attachments_ot : R.string.attachments_cri));
            } else if (!a.haveSameSection(attachments.get(i - 1))) {
                items.add(c.getString(a.isOt() ? R.string.attachments_ot : R.string.attachments_cri));
            }
            items.add(a);
            if (layoutMode == 1) {
                File localFile = attachmentHelper.getFile(a);
                Attachment.Type type = Attachment.determineType(a);
                if (type == Attachment.Type.Photo && localFile.exists()) {
                    Bitmap bitmap = attachmentHelper.createThumbnail(localFile, maxSize);
                    thumbnails.put(a, bitmap);
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case TYPE_ATTACHMENT:
                v = layoutMode == 0 ? inflater.inflate(R.layout.attachment_list_item, parent, false) : inflater.inflate(R.layout.attachment_gallery_item, parent, false);
                break;
            case TYPE_HEADER:
            default:
                v = inflater.inflate(R.layout.section, parent, false);
                break;
        }
        return new ViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Object item = items.get(position);
        // Dividers appear only in list mode (layoutMode 0), and only when the next item is not a
        // header or this is the last item, so the last row of each section has no divider.
        boolean showDivider = (layoutMode == 0) && (position >= items.size() - 1 || getItemViewType(position + 1) != TYPE_HEADER);
        // thumbnails.get returns null for headers and for attachments without a thumbnail.
        holder.bind(item, getItemViewType(position), listener, showDivider, layoutMode, thumbnails.get(item));
    }

    @Override
    public int getItemViewType(int position) {
        return (items.get(position) instanceof Attachment ? TYPE_ATTACHMENT : TYPE_HEADER);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The id equals the position. The items never change after construction, so each position
     * keeps the same id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface onAttachmentClickListener {
        void onAttachmentClick(Attachment attachment);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public AttachmentItem attachmentItem;
        private TextView header;

        /**
         * The layout root is cast by type, so attachment layouts must have an AttachmentItem as
         * root and the section layout a TextView.
         */
        public ViewHolder(View v, int viewType) {
            super(v);
            switch (viewType) {
                case TYPE_ATTACHMENT:
                    attachmentItem = (AttachmentItem) v;
                    break;
                case TYPE_HEADER:
                    header = (TextView) v;
                    break;
            }
        }

        public void bind(Object item, int viewType, onAttachmentClickListener listener, boolean showDivider, int layoutMode, Bitmap bitmap) {
            switch (viewType) {
                case TYPE_ATTACHMENT:
                    Attachment a = (Attachment) item;
                    attachmentItem.bind(a, showDivider, layoutMode, bitmap);
                    // The listener is replaced on every bind, so a recycled view reports the
                    // attachment it currently shows.
                    attachmentItem.setOnClickListener(v -> listener.onAttachmentClick(a));
                    break;
                case TYPE_HEADER:
                    String text = (String) item;
                    header.setText(text);
                    break;
            }
        }
    }
}
