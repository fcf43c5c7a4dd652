/*
 * Builds a new BatchExecutor, with its own empty staging lists, on each get call, from the
 * QueryHelper and AttachmentHelper that Dagger injects into its fields.
 */
package com.ixvono.gesicamobile.data.local.db;

import com.ixvono.gesicamobile.util.AttachmentHelper;

import javax.inject.Inject;

public class BatchExecutorFactory {
    @Inject
    QueryHelper queryHelper;
    @Inject
    AttachmentHelper attachmentHelper;

    @Inject
    public BatchExecutorFactory() {
    }

    public BatchExecutor get() {
        return new BatchExecutor(queryHelper, attachmentHelper);
    }
}
