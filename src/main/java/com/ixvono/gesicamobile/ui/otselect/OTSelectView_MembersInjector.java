/*
 * Fills the queryHelper and inflater fields of an already created OTSelectView, taking one value
 * from each provider per injectMembers call. OTSelectView calls its activity component's inject in
 * onFinishInflate, since the view is created by layout inflation rather than by Dagger. Both
 * writes are plain assignments to package-visible fields, so they overwrite earlier values and
 * accept null.
 */
package com.ixvono.gesicamobile.ui.otselect;

import android.view.LayoutInflater;

import com.ixvono.gesicamobile.data.local.db.QueryHelper;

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
public final class OTSelectView_MembersInjector implements MembersInjector<OTSelectView> {
  // Each provider is queried only inside injectMembers, never at construction.
  private final Provider<QueryHelper> queryHelperProvider;

  private final Provider<LayoutInflater> inflaterProvider;

  public OTSelectView_MembersInjector(Provider<QueryHelper> queryHelperProvider,
      Provider<LayoutInflater> inflaterProvider) {
    this.queryHelperProvider = queryHelperProvider;
    this.inflaterProvider = inflaterProvider;
  }

  public static MembersInjector<OTSelectView> create(Provider<QueryHelper> queryHelperProvider,
      Provider<LayoutInflater> inflaterProvider) {
    return new OTSelectView_MembersInjector(queryHelperProvider, inflaterProvider);
  }

  @Override
  public void injectMembers(OTSelectView instance) {
    // queryHelper is set before inflater; the two writes are independent, so their order has no
    // effect.
    injectQueryHelper(instance, queryHelperProvider.get());
    injectInflater(instance, inflaterProvider.get());
  }

  // The annotation names the target field, which must be visible from this package for the direct
  // write.
  @InjectedFieldSignature("com.ixvono.gesicamobile.ui.otselect.OTSelectView.queryHelper")
  public static void injectQueryHelper(OTSelectView instance, QueryHelper queryHelper) {
    instance.queryHelper = queryHelper;
  }

  @InjectedFieldSignature("com.ixvono.gesicamobile.ui.otselect.OTSelectView.inflater")
  public static void injectInflater(OTSelectView instance, LayoutInflater inflater) {
    instance.inflater = inflater;
  }
}
