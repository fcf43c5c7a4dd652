/*
 * Builds FormPresenterFactory instances for dependency injection. It holds one Provider per form
 * presenter type. Each get() call creates an empty factory with the no-argument constructor, then
 * assigns all seven presenter fields through the static setters of
 * FormPresenterFactory_MembersInjector. The presenters are set by field assignment after
 * construction, not passed to the constructor, so a factory returned by newInstance alone has
 * every presenter field unset until those setters run. create and the public constructor do the
 * same thing.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FormPresenterFactory_Factory implements Factory<FormPresenterFactory> {
  // Seven providers, one per presenter field, each asked for a value once per get() call. Whether
  // presenters are shared between factories depends on how each provider is bound.
  private final Provider<TCFormPresenter> tCPresenterProvider;

  private final Provider<DiFiFormPresenter> diFiFormPresenterProvider;

  private final Provider<CriFormPresenter> criFormPresenterProvider;

  private final Provider<CrfFormPresenter> crfFormPresenterProvider;

  private final Provider<CreFormPresenter> creFormPresenterProvider;

  private final Provider<CvdFormPresenter> cvdFormPresenterProvider;

  private final Provider<CricFormPresenter> cricFormPresenterProvider;

  public FormPresenterFactory_Factory(
      Provider<TCFormPresenter> tCPresenterProvider,
      Provider<DiFiFormPresenter> diFiFormPresenterProvider,
      Provider<CriFormPresenter> criFormPresenterProvider,
      Provider<CrfFormPresenter> crfFormPresenterProvider,
      Provider<CreFormPresenter> creFormPresenterProvider,
      Provider<CvdFormPresenter> cvdFormPresenterProvider,
      Provider<CricFormPresenter> cricFormPresenterProvider) {
    this.tCPresenterProvider = tCPresenterProvider;
    this.diFiFormPresenterProvider = diFiFormPresenterProvider;
    this.criFormPresenterProvider = criFormPresenterProvider;
    this.crfFormPresenterProvider = crfFormPresenterProvider;
    this.creFormPresenterProvider = creFormPresenterProvider;
    this.cvdFormPresenterProvider = cvdFormPresenterProvider;
    this.cricFormPresenterProvider = cricFormPresenterProvider;
  }

  @Override
  public FormPresenterFactory get() {
    // Construction comes first and every field is filled before return, so this method never hands
    // out a partly injected factory. If a provider throws, no instance is returned.
    FormPresenterFactory instance = newInstance();
    FormPresenterFactory_MembersInjector.injectTCPresenter(instance, tCPresenterProvider.get());
    FormPresenterFactory_MembersInjector.injectDiFiFormPresenter(
        instance, diFiFormPresenterProvider.get());
    FormPresenterFactory_MembersInjector.injectCriFormPresenter(
        instance, criFormPresenterProvider.get());
    FormPresenterFactory_MembersInjector.injectCrfFormPresenter(
        instance, crfFormPresenterProvider.get());
    FormPresenterFactory_MembersInjector.injectCreFormPresenter(
        instance, creFormPresenterProvider.get());
    FormPresenterFactory_MembersInjector.injectCvdFormPresenter(
        instance, cvdFormPresenterProvider.get());
    FormPresenterFactory_MembersInjector.injectCricFormPresenter(
        instance, cricFormPresenterProvider.get());
    return instance;
  }

  public static FormPresenterFactory_Factory create(
      Provider<TCFormPresenter> tCPresenterProvider,
      Provider<DiFiFormPresenter> diFiFormPresenterProvider,
      Provider<CriFormPresenter> criFormPresenterProvider,
      Provider<CrfFormPresenter> crfFormPresenterProvider,
      Provider<CreFormPresenter> creFormPresenterProvider,
      Provider<CvdFormPresenter> cvdFormPresenterProvider,
      Provider<CricFormPresenter> cricFormPresenterProvider) {
    return new FormPresenterFactory_Factory(
        tCPresenterProvider,
        diFiFormPresenterProvider,
        criFormPresenterProvider,
        crfFormPresenterProvider,
        creFormPresenterProvider,
        cvdFormPresenterProvider,
        cricFormPresenterProvider);
  }

  // Returns a factory with no presenters injected.
  public static FormPresenterFactory newInstance() {
    return new FormPresenterFactory();
  }
}
