/*
 * Builds MercurySettingsViewModel instances from a lock id supplied by the caller plus three
 * dependencies taken from Dagger providers. get resolves the providers and passes everything to
 * newInstance, which calls the constructor in the order lock id, lock repository, dispatcher,
 * BrandedUrlCreator. The QualifierMetadata records the IODispatcher qualifier used for the
 * dispatcher dependency.
 */
package com.brabefen.luna.ui.settings.keypad.viewmodel;

import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MercurySettingsViewModel_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public MercurySettingsViewModel_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  public MercurySettingsViewModel get(String lockId) {
    // The providers are resolved on every call, not in the constructor, so each view model gets
    // whatever the bindings yield now, either a shared or a fresh instance depending on their
    // scopes.
    return newInstance(lockId, lockRepositoryProvider.get(), dispatcherProvider.get(), brandedUrlCreatorProvider.get());
  }

  public static MercurySettingsViewModel_Factory create(Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new MercurySettingsViewModel_Factory(lockRepositoryProvider, dispatcherProvider, brandedUrlCreatorProvider);
  }

  // This static path skips the providers, for use when all four arguments are already at hand.
  public static MercurySettingsViewModel newInstance(String lockId, LockRepository lockRepository,
      CoroutineDispatcher dispatcher, BrandedUrlCreator brandedUrlCreator) {
    return new MercurySettingsViewModel(lockId, lockRepository, dispatcher, brandedUrlCreator);
  }
}
