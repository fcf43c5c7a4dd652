/*
 * Connects AttachmentListView to the event bus and decides what clicking an attachment does.
 * takeView subscribes three event types with this presenter as the key, and dropView removes them
 * all with the same key, so every takeView must be matched by a dropView. Each handler calls the
 * view passed to takeView. click chooses between asking to open or delete, opening, and asking to
 * download, based on sync state and whether the file is on disk.
 */
package com.ixvono.gesicamobile.ui.otdetail.attachment;

import com.ixvono.gesicamobile.Constants;
import com.ixvono.gesicamobile.data.local.db.model.Attachment;
import com.ixvono.gesicamobile.data.model.event.AddFileEvent;
import com.ixvono.gesicamobile.data.model.event.FileUpdateEvent;
import com.ixvono.gesicamobile.data.model.event.PhotoEvent;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.model.event.SyncTabEvent;
import com.ixvono.gesicamobile.ui.common.Presenter;
import com.ixvono.gesicamobile.util.AttachmentHelper;
import com.ixvono.gesicamobile.util.GesicaMobileLogger;

import java.io.File;

import javax.inject.Inject;

public class AttachmentListPresenter extends Presenter<AttachmentListView> {

    @Inject
    RxBus rxBus;
    @Inject
    AttachmentHelper attachmentHelper;

    @Override
    public void takeView(AttachmentListView v) {
        super.takeView(v);
        // The lambdas keep a reference to v, not to getView(), so they call that view until
        // dropView unsubscribes them.
        rxBus.subscribe(this, PhotoEvent.class, event -> v.onNewPhoto());
        rxBus.subscribe(this, FileUpdateEvent.class, event -> v.onUpdateFile());
        rxBus.subscribe(this, AddFileEvent.class, event -> v.onAddFile(event));
    }

    @Override
    public void dropView() {
        super.dropView();
        rxBus.unsubscribe(this);
    }

    void setSyncState(int state) {
        AttachmentListView v = getView();
        if (v == null) return;
        // Slot PJ of the sync states is this tab's state. The same index is posted in SyncTabEvent,
        // so the two must change together.
        v.intervention.getSyncStates().set(Constants.PJ, state);
        rxBus.post(new SyncTabEvent(v.intervention.getOtId(), Constants.PJ, state));
    }

    void click(Attachment attachment) {
        AttachmentListView v = getView();
        if (v == null) return;
        File f = attachmentHelper.getFile(attachment);
        GesicaMobileLogger.i(GesicaMobileLogger.Contexte._1076, AttachmentListPresenter.class, "click", "File : " + f.getAbsolutePath());
        // An attachment that is unsynchronized and has remote id 0 exists only locally, so the
        // user can open or delete it. Otherwise the file opens if it is on disk, or the user is
        // asked to download it.
        if (!attachment.isSynchronize() && attachment.getRemoteId() == 0) {
            v.askOpenOrDelete(f);
        } else if (f.exists()) {
            v.openFile(f);
        } else {
            v.askDownload(attachment);
        }
    }
}
