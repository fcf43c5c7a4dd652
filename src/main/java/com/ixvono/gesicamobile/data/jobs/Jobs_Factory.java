/*
 * Builds Jobs objects for Dagger. get() creates one with the no-argument constructor, then fills
 * its six dependencies through Jobs_MembersInjector's static setters, drawing each from its own
 * Provider. create wires the providers in, while newInstance alone yields an object with none of
 * those dependencies set by this class.
 */
package com.ixvono.gesicamobile.data.jobs;

import android.content.SharedPreferences;

import com.ixvono.gesicamobile.data.local.db.BatchExecutorFactory;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.data.remote.xml.InterventionXmlParser;
import com.ixvono.gesicamobile.data.service.fcm.FcmHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Jobs_Factory implements Factory<Jobs> {
  /**
   * Each provider is queried again on every get() call, so whether dependency instances are shared
   * depends on the provider's own scoping.
   */
  private final Provider<Networker> networkerProvider;

  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<BatchExecutorFactory> batchExecutorFactoryProvider;

  private final Provider<InterventionXmlParser> interventionXmlParserProvider;

  private final Provider<FcmHelper> fcmHelperProvider;

  public Jobs_Factory(Provider<Networker> networkerProvider,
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

  @Override
  public Jobs get() {
    // A new Jobs is made on each call, because this factory keeps no cached instance.
    Jobs instance = newInstance();
    // Fields are set in a fixed order: networker, queryHelper, prefs, batchExecutorFactory,
    // interventionXmlParser, then fcmHelper. If a provider throws, the fields after it stay unset
    // and the instance is not returned.
    Jobs_MembersInjector.injectNetworker(instance, networkerProvider.get());
    Jobs_MembersInjector.injectQueryHelper(instance, queryHelperProvider.get());
    Jobs_MembersInjector.injectPrefs(instance, prefsProvider.get());
    Jobs_MembersInjector.injectBatchExecutorFactory(instance, batchExecutorFactoryProvider.get());
    Jobs_MembersInjector.injectInterventionXmlParser(instance, interventionXmlParserProvider.get());
    Jobs_MembersInjector.injectFcmHelper(instance, fcmHelperProvider.get());
    return instance;
  }

  /**
   * Static entry point equivalent to the constructor. The six providers must be passed in the same
   * order as the constructor's parameters.
   */
  public static Jobs_Factory create(Provider<Networker> networkerProvider,
      Provider<QueryHelper> queryHelperProvider, Provider<SharedPreferences> prefsProvider,
      Provider<BatchExecutorFactory> batchExecutorFactoryProvider,
      Provider<InterventionXmlParser> interventionXmlParserProvider,
      Provider<FcmHelper> fcmHelperProvider) {
    return new Jobs_Factory(networkerProvider, queryHelperProvider, prefsProvider,
        batchExecutorFactoryProvider, interventionXmlParserProvider, fcmHelperProvider);
  }

  /**
   * Gives a bare Jobs without any injection. Callers that use it directly must set the six fields
   * themselves, for example through Jobs_MembersInjector.
   */
  public static Jobs newInstance() {
    return new Jobs();
  }
}
