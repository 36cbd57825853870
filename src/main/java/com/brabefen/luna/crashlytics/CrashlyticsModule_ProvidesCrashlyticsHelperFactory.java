/*
 * Dagger factory that supplies FirebaseCrashlytics through a static provider method on
 * CrashlyticsModule. It has no fields, so one shared instance serves every caller.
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
public final class CrashlyticsModule_ProvidesCrashlyticsHelperFactory implements Factory<FirebaseCrashlytics> {
  @Override
  public FirebaseCrashlytics get() {
    return providesCrashlyticsHelper();
  }

  public static CrashlyticsModule_ProvidesCrashlyticsHelperFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FirebaseCrashlytics providesCrashlyticsHelper() {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(CrashlyticsModule.providesCrashlyticsHelper());
  }

  public static final class InstanceHolder {
    public static final CrashlyticsModule_ProvidesCrashlyticsHelperFactory INSTANCE = new CrashlyticsModule_ProvidesCrashlyticsHelperFactory();
  }
}
