/*
 * Dagger factory for ConfigPresenter. It holds one Provider for each injected dependency. Each get
 * call creates a new presenter through the no-argument constructor, then fills its fields one by
 * one with the static inject methods of ConfigPresenter_MembersInjector, taking a fresh value from
 * every provider. create and the constructor take the providers in the same fixed order: jobs,
 * animation util, bus, query helper, PDA info, preferences, networker, permission checker, GitLab
 * client, APK installer. A caller passing providers of the same type in the wrong order would wire
 * the wrong dependency, and the compiler would catch only mismatched types.
 */
package com.ixvono.gesicamobile.ui.config;

import android.content.SharedPreferences;

import com.ixvono.gesicamobile.data.jobs.Jobs;
import com.ixvono.gesicamobile.data.local.db.QueryHelper;
import com.ixvono.gesicamobile.data.model.InfoPDA;
import com.ixvono.gesicamobile.data.model.event.RxBus;
import com.ixvono.gesicamobile.data.remote.gitlab.GitlabClient;
import com.ixvono.gesicamobile.data.remote.net.Networker;
import com.ixvono.gesicamobile.util.AnimationUtil;
import com.ixvono.gesicamobile.util.InstallApkUtil;
import com.ixvono.gesicamobile.util.PermissionChecker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigPresenter_Factory implements Factory<ConfigPresenter> {
  private final Provider<Jobs> jobsProvider;

  private final Provider<AnimationUtil> animationUtilProvider;

  private final Provider<RxBus> rxBusProvider;

  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<InfoPDA> infoPdaProvider;

  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<Networker> networkerProvider;

  private final Provider<PermissionChecker> permissionCheckerProvider;

  private final Provider<GitlabClient> gitlabClientProvider;

  private final Provider<InstallApkUtil> installApkUtilProvider;

  /**
   * Only stores the providers; no dependency is requested until get is called.
   */
  public ConfigPresenter_Factory(
      Provider<Jobs> jobsProvider,
      Provider<AnimationUtil> animationUtilProvider,
      Provider<RxBus> rxBusProvider,
      Provider<QueryHelper> queryHelperProvider,
      Provider<InfoPDA> infoPdaProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<Networker> networkerProvider,
      Provider<PermissionChecker> permissionCheckerProvider,
      Provider<GitlabClient> gitlabClientProvider,
      Provider<InstallApkUtil> installApkUtilProvider) {
    this.jobsProvider = jobsProvider;
    this.animationUtilProvider = animationUtilProvider;
    this.rxBusProvider = rxBusProvider;
    this.queryHelperProvider = queryHelperProvider;
    this.infoPdaProvider = infoPdaProvider;
    this.prefsProvider = prefsProvider;
    this.networkerProvider = networkerProvider;
    this.permissionCheckerProvider = permissionCheckerProvider;
    this.gitlabClientProvider = gitlabClientProvider;
    this.installApkUtilProvider = installApkUtilProvider;
  }

  @Override
  public ConfigPresenter get() {
    // newInstance only runs the constructor, so any other path that uses it must inject the fields
    // itself before takeView is called.
    ConfigPresenter instance = newInstance();
    // Each provider's get is called once per presenter, in this listed order.
    ConfigPresenter_MembersInjector.injectJobs(instance, jobsProvider.get());
    ConfigPresenter_MembersInjector.injectAnimationUtil(instance, animationUtilProvider.get());
    ConfigPresenter_MembersInjector.injectRxBus(instance, rxBusProvider.get());
    ConfigPresenter_MembersInjector.injectQueryHelper(instance, queryHelperProvider.get());
    ConfigPresenter_MembersInjector.injectInfoPda(instance, infoPdaProvider.get());
    ConfigPresenter_MembersInjector.injectPrefs(instance, prefsProvider.get());
    ConfigPresenter_MembersInjector.injectNetworker(instance, networkerProvider.get());
    ConfigPresenter_MembersInjector.injectPermissionChecker(instance, permissionCheckerProvider.get());
    ConfigPresenter_MembersInjector.injectGitlabClient(instance, gitlabClientProvider.get());
    ConfigPresenter_MembersInjector.injectInstallApkUtil(instance, installApkUtilProvider.get());
    // Every injected field is set by the time the presenter is returned, including rxBus and
    // queryHelper, which takeView needs.
    return instance;
  }

  /**
   * Static entry point that builds a factory from the providers in constructor order; it adds no
   * behaviour beyond the constructor.
   */
  public static ConfigPresenter_Factory create(
      Provider<Jobs> jobsProvider,
      Provider<AnimationUtil> animationUtilProvider,
      Provider<RxBus> rxBusProvider,
      Provider<QueryHelper> queryHelperProvider,
      Provider<InfoPDA> infoPdaProvider,
      Provider<SharedPreferences> prefsProvider,
      Provider<Networker> networkerProvider,
      Provider<PermissionChecker> permissionCheckerProvider,
      Provider<GitlabClient> gitlabClientProvider,
      Provider<InstallApkUtil> installApkUtilProvider) {
    return new ConfigPresenter_Factory(jobsProvider, animationUtilProvider, rxBusProvider, queryHelperProvider, infoPdaProvider, prefsProvider, networkerProvider, permissionCheckerProvider, gitlabClientProvider, installApkUtilProvider);
  }

  /**
   * Builds a bare presenter with none of its dependencies set; get is the path that also injects
   * them.
   */
  public static ConfigPresenter newInstance() {
    return new ConfigPresenter();
  }
}
