/*
 * Fills the ten dependency fields of a ConfigPresenter from the Providers given when this injector
 * is built. injectMembers asks each provider for one value and passes it to the matching static
 * inject method, which assigns it straight to the presenter's field. The static methods can also
 * be called alone to set or replace a single field. The fields are assigned directly, so they must
 * stay non-private and in this package. Each injectMembers call invokes every provider's get()
 * once, so whether the presenter receives a fresh object or a shared one depends on that provider.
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

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfigPresenter_MembersInjector implements MembersInjector<ConfigPresenter> {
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
   * Only stores the providers. None of them is called here, so no dependency is created until
   * injectMembers runs.
   */
  public ConfigPresenter_MembersInjector(Provider<Jobs> jobsProvider,
      Provider<AnimationUtil> animationUtilProvider, Provider<RxBus> rxBusProvider,
      Provider<QueryHelper> queryHelperProvider, Provider<InfoPDA> infoPdaProvider,
      Provider<SharedPreferences> prefsProvider, Provider<Networker> networkerProvider,
      Provider<PermissionChecker> permissionCheckerProvider,
      Provider<GitlabClient> gitlabClientProvider, Provider<InstallApkUtil> installApkUtilProvider) {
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

  /**
   * Static factory with the same parameter order as the constructor. Callers pass the providers
   * positionally, so the order must match the constructor exactly.
   */
  public static MembersInjector<ConfigPresenter> create(Provider<Jobs> jobsProvider,
      Provider<AnimationUtil> animationUtilProvider, Provider<RxBus> rxBusProvider,
      Provider<QueryHelper> queryHelperProvider, Provider<InfoPDA> infoPdaProvider,
      Provider<SharedPreferences> prefsProvider, Provider<Networker> networkerProvider,
      Provider<PermissionChecker> permissionCheckerProvider,
      Provider<GitlabClient> gitlabClientProvider, Provider<InstallApkUtil> installApkUtilProvider) {
    return new ConfigPresenter_MembersInjector(jobsProvider, animationUtilProvider, rxBusProvider, queryHelperProvider, infoPdaProvider, prefsProvider, networkerProvider, permissionCheckerProvider, gitlabClientProvider, installApkUtilProvider);
  }

  /**
   * Sets all ten fields in a fixed order, one provider call per field. If a provider throws, the
   * fields before it are already set and the ones after it keep their old values.
   */
  @Override
  public void injectMembers(ConfigPresenter instance) {
    injectJobs(instance, jobsProvider.get());
    injectAnimationUtil(instance, animationUtilProvider.get());
    injectRxBus(instance, rxBusProvider.get());
    injectQueryHelper(instance, queryHelperProvider.get());
    injectInfoPda(instance, infoPdaProvider.get());
    injectPrefs(instance, prefsProvider.get());
    injectNetworker(instance, networkerProvider.get());
    injectPermissionChecker(instance, permissionCheckerProvider.get());
    injectGitlabClient(instance, gitlabClientProvider.get());
    injectInstallApkUtil(instance, installApkUtilProvider.get());
  }

  /**
   * Plain field assignment with no null check, so passing null clears the presenter's reference.
   */
  public static void injectJobs(ConfigPresenter instance, Jobs jobs) {
    instance.jobs = jobs;
  }

  public static void injectAnimationUtil(ConfigPresenter instance, AnimationUtil animationUtil) {
    instance.animationUtil = animationUtil;
  }

  public static void injectRxBus(ConfigPresenter instance, RxBus rxBus) {
    instance.rxBus = rxBus;
  }

  public static void injectQueryHelper(ConfigPresenter instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }

  public static void injectInfoPda(ConfigPresenter instance, InfoPDA infoPda) {
    instance.infoPda = infoPda;
  }

  /**
   * The presenter receives whatever SharedPreferences instance the provider returns; no particular
   * preferences file is chosen here.
   */
  public static void injectPrefs(ConfigPresenter instance, SharedPreferences prefs) {
    instance.prefs = prefs;
  }

  public static void injectNetworker(ConfigPresenter instance, Networker networker) {
    instance.networker = networker;
  }

  public static void injectPermissionChecker(ConfigPresenter instance,
      PermissionChecker permissionChecker) {
    instance.permissionChecker = permissionChecker;
  }

  public static void injectGitlabClient(ConfigPresenter instance, GitlabClient gitlabClient) {
    instance.gitlabClient = gitlabClient;
  }

  public static void injectInstallApkUtil(ConfigPresenter instance,
      InstallApkUtil installApkUtil) {
    instance.installApkUtil = installApkUtil;
  }
}
