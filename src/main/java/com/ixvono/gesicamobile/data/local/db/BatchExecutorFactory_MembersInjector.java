/*
 * Dagger MembersInjector that fills the two injected fields of an existing BatchExecutorFactory.
 * injectMembers reads each provider once and passes the values to the static inject methods. The
 * factory's get also calls these methods directly, so both paths set the fields the same way.
 */
package com.ixvono.gesicamobile.data.local.db;

import com.ixvono.gesicamobile.util.AttachmentHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BatchExecutorFactory_MembersInjector
    implements MembersInjector<BatchExecutorFactory> {
  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<AttachmentHelper> attachmentHelperProvider;

  public BatchExecutorFactory_MembersInjector(Provider<QueryHelper> queryHelperProvider,
      Provider<AttachmentHelper> attachmentHelperProvider) {
    this.queryHelperProvider = queryHelperProvider;
    this.attachmentHelperProvider = attachmentHelperProvider;
  }

  public static MembersInjector<BatchExecutorFactory> create(Provider<QueryHelper> queryHelperProvider,
      Provider<AttachmentHelper> attachmentHelperProvider) {
    return new BatchExecutorFactory_MembersInjector(queryHelperProvider, attachmentHelperProvider);
  }

  @Override
  public void injectMembers(BatchExecutorFactory instance) {
    injectQueryHelper(instance, queryHelperProvider.get());
    injectAttachmentHelper(instance, attachmentHelperProvider.get());
  }

  /**
   * Assigns the package-private field directly, which works only because this class is in the same
   * package as BatchExecutorFactory.
   */
  public static void injectQueryHelper(BatchExecutorFactory instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }

  public static void injectAttachmentHelper(BatchExecutorFactory instance,
      AttachmentHelper attachmentHelper) {
    instance.attachmentHelper = attachmentHelper;
  }
}
