/*
 * Dagger Factory for BatchExecutorFactory: get creates the instance with its no-argument
 * constructor, then sets both fields through the members injector's static methods, reading each
 * provider once per call.
 */
package com.ixvono.gesicamobile.data.local.db;

import com.ixvono.gesicamobile.util.AttachmentHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BatchExecutorFactory_Factory implements Factory<BatchExecutorFactory> {
  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<AttachmentHelper> attachmentHelperProvider;

  public BatchExecutorFactory_Factory(Provider<QueryHelper> queryHelperProvider,
      Provider<AttachmentHelper> attachmentHelperProvider) {
    this.queryHelperProvider = queryHelperProvider;
    this.attachmentHelperProvider = attachmentHelperProvider;
  }

  @Override
  public BatchExecutorFactory get() {
    // Fields are set after construction because BatchExecutorFactory receives them by field
    // injection, not through its constructor.
    BatchExecutorFactory instance = newInstance();
    BatchExecutorFactory_MembersInjector.injectQueryHelper(instance, queryHelperProvider.get());
    BatchExecutorFactory_MembersInjector.injectAttachmentHelper(instance, attachmentHelperProvider.get());
    return instance;
  }

  /**
   * Only wraps the providers; nothing is read from them until get is called.
   */
  public static BatchExecutorFactory_Factory create(Provider<QueryHelper> queryHelperProvider,
      Provider<AttachmentHelper> attachmentHelperProvider) {
    return new BatchExecutorFactory_Factory(queryHelperProvider, attachmentHelperProvider);
  }

  public static BatchExecutorFactory newInstance() {
    return new BatchExecutorFactory();
  }
}
