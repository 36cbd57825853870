/*
 * Builds FirebaseRemoteConfigHelper objects from a FirebaseRemoteConfig and a CoroutineScope taken
 * from two providers. get() pulls one value from each provider, in constructor order, and passes
 * both to newInstance, which calls the constructor. Nothing is cached here, so every get() yields
 * a new helper; any reuse under the Singleton scope must come from whatever wraps this factory.
 */
package com.brabefen.luna.remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.brabefen.luna.dagger.ApplicationScope")
@DaggerGenerated
public final class FirebaseRemoteConfigHelper_Factory implements Factory<FirebaseRemoteConfigHelper> {
  public final Provider<FirebaseRemoteConfig> remoteConfigProvider;

  public final Provider<CoroutineScope> coroutineScopeProvider;

  public FirebaseRemoteConfigHelper_Factory(Provider<FirebaseRemoteConfig> remoteConfigProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public FirebaseRemoteConfigHelper get() {
    return newInstance(remoteConfigProvider.get(), coroutineScopeProvider.get());
  }

  public static FirebaseRemoteConfigHelper_Factory create(
      Provider<FirebaseRemoteConfig> remoteConfigProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new FirebaseRemoteConfigHelper_Factory(remoteConfigProvider, coroutineScopeProvider);
  }

  public static FirebaseRemoteConfigHelper newInstance(FirebaseRemoteConfig remoteConfig,
      CoroutineScope coroutineScope) {
    return new FirebaseRemoteConfigHelper(remoteConfig, coroutineScope);
  }
}
