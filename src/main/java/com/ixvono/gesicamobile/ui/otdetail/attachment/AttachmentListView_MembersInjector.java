/*
 * Fills the seven injectable fields of an AttachmentListView from matching providers. The
 * constructor and create only store the providers. injectMembers then takes one value from each
 * provider and hands it to a static setter, which writes the view's field directly, so those
 * fields need package access or wider. The setters can also be called alone to set one field on a
 * view that already exists, without touching the others.
 */
package com.ixvono.gesicamobile.ui.otdetail.attachment;

import android.content.SharedPreferences;
import android.view.LayoutInflater;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.util.AttachmentHelper;
import com.ixvono.gesicamobile.util.Reporter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttachmentListView_MembersInjector implements MembersInjector<AttachmentListView> {
  private final Provider<AttachmentListPresenter> presenterProvider;

  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<AttachmentHelper> attachmentHelperProvider;

  private final Provider<Networker> networkerProvider;

  private final Provider<LayoutInflater> inflaterProvider;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<Reporter> reporterProvider;

  /**
   * Stores the providers without calling them. No dependency is fetched until injectMembers runs,
   * so building this injector never creates a presenter, helper or networker.
   */
  public AttachmentListView_MembersInjector(Provider<AttachmentListPresenter> presenterProvider,
      Provider<QueryHelper> queryHelperProvider,
      Provider<AttachmentHelper> attachmentHelperProvider,
      Provider<Networker> networkerProvider,
      Provider<LayoutInflater> inflaterProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<Reporter> reporterProvider) {
    this.presenterProvider = presenterProvider;
    this.queryHelperProvider = queryHelperProvider;
    this.attachmentHelperProvider = attachmentHelperProvider;
    this.networkerProvider = networkerProvider;
    this.inflaterProvider = inflaterProvider;
    this.prefsProvider = prefsProvider;
    this.reporterProvider = reporterProvider;
  }

  public static MembersInjector<AttachmentListView> create(
      Provider<AttachmentListPresenter> presenterProvider,
      Provider<QueryHelper> queryHelperProvider,
      Provider<AttachmentHelper> attachmentHelperProvider,
      Provider<Networker> networkerProvider,
      Provider<LayoutInflater> inflaterProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<Reporter> reporterProvider) {
    return new AttachmentListView_MembersInjector(presenterProvider, queryHelperProvider, attachmentHelperProvider, networkerProvider, inflaterProvider, prefsProvider, reporterProvider);
  }

  @Override
  public void injectMembers(AttachmentListView instance) {
    // Each provider's get is called once per injection, in a fixed order: presenter, query helper,
    // attachment helper, networker, inflater, preferences, reporter. Whether a call returns a
    // shared object or a new one depends on how each provider was bound.
    injectPresenter(instance, presenterProvider.get());
    injectQueryHelper(instance, queryHelperProvider.get());
    injectAttachmentHelper(instance, attachmentHelperProvider.get());
    injectNetworker(instance, networkerProvider.get());
    injectInflater(instance, inflaterProvider.get());
    injectPrefs(instance, prefsProvider.get());
    injectReporter(instance, reporterProvider.get());
  }

  /**
   * Assigns the field straight away with no null check, so a null argument leaves the view's
   * presenter null. The other setters below follow the same rule for their own field.
   */
  public static void injectPresenter(AttachmentListView instance, AttachmentListPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectQueryHelper(AttachmentListView instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }

  public static void injectAttachmentHelper(AttachmentListView instance,
      AttachmentHelper attachmentHelper) {
    instance.attachmentHelper = attachmentHelper;
  }

  public static void injectNetworker(AttachmentListView instance, Networker networker) {
    instance.networker = networker;
  }

  public static void injectInflater(AttachmentListView instance, LayoutInflater inflater) {
    instance.inflater = inflater;
  }

  public static void injectPrefs(AttachmentListView instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }

  public static void injectReporter(AttachmentListView instance, Reporter reporter) {
    instance.reporter = reporter;
  }
}
