/*
 * Dagger factory that supplies FirebaseCrashlytics by calling the provider method on
 * CrashlyticsModule's companion object. It holds no state, so create() hands out one shared
 * instance.
 */
package com.brabefen.luna.crashlytics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CrashlyticsModule_Companion_ProvidesCrashlyticsHelperFactory implements Factory<FirebaseCrashlytics> {
  @Override
  public FirebaseCrashlytics get() {
    // Caches nothing itself: each call reaches the module method again. The Singleton scope above
    // is recorded only as metadata.
    return providesCrashlyticsHelper();
  }

  public static CrashlyticsModule_Companion_ProvidesCrashlyticsHelperFactory create() {
    // The JVM builds INSTANCE once, when the holder class is first loaded on the first create()
    // call, without explicit locking.
    return InstanceHolder.INSTANCE;
  }

  public static FirebaseCrashlytics providesCrashlyticsHelper() {
    // Throws NullPointerException if the module returns null, so null never becomes the binding.
    return Preconditions.checkNotNullFromProvides(CrashlyticsModule.Companion.providesCrashlyticsHelper());
  }

  public static final class InstanceHolder {
    public static final CrashlyticsModule_Companion_ProvidesCrashlyticsHelperFactory INSTANCE = new CrashlyticsModule_Companion_ProvidesCrashlyticsHelperFactory();
  }
}
