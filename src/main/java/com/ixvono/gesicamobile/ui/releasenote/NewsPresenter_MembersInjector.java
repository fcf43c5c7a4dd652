/*
 * Fills the jobs and adapter fields of an existing NewsPresenter. injectMembers draws one value
 * from each provider and writes it through the static helpers, which NewsPresenter_Factory also
 * calls directly. The helpers assign the package-visible fields with no checks, so a null argument
 * is stored as is.
 */
package com.ixvono.gesicamobile.ui.releasenote;

import com.ixvono.gesicamobile.data.jobs.Jobs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsPresenter_MembersInjector implements MembersInjector<NewsPresenter> {
  private final Provider<Jobs> jobsProvider;

  private final Provider<NewsAdapter> adapterProvider;

  public NewsPresenter_MembersInjector(
      Provider<Jobs> jobsProvider, Provider<NewsAdapter> adapterProvider) {
    this.jobsProvider = jobsProvider;
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<NewsPresenter> create(
      Provider<Jobs> jobsProvider, Provider<NewsAdapter> adapterProvider) {
    return new NewsPresenter_MembersInjector(jobsProvider, adapterProvider);
  }

  @Override
  public void injectMembers(NewsPresenter instance) {
    injectJobs(instance, jobsProvider.get());
    injectAdapter(instance, adapterProvider.get());
  }

  public static void injectJobs(NewsPresenter instance, Jobs jobs) {
    instance.jobs = jobs;
  }

  public static void injectAdapter(NewsPresenter instance, NewsAdapter adapter) {
    instance.adapter = adapter;
  }
}
