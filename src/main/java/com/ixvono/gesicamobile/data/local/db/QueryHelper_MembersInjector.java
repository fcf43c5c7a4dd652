/*
 * Sets the four dependencies of QueryHelper: context, attachment helper, shared preferences and
 * the database helper. It assigns them straight to QueryHelper's fields, using Dagger's
 * MembersInjector contract. Each injectMembers call asks every provider for one value and stores
 * it. The static inject methods let one field be set on its own.
 */
package com.ixvono.gesicamobile.data.local.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvono.gesicamobile.util.AttachmentHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QueryHelper_MembersInjector implements MembersInjector<QueryHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<AttachmentHelper> attachmentHelperProvider;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<DbHelper> dbHelperProvider;

  public QueryHelper_MembersInjector(Provider<Context> contextProvider,
      Provider<AttachmentHelper> attachmentHelperProvider,
      Provider<SharedPreferences> prefsProvider, Provider<DbHelper> dbHelperProvider) {
    this.contextProvider = contextProvider;
    this.attachmentHelperProvider = attachmentHelperProvider;
    this.prefsProvider = prefsProvider;
    this.dbHelperProvider = dbHelperProvider;
  }

  /**
   * Static factory; it only wraps the four providers and fetches no value until injectMembers
   * runs.
   */
  public static MembersInjector<QueryHelper> create(
      Provider<Context> contextProvider,
      Provider<AttachmentHelper> attachmentHelperProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<DbHelper> dbHelperProvider) {
    return new QueryHelper_MembersInjector(
        contextProvider, attachmentHelperProvider, prefsProvider, dbHelperProvider);
  }

  @Override
  public void injectMembers(QueryHelper instance) {
    // Providers are read in this fixed order, so a provider that builds a new object on each get
    // gives each QueryHelper its own instance.
    injectContext(instance, contextProvider.get());
    injectAttachmentHelper(instance, attachmentHelperProvider.get());
    injectPrefs(instance, prefsProvider.get());
    injectDbHelper(instance, dbHelperProvider.get());
  }

  public static void injectContext(QueryHelper instance, Context context) {
    // Writes the field directly, so QueryHelper's fields must be visible within this package.
    instance.context = context;
  }

  public static void injectAttachmentHelper(QueryHelper instance, AttachmentHelper attachmentHelper) {
    instance.attachmentHelper = attachmentHelper;
  }

  public static void injectPrefs(QueryHelper instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }

  public static void injectDbHelper(QueryHelper instance, DbHelper dbHelper) {
    instance.dbHelper = dbHelper;
  }
}
