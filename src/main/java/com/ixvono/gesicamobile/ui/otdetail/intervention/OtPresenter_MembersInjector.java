/*
 * Fills the inflater and rxBus fields of an existing OtPresenter, drawing one value from each
 * stored provider per injectMembers call. OtPresenter_Factory reuses the same two static setters
 * after constructing a presenter.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention;

import android.view.LayoutInflater;

import com.ixvono.gesicamobile.data.model.event.RxBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OtPresenter_MembersInjector implements MembersInjector<OtPresenter> {
  private final Provider<LayoutInflater> inflaterProvider;

  private final Provider<RxBus> rxBusProvider;

  public OtPresenter_MembersInjector(
      Provider<LayoutInflater> inflaterProvider, Provider<RxBus> rxBusProvider) {
    this.inflaterProvider = inflaterProvider;
    this.rxBusProvider = rxBusProvider;
  }

  public static MembersInjector<OtPresenter> create(
      Provider<LayoutInflater> inflaterProvider, Provider<RxBus> rxBusProvider) {
    return new OtPresenter_MembersInjector(inflaterProvider, rxBusProvider);
  }

  @Override
  public void injectMembers(OtPresenter instance) {
    injectInflater(instance, inflaterProvider.get());
    injectRxBus(instance, rxBusProvider.get());
  }

  /**
   * Each setter assigns the package-visible field directly and unconditionally, with no null
   * check, so it can set one dependency alone.
   */
  public static void injectInflater(OtPresenter instance, LayoutInflater inflater) {
    instance.inflater = inflater;
  }

  public static void injectRxBus(OtPresenter instance, RxBus rxBus) {
    instance.rxBus = rxBus;
  }
}
