/*
 * Creates OtPresenter instances: each get() builds one with the no-argument constructor, then sets
 * its inflater and rxBus fields through OtPresenter_MembersInjector's static setters. The
 * constructor itself therefore never sees those dependencies.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention;

import android.view.LayoutInflater;

import com.ixvono.gesicamobile.data.model.event.RxBus;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OtPresenter_Factory implements Factory<OtPresenter> {
  private final Provider<LayoutInflater> inflaterProvider;

  private final Provider<RxBus> rxBusProvider;

  public OtPresenter_Factory(
      Provider<LayoutInflater> inflaterProvider, Provider<RxBus> rxBusProvider) {
    this.inflaterProvider = inflaterProvider;
    this.rxBusProvider = rxBusProvider;
  }

  @Override
  public OtPresenter get() {
    // The inflater is set before rxBus; if either provider throws, no presenter is returned.
    OtPresenter instance = newInstance();
    OtPresenter_MembersInjector.injectInflater(instance, inflaterProvider.get());
    OtPresenter_MembersInjector.injectRxBus(instance, rxBusProvider.get());
    return instance;
  }

  public static OtPresenter_Factory create(
      Provider<LayoutInflater> inflaterProvider, Provider<RxBus> rxBusProvider) {
    return new OtPresenter_Factory(inflaterProvider, rxBusProvider);
  }

  public static OtPresenter newInstance() {
    return new OtPresenter();
  }
}
