/*
 * Builds a NewsPresenter for Dagger by calling its no-argument constructor and then setting its
 * jobs and adapter fields through NewsPresenter_MembersInjector. Both providers are queried on
 * every get call, so each presenter receives whatever they hand out at that moment.
 */
package com.ixvono.gesicamobile.ui.releasenote;

import com.ixvono.gesicamobile.data.jobs.Jobs;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsPresenter_Factory implements Factory<NewsPresenter> {
  private final Provider<Jobs> jobsProvider;

  private final Provider<NewsAdapter> adapterProvider;

  public NewsPresenter_Factory(
      Provider<Jobs> jobsProvider, Provider<NewsAdapter> adapterProvider) {
    this.jobsProvider = jobsProvider;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public NewsPresenter get() {
    // Fields are filled after construction because the presenter's constructor takes no arguments.
    NewsPresenter instance = newInstance();
    NewsPresenter_MembersInjector.injectJobs(instance, jobsProvider.get());
    NewsPresenter_MembersInjector.injectAdapter(instance, adapterProvider.get());
    return instance;
  }

  public static NewsPresenter_Factory create(
      Provider<Jobs> jobsProvider, Provider<NewsAdapter> adapterProvider) {
    return new NewsPresenter_Factory(jobsProvider, adapterProvider);
  }

  public static NewsPresenter newInstance() {
    return new NewsPresenter();
  }
}
