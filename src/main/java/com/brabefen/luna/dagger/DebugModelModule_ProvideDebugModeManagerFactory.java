/*
 * Dagger factory that builds a DebugModeManager from the Application and a RemoteConfigDelegate.
 * It pulls both from injected providers and hands them to DebugModelModule's static method.
 */
package com.brabefen.luna.dagger;

import android.app.Application;

import com.brabefen.luna.brandproxy.RemoteConfigDelegate;
import com.brabefen.luna.system.debug.DebugModeManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DebugModelModule_ProvideDebugModeManagerFactory implements Factory<DebugModeManager> {
  // The two provider fields are read on every get(), so each manager is built from the objects the
  // providers return at that moment.
  public final Provider<Application> applicationProvider;

  public final Provider<RemoteConfigDelegate> remoteConfigDelegateProvider;

  public DebugModelModule_ProvideDebugModeManagerFactory(
      Provider<Application> applicationProvider,
      Provider<RemoteConfigDelegate> remoteConfigDelegateProvider) {
    this.applicationProvider = applicationProvider;
    this.remoteConfigDelegateProvider = remoteConfigDelegateProvider;
  }

  @Override
  public DebugModeManager get() {
    // Java evaluates arguments left to right, so the Application is fetched before the
    // RemoteConfigDelegate. If fetching the first fails, the second is never requested.
    return provideDebugModeManager(applicationProvider.get(), remoteConfigDelegateProvider.get());
  }

  public static DebugModelModule_ProvideDebugModeManagerFactory create(
      Provider<Application> applicationProvider,
      Provider<RemoteConfigDelegate> remoteConfigDelegateProvider) {
    // Returns a new factory each time, since every factory keeps its own pair of providers.
    return new DebugModelModule_ProvideDebugModeManagerFactory(applicationProvider, remoteConfigDelegateProvider);
  }

  public static DebugModeManager provideDebugModeManager(Application application,
      RemoteConfigDelegate remoteConfigDelegate) {
    // The Singleton scope is only annotated, and the module is called on every invocation.
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(DebugModelModule.provideDebugModeManager(application, remoteConfigDelegate));
  }
}
