/*
 * Fills ActivityFeedFragment's single injected field, networkConnectionListener, by asking the
 * stored provider for a value each time injectMembers runs. The constructor and create only keep
 * the provider. The static injector assigns the field from another class, so that field cannot be
 * private.
 */
package com.brabefen.luna.ui.main.house.activityFeed;

import com.brabefen.luna.utils.NetworkConnectionListener;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class ActivityFeedFragment_MembersInjector implements MembersInjector<ActivityFeedFragment> {
  public final Provider<NetworkConnectionListener> networkConnectionListenerProvider;

  public ActivityFeedFragment_MembersInjector(
      Provider<NetworkConnectionListener> networkConnectionListenerProvider) {
    this.networkConnectionListenerProvider = networkConnectionListenerProvider;
  }

  public static MembersInjector<ActivityFeedFragment> create(
      Provider<NetworkConnectionListener> networkConnectionListenerProvider) {
    return new ActivityFeedFragment_MembersInjector(networkConnectionListenerProvider);
  }

  @Override
  public void injectMembers(ActivityFeedFragment instance) {
    // Each call does a fresh provider lookup, so whether fragments share a listener depends on how
    // that binding is scoped.
    injectNetworkConnectionListener(instance, networkConnectionListenerProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.main.house.activityFeed.ActivityFeedFragment.networkConnectionListener")
  public static void injectNetworkConnectionListener(ActivityFeedFragment instance,
      NetworkConnectionListener networkConnectionListener) {
    // A plain assignment with no null check, so whatever the provider returns is stored as is.
    instance.networkConnectionListener = networkConnectionListener;
  }
}
