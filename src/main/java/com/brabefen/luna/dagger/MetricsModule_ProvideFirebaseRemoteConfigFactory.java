/*
 * Supplies FirebaseRemoteConfig to the injection graph by calling the static
 * MetricsModule.provideFirebaseRemoteConfig and rejecting a null result. The binding needs no
 * inputs, so a single stateless factory is shared through a nested holder. The Singleton metadata
 * leaves caching to the component, because get() builds the value again on every call.
 */
package com.brabefen.luna.dagger;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MetricsModule_ProvideFirebaseRemoteConfigFactory implements Factory<FirebaseRemoteConfig> {
  @Override
  public FirebaseRemoteConfig get() {
    return provideFirebaseRemoteConfig();
  }

  public static MetricsModule_ProvideFirebaseRemoteConfigFactory create() {
    return InstanceHolder.getInstance();
  }

  public static FirebaseRemoteConfig provideFirebaseRemoteConfig() {
    return Preconditions.checkNotNullFromProvides(MetricsModule.provideFirebaseRemoteConfig());
  }

  // Class initialization runs on first access, so this factory is created lazily the first time
  // create() is called.
  public static final class InstanceHolder {
    public static final MetricsModule_ProvideFirebaseRemoteConfigFactory INSTANCE = new MetricsModule_ProvideFirebaseRemoteConfigFactory();

    public static MetricsModule_ProvideFirebaseRemoteConfigFactory getInstance() {
      return INSTANCE;
    }
  }
}
