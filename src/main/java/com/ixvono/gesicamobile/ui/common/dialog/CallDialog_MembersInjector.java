/*
 * Members injector for CallDialog: injectMembers pulls one Reporter from the provider and assigns
 * it straight to the dialog's package-visible field, so that field cannot be private.
 */
package com.ixvono.gesicamobile.ui.common.dialog;

import com.ixvono.gesicamobile.util.Reporter;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class CallDialog_MembersInjector implements MembersInjector<CallDialog> {
  private final Provider<Reporter> reporterProvider;

  public CallDialog_MembersInjector(Provider<Reporter> reporterProvider) {
    this.reporterProvider = reporterProvider;
  }

  public static MembersInjector<CallDialog> create(Provider<Reporter> reporterProvider) {
    return new CallDialog_MembersInjector(reporterProvider);
  }

  @Override
  public void injectMembers(CallDialog instance) {
    // The provider is queried on each injection; whether dialogs share a Reporter depends on its
    // binding.
    injectReporter(instance, reporterProvider.get());
  }

  @InjectedFieldSignature("com.ixvono.gesicamobile.ui.common.dialog.CallDialog.reporter")
  public static void injectReporter(CallDialog instance, Reporter reporter) {
    instance.reporter = reporter;
  }
}
