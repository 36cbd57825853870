/*
 * Sets a GuestListV2Fragment's networkConnectionListener field from a provider. injectMembers asks
 * the provider for a value on each call and passes it to the static
 * injectNetworkConnectionListener, which does the actual field write. Because that write is a
 * separate static method, a caller that already holds a listener can assign it without going
 * through a provider.
 */
package com.brabefen.luna.ui.settings.accessManagement.guestlist.view;

import com.brabefen.luna.utils.NetworkConnectionListener;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class GuestListV2Fragment_MembersInjector implements MembersInjector<GuestListV2Fragment> {
  public final Provider<NetworkConnectionListener> networkConnectionListenerProvider;

  public GuestListV2Fragment_MembersInjector(
      Provider<NetworkConnectionListener> networkConnectionListenerProvider) {
    this.networkConnectionListenerProvider = networkConnectionListenerProvider;
  }

  public static MembersInjector<GuestListV2Fragment> create(
      Provider<NetworkConnectionListener> networkConnectionListenerProvider) {
    return new GuestListV2Fragment_MembersInjector(networkConnectionListenerProvider);
  }

  @Override
  public void injectMembers(GuestListV2Fragment instance) {
    injectNetworkConnectionListener(instance, networkConnectionListenerProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.accessManagement.guestlist.view.GuestListV2Fragment.networkConnectionListener")
  public static void injectNetworkConnectionListener(GuestListV2Fragment instance,
      NetworkConnectionListener networkConnectionListener) {
    // This is a plain field write, so each call replaces whatever listener the fragment held
    // before.
    instance.networkConnectionListener = networkConnectionListener;
  }
}
