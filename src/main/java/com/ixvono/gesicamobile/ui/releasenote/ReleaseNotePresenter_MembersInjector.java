/*
 * Fills the jobs and adapter fields of an existing ReleaseNotePresenter. injectMembers draws one
 * value from each provider and writes it through the static helpers, which
 * ReleaseNotePresenter_Factory also calls directly. The helpers assign the package-visible fields
 * with no checks, so a null value is stored unchanged.
 */
package com.ixvono.gesicamobile.ui.releasenote;

import com.ixvono.gesicamobile.data.jobs.Jobs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReleaseNotePresenter_MembersInjector
    implements MembersInjector<ReleaseNotePresenter> {
  private final Provider<Jobs> jobsProvider;

  private final Provider<ReleaseNotesAdapter> adapterProvider;

  public ReleaseNotePresenter_MembersInjector(
      Provider<Jobs> jobsProvider, Provider<ReleaseNotesAdapter> adapterProvider) {
    this.jobsProvider = jobsProvider;
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<ReleaseNotePresenter> create(
      Provider<Jobs> jobsProvider, Provider<ReleaseNotesAdapter> adapterProvider) {
    return new ReleaseNotePresenter_MembersInjector(jobsProvider, adapterProvider);
  }

  @Override
  public void injectMembers(ReleaseNotePresenter instance) {
    injectJobs(instance, jobsProvider.get());
    injectAdapter(instance, adapterProvider.get());
  }

  public static void injectJobs(ReleaseNotePresenter instance, Jobs jobs) {
    instance.jobs = jobs;
  }

  public static void injectAdapter(ReleaseNotePresenter instance, ReleaseNotesAdapter adapter) {
    instance.adapter = adapter;
  }
}
