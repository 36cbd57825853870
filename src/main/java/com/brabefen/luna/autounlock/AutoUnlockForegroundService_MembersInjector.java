/*
 * Fills the three injected fields of an AutoUnlockForegroundService from Dagger providers. The
 * constructor, or the static create factory that wraps it, stores one provider per dependency.
 * Later, injectMembers calls get() on each provider and passes each result to a static setter for
 * that field, which writes straight into the service instance. The static setters can also be
 * called on their own with values already in hand.
 */
package com.brabefen.luna.autounlock;

import com.brabefen.luna.crashlytics.CrashlyticsHelper;
import com.brabefen.luna.repository.LockRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AutoUnlockForegroundService_MembersInjector implements MembersInjector<AutoUnlockForegroundService> {
  // Each provider is queried once per injectMembers call. Whether get() returns a shared or a new
  // object depends on how that dependency is bound.
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<AutoUnlockForegroundServiceDelegate> autoUnlockForegroundServiceDelegateProvider;

  public final Provider<CrashlyticsHelper> crashlyticsHelperProvider;

  public AutoUnlockForegroundService_MembersInjector(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<AutoUnlockForegroundServiceDelegate> autoUnlockForegroundServiceDelegateProvider,
      Provider<CrashlyticsHelper> crashlyticsHelperProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.autoUnlockForegroundServiceDelegateProvider = autoUnlockForegroundServiceDelegateProvider;
    this.crashlyticsHelperProvider = crashlyticsHelperProvider;
  }

  public static MembersInjector<AutoUnlockForegroundService> create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<AutoUnlockForegroundServiceDelegate> autoUnlockForegroundServiceDelegateProvider,
      Provider<CrashlyticsHelper> crashlyticsHelperProvider) {
    // No provider is resolved here, so dependencies are only fetched when injectMembers runs.
    return new AutoUnlockForegroundService_MembersInjector(lockRepositoryProvider, autoUnlockForegroundServiceDelegateProvider, crashlyticsHelperProvider);
  }

  @Override
  public void injectMembers(AutoUnlockForegroundService instance) {
    // Fields are filled in this order: lock repository, delegate, crashlytics. If a provider
    // throws, injection stops and the fields after it stay unset.
    injectLockRepository(instance, lockRepositoryProvider.get());
    injectDelegate(instance, autoUnlockForegroundServiceDelegateProvider.get());
    injectCrashlytics(instance, crashlyticsHelperProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.autounlock.AutoUnlockForegroundService.delegate")
  public static void injectDelegate(
      AutoUnlockForegroundService instance,
      AutoUnlockForegroundServiceDelegate autoUnlockForegroundServiceDelegate) {
    // The fields are written directly from this package, so the service's delegate, crashlytics
    // and lockRepository fields cannot be private.
    instance.delegate = autoUnlockForegroundServiceDelegate;
  }

  @InjectedFieldSignature("com.brabefen.luna.autounlock.AutoUnlockForegroundService.crashlytics")
  public static void injectCrashlytics(AutoUnlockForegroundService instance,
      CrashlyticsHelper crashlyticsHelper) {
    instance.crashlytics = crashlyticsHelper;
  }

  @InjectedFieldSignature("com.brabefen.luna.autounlock.AutoUnlockForegroundService.lockRepository")
  public static void injectLockRepository(AutoUnlockForegroundService instance,
      LockRepository lockRepository) {
    // Plain assignment, so it overwrites any existing value and stores a null argument as is.
    instance.lockRepository = lockRepository;
  }
}
