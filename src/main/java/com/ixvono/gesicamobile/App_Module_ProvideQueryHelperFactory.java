/*
 * Dagger Factory that builds a QueryHelper through App.Module.provideQueryHelper from four
 * dependencies: Context, AttachmentHelper, SharedPreferences and DbHelper. The dependencies are
 * held as Providers and read only inside get(), so the factory can be created before any of them
 * exist.
 */
package com.ixvono.gesicamobile;

import android.content.Context;
import android.content.SharedPreferences;
import com.ixvono.gesicamobile.data.local.db.DbHelper;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.util.AttachmentHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class App_Module_ProvideQueryHelperFactory implements Factory<QueryHelper> {
  private final App.Module module;

  private final Provider<Context> contextProvider;

  private final Provider<AttachmentHelper> attachmentHelperProvider;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<DbHelper> dbHelperProvider;

  public App_Module_ProvideQueryHelperFactory(App.Module module, Provider<Context> contextProvider, Provider<AttachmentHelper> attachmentHelperProvider, Provider<SharedPreferences> prefsProvider, Provider<DbHelper> dbHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.attachmentHelperProvider = attachmentHelperProvider;
    this.prefsProvider = prefsProvider;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public QueryHelper get() {
    // The providers are read left to right, context first and DbHelper last, all before the module
    // is called. A failure in any of them stops the build before QueryHelper is constructed.
    return provideQueryHelper(module, contextProvider.get(), attachmentHelperProvider.get(), prefsProvider.get(), dbHelperProvider.get());
  }

  public static App_Module_ProvideQueryHelperFactory create(App.Module module, Provider<Context> contextProvider, Provider<AttachmentHelper> attachmentHelperProvider, Provider<SharedPreferences> prefsProvider, Provider<DbHelper> dbHelperProvider) {
    return new App_Module_ProvideQueryHelperFactory(module, contextProvider, attachmentHelperProvider, prefsProvider, dbHelperProvider);
  }

  /**
   * Calls the module with dependencies already in hand. A null from it throws NullPointerException
   * with the message below.
   */
  public static QueryHelper provideQueryHelper(App.Module instance, Context context, AttachmentHelper attachmentHelper, SharedPreferences prefs, DbHelper dbHelper) {
    return Preconditions.checkNotNull(instance.provideQueryHelper(context, attachmentHelper, prefs, dbHelper),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
