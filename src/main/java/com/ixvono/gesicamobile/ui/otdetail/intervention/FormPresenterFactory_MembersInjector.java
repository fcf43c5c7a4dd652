/*
 * Assigns the seven form presenter fields of an existing FormPresenterFactory. injectMembers takes
 * one value from each stored Provider and hands it to the matching static setter, which writes
 * straight into the target's field. FormPresenterFactory_Factory calls the same static setters
 * after building a fresh instance, so both paths fill the fields the same way. The setters write
 * package-visible fields directly, which needs this class to share FormPresenterFactory's package.
 */
package com.ixvono.gesicamobile.ui.otdetail.intervention;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class FormPresenterFactory_MembersInjector
    implements MembersInjector<FormPresenterFactory> {
  /**
   * Providers are kept rather than values, so each injectMembers call draws again from every
   * provider.
   */
  private final Provider<TCFormPresenter> tCPresenterProvider;

  private final Provider<DiFiFormPresenter> diFiFormPresenterProvider;

  private final Provider<CriFormPresenter> criFormPresenterProvider;

  private final Provider<CrfFormPresenter> crfFormPresenterProvider;

  private final Provider<CreFormPresenter> creFormPresenterProvider;

  private final Provider<CvdFormPresenter> cvdFormPresenterProvider;

  private final Provider<CricFormPresenter> cricFormPresenterProvider;

  /**
   * Stores the providers without calling them; nothing is resolved until injectMembers runs.
   */
  public FormPresenterFactory_MembersInjector(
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

  /**
   * Returns the injector typed as MembersInjector; it behaves the same as calling the constructor.
   */
  public static MembersInjector<FormPresenterFactory> create(
      Provider<TCFormPresenter> tCPresenterProvider,
      Provider<DiFiFormPresenter> diFiFormPresenterProvider,
      Provider<CriFormPresenter> criFormPresenterProvider,
      Provider<CrfFormPresenter> crfFormPresenterProvider,
      Provider<CreFormPresenter> creFormPresenterProvider,
      Provider<CvdFormPresenter> cvdFormPresenterProvider,
      Provider<CricFormPresenter> cricFormPresenterProvider) {
    return new FormPresenterFactory_MembersInjector(
        tCPresenterProvider,
        diFiFormPresenterProvider,
        criFormPresenterProvider,
        crfFormPresenterProvider,
        creFormPresenterProvider,
        cvdFormPresenterProvider,
        cricFormPresenterProvider);
  }

  @Override
  public void injectMembers(FormPresenterFactory instance) {
    // Fields are filled in declared order, TC first and Cric last. If a provider throws, the
    // fields before it are already assigned and those after it keep their previous values.
    injectTCPresenter(instance, tCPresenterProvider.get());
    injectDiFiFormPresenter(instance, diFiFormPresenterProvider.get());
    injectCriFormPresenter(instance, criFormPresenterProvider.get());
    injectCrfFormPresenter(instance, crfFormPresenterProvider.get());
    injectCreFormPresenter(instance, creFormPresenterProvider.get());
    injectCvdFormPresenter(instance, cvdFormPresenterProvider.get());
    injectCricFormPresenter(instance, cricFormPresenterProvider.get());
  }

  /**
   * Each static setter overwrites its field unconditionally, null included, and does nothing else,
   * so one can be called alone to set a single presenter.
   */
  public static void injectTCPresenter(
      FormPresenterFactory instance, TCFormPresenter TCPresenter) {
    instance.TCPresenter = TCPresenter;
  }

  public static void injectDiFiFormPresenter(
      FormPresenterFactory instance, DiFiFormPresenter DiFiFormPresenter) {
    instance.DiFiFormPresenter = DiFiFormPresenter;
  }

  public static void injectCriFormPresenter(
      FormPresenterFactory instance, CriFormPresenter CriFormPresenter) {
    instance.CriFormPresenter = CriFormPresenter;
  }

  public static void injectCrfFormPresenter(
      FormPresenterFactory instance, CrfFormPresenter CrfFormPresenter) {
    instance.CrfFormPresenter = CrfFormPresenter;
  }

  public static void injectCreFormPresenter(
      FormPresenterFactory instance, CreFormPresenter CreFormPresenter) {
    instance.CreFormPresenter = CreFormPresenter;
  }

  public static void injectCvdFormPresenter(
      FormPresenterFactory instance, CvdFormPresenter CvdFormPresenter) {
    instance.CvdFormPresenter = CvdFormPresenter;
  }

  public static void injectCricFormPresenter(
      FormPresenterFactory instance, CricFormPresenter CricFormPresenter) {
    instance.CricFormPresenter = CricFormPresenter;
  }
}
