/*
 * Injects a SynapsView with its presenter, attachment helper and networker by assigning its fields
 * directly. injectMembers takes one value from each of the three providers per call and passes it
 * to a static setter, and each setter can also be called on its own. The view is not constructed
 * here, only filled.
 */
package com.ixvono.gesicamobile.ui.otdetail.synaps;

import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.util.AttachmentHelper;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SynapsView_MembersInjector implements MembersInjector<SynapsView> {
  // get() is called once per injectMembers, so whether views share a presenter depends on how this
  // provider is bound.
  private final Provider<SynapsPresenter> presenterProvider;

  private final Provider<AttachmentHelper> attachmentHelperProvider;

  private final Provider<Networker> networkerProvider;

  public SynapsView_MembersInjector(Provider<SynapsPresenter> presenterProvider,
      Provider<AttachmentHelper> attachmentHelperProvider, Provider<Networker> networkerProvider) {
    this.presenterProvider = presenterProvider;
    this.attachmentHelperProvider = attachmentHelperProvider;
    this.networkerProvider = networkerProvider;
  }

  public static MembersInjector<SynapsView> create(Provider<SynapsPresenter> presenterProvider,
      Provider<AttachmentHelper> attachmentHelperProvider, Provider<Networker> networkerProvider) {
    return new SynapsView_MembersInjector(presenterProvider, attachmentHelperProvider, networkerProvider);
  }

  @Override
  public void injectMembers(SynapsView instance) {
    // Presenter first, then helpers; each setter is independent, so the order only decides which
    // provider is asked first.
    injectPresenter(instance, presenterProvider.get());
    injectAttachmentHelper(instance, attachmentHelperProvider.get());
    injectNetworker(instance, networkerProvider.get());
  }

  // Plain assignment with no check: a null from the provider leaves the view's presenter null.
  @InjectedFieldSignature("com.ixvono.gesicamobile.ui.otdetail.synaps.SynapsView.presenter")
  public static void injectPresenter(SynapsView instance, SynapsPresenter presenter) {
    instance.presenter = presenter;
  }

  @InjectedFieldSignature("com.ixvono.gesicamobile.ui.otdetail.synaps.SynapsView.attachmentHelper")
  public static void injectAttachmentHelper(SynapsView instance,
      AttachmentHelper attachmentHelper) {
    instance.attachmentHelper = attachmentHelper;
  }

  @InjectedFieldSignature("com.ixvono.gesicamobile.ui.otdetail.synaps.SynapsView.networker")
  public static void injectNetworker(SynapsView instance, Networker networker) {
    instance.networker = networker;
  }
}
