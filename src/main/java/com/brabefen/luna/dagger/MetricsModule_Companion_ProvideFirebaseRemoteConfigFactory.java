/*
 * Supplies FirebaseRemoteConfig to the injection graph by calling the provider on MetricsModule's
 * companion object. The binding has no inputs, so one stateless factory, kept in a nested holder
 * class, is what every create() call returns. get() keeps nothing between calls and runs the
 * module method again each time.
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
public final class MetricsModule_Companion_ProvideFirebaseRemoteConfigFactory implements Factory<FirebaseRemoteConfig> {
  @Override
  public FirebaseRemoteConfig get() {
    return provideFirebaseRemoteConfig();
  }

  public static MetricsModule_Companion_ProvideFirebaseRemoteConfigFactory create() {
    return InstanceHolder.getInstance();
  }

  public static FirebaseRemoteConfig provideFirebaseRemoteConfig() {
    // If the module method returns null, checkNotNullFromProvides throws, so null is never handed
    // to a dependent.
    return Preconditions.checkNotNullFromProvides(MetricsModule.Companion.provideFirebaseRemoteConfig());
  }

  // The JVM initializes this nested class only when getInstance first reads INSTANCE, so the
  // shared factory is built lazily and once.
  public static final class InstanceHolder {
    public static final MetricsModule_Companion_ProvideFirebaseRemoteConfigFactory INSTANCE = new MetricsModule_Companion_ProvideFirebaseRemoteConfigFactory();

    public static MetricsModule_Companion_ProvideFirebaseRemoteConfigFactory getInstance() {
      return INSTANCE;
    }
  }
}
