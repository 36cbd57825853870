/*
 * Dagger factory that builds an RxLocationManager from a Provider of its delegate. create makes
 * the factory, and get asks the provider for a delegate and hands it to newInstance, which runs
 * the injectable constructor.
 */
package com.brabefen.luna.utils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The Singleton scope is only recorded here; get itself builds a new manager on every call.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class RxLocationManager_Factory implements Factory<RxLocationManager> {
  public final Provider<RxLocationManagerDelegate> delegateProvider;

  public RxLocationManager_Factory(Provider<RxLocationManagerDelegate> delegateProvider) {
    this.delegateProvider = delegateProvider;
  }

  @Override
  public RxLocationManager get() {
    return newInstance(delegateProvider.get());
  }

  public static RxLocationManager_Factory create(
      Provider<RxLocationManagerDelegate> delegateProvider) {
    return new RxLocationManager_Factory(delegateProvider);
  }

  public static RxLocationManager newInstance(RxLocationManagerDelegate delegate) {
    return new RxLocationManager(delegate);
  }
}
