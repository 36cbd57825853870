/*
 * Fills DashboardFragment's injected networkConnectionListener field. injectMembers pulls one
 * listener from the provider and assigns it directly to the fragment, so the field must stay
 * non-private and reachable from this package.
 */
package com.brabefen.luna.ui.common.dashboard;

import com.brabefen.luna.utils.NetworkConnectionListener;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DashboardFragment_MembersInjector implements MembersInjector<DashboardFragment> {
  public final Provider<NetworkConnectionListener> networkConnectionListenerProvider;

  public DashboardFragment_MembersInjector(
      Provider<NetworkConnectionListener> networkConnectionListenerProvider) {
    this.networkConnectionListenerProvider = networkConnectionListenerProvider;
  }

  public static MembersInjector<DashboardFragment> create(
      Provider<NetworkConnectionListener> networkConnectionListenerProvider) {
    return new DashboardFragment_MembersInjector(networkConnectionListenerProvider);
  }

  @Override
  public void injectMembers(DashboardFragment instance) {
    // The provider is asked again on each injection. Whether the same listener comes back depends
    // on how its binding is scoped.
    injectNetworkConnectionListener(instance, networkConnectionListenerProvider.get());
  }

  // The annotation names the fully qualified field being set, which ties this static method to
  // that field.
  @InjectedFieldSignature("com.brabefen.luna.ui.common.dashboard.DashboardFragment.networkConnectionListener")
  public static void injectNetworkConnectionListener(DashboardFragment instance,
      NetworkConnectionListener networkConnectionListener) {
    instance.networkConnectionListener = networkConnectionListener;
  }
}
