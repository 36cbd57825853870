/*
 * Adapts the assisted view-model factory interface to the provider-backed factory:
 * create(buttonPush) forwards the flag to the delegate's get, which fetches every other dependency
 * itself.
 */
package com.brabefen.luna.cameras.livestream.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CameraLiveStreamViewModelFactory_Impl implements CameraLiveStreamViewModelFactory {
  public final CameraLiveStreamViewModel_Factory delegateFactory;

  public CameraLiveStreamViewModelFactory_Impl(CameraLiveStreamViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CameraLiveStreamViewModel create(boolean buttonPush) {
    return delegateFactory.get(buttonPush);
  }

  // Both static factories wrap one new adapter in an InstanceFactory, so each returned provider
  // hands back that same adapter on every get; they differ only in the Provider type returned.
  public static javax.inject.Provider<CameraLiveStreamViewModelFactory> create(
      CameraLiveStreamViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new CameraLiveStreamViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<CameraLiveStreamViewModelFactory> createFactoryProvider(
      CameraLiveStreamViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new CameraLiveStreamViewModelFactory_Impl(delegateFactory));
  }
}
