/*
 * Fills the dependency fields of an existing Jobs object. injectMembers pulls one value from each
 * of six Providers and stores it through the matching static setter. Jobs_Factory calls those same
 * setters directly after constructing a Jobs, so both paths set identical fields in the same
 * order.
 */
package com.ixvono.gesicamobile.data.jobs;

import android.content.SharedPreferences;

import com.ixvono.gesicamobile.data.local.db.BatchExecutorFactory;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.data.remote.xml.InterventionXmlParser;
import com.ixvono.gesicamobile.data.service.fcm.FcmHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Jobs_MembersInjector implements MembersInjector<Jobs> {
  /**
   * Providers are held rather than their values, so each injectMembers call fetches values from
   * them again.
   */
  private final Provider<Networker> networkerProvider;

  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<BatchExecutorFactory> batchExecutorFactoryProvider;

  private final Provider<InterventionXmlParser> interventionXmlParserProvider;

  private final Provider<FcmHelper> fcmHelperProvider;

  public Jobs_MembersInjector(Provider<Networker> networkerProvider,
      Provider<QueryHelper> queryHelperProvider, Provider<SharedPreferences> prefsProvider,
      Provider<BatchExecutorFactory> batchExecutorFactoryProvider,
      Provider<InterventionXmlParser> interventionXmlParserProvider,
      Provider<FcmHelper> fcmHelperProvider) {
    this.networkerProvider = networkerProvider;
    this.queryHelperProvider = queryHelperProvider;
    this.prefsProvider = prefsProvider;
    this.batchExecutorFactoryProvider = batchExecutorFactoryProvider;
    this.interventionXmlParserProvider = interventionXmlParserProvider;
    this.fcmHelperProvider = fcmHelperProvider;
  }

  /**
   * Returns the injector typed as MembersInjector<Jobs>. Argument order matches the constructor's.
   */
  public static MembersInjector<Jobs> create(Provider<Networker> networkerProvider,
      Provider<QueryHelper> queryHelperProvider, Provider<SharedPreferences> prefsProvider,
      Provider<BatchExecutorFactory> batchExecutorFactoryProvider,
      Provider<InterventionXmlParser> interventionXmlParserProvider,
      Provider<FcmHelper> fcmHelperProvider) {
    return new Jobs_MembersInjector(networkerProvider, queryHelperProvider, prefsProvider, batchExecutorFactoryProvider, interventionXmlParserProvider, fcmHelperProvider);
  }

  @Override
  public void injectMembers(Jobs instance) {
    // Each call overwrites whatever the fields already hold. If a provider throws, fields later in
    // this sequence keep their previous values.
    injectNetworker(instance, networkerProvider.get());
    injectQueryHelper(instance, queryHelperProvider.get());
    injectPrefs(instance, prefsProvider.get());
    injectBatchExecutorFactory(instance, batchExecutorFactoryProvider.get());
    injectInterventionXmlParser(instance, interventionXmlParserProvider.get());
    injectFcmHelper(instance, fcmHelperProvider.get());
  }

  /**
   * Assigns straight to the field, so networker and the other five fields on Jobs must stay
   * visible to this package. Making any of them private breaks both this class and Jobs_Factory.
   */
  public static void injectNetworker(Jobs instance, Networker networker) {
    instance.networker = networker;
  }

  public static void injectQueryHelper(Jobs instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }

  /**
   * No check is made here, so whatever the caller passes, null included, is stored as is.
   */
  public static void injectPrefs(Jobs instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }

  public static void injectBatchExecutorFactory(Jobs instance,
      BatchExecutorFactory batchExecutorFactory) {
    instance.batchExecutorFactory = batchExecutorFactory;
  }

  public static void injectInterventionXmlParser(Jobs instance,
      InterventionXmlParser interventionXmlParser) {
    instance.interventionXmlParser = interventionXmlParser;
  }

  /**
   * This is the last field set; in injectMembers and Jobs_Factory.get the other five are already
   * assigned by the time it runs.
   */
  public static void injectFcmHelper(Jobs instance, FcmHelper fcmHelper) {
    instance.fcmHelper = fcmHelper;
  }
}
