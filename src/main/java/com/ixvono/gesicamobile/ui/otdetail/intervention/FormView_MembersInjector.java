/*
 * Sets the single presenterFactory field of a FormView: injectMembers draws one
 * FormPresenterFactory from the provider and assigns it through the static setter. FormView reads
 * that field right after its component's inject call in the constructor, so it must be set by
 * then.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FormView_MembersInjector implements MembersInjector<FormView> {
  private final Provider<FormPresenterFactory> presenterFactoryProvider;

  public FormView_MembersInjector(Provider<FormPresenterFactory> presenterFactoryProvider) {
    this.presenterFactoryProvider = presenterFactoryProvider;
  }

  public static MembersInjector<FormView> create(
      Provider<FormPresenterFactory> presenterFactoryProvider) {
    return new FormView_MembersInjector(presenterFactoryProvider);
  }

  @Override
  public void injectMembers(FormView instance) {
    injectPresenterFactory(instance, presenterFactoryProvider.get());
  }

  public static void injectPresenterFactory(
      FormView instance, FormPresenterFactory presenterFactory) {
    instance.presenterFactory = presenterFactory;
  }
}
