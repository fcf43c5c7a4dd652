/*
 * Builds a ReleaseNotePresenter for Dagger by calling its no-argument constructor and then setting
 * its jobs and adapter fields through ReleaseNotePresenter_MembersInjector. Both providers are
 * queried on each get call, so every presenter receives their current values.
 */
package com.ixvono.gesicamobile.ui.releasenote;

import com.ixvono.gesicamobile.data.jobs.Jobs;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReleaseNotePresenter_Factory implements Factory<ReleaseNotePresenter> {
  private final Provider<Jobs> jobsProvider;

  private final Provider<ReleaseNotesAdapter> adapterProvider;

  public ReleaseNotePresenter_Factory(
      Provider<Jobs> jobsProvider, Provider<ReleaseNotesAdapter> adapterProvider) {
    this.jobsProvider = jobsProvider;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public ReleaseNotePresenter get() {
    // Fields are set after construction because the presenter's constructor takes no arguments.
    ReleaseNotePresenter instance = newInstance();
    ReleaseNotePresenter_MembersInjector.injectJobs(instance, jobsProvider.get());
    ReleaseNotePresenter_MembersInjector.injectAdapter(instance, adapterProvider.get());
    return instance;
  }

  public static ReleaseNotePresenter_Factory create(
      Provider<Jobs> jobsProvider, Provider<ReleaseNotesAdapter> adapterProvider) {
    return new ReleaseNotePresenter_Factory(jobsProvider, adapterProvider);
  }

  public static ReleaseNotePresenter newInstance() {
    return new ReleaseNotePresenter();
  }
}
