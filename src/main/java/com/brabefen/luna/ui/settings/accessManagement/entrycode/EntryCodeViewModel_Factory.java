/*
 * Builds EntryCodeViewModel objects by combining five values supplied per call with five
 * dependencies drawn from providers. get asks each provider for its value at call time and hands
 * everything to newInstance, which calls the constructor. newInstance takes already-resolved
 * dependencies, so it can be used without any providers.
 */
package com.brabefen.luna.ui.settings.accessManagement.entrycode;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.LockPolicyRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.settings.accessManagement.AccessControlRepository;
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlModelType;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EntryCodeViewModel_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<LockPolicyRepository> lockPolicyRepositoryProvider;

  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public final Provider<AccessControlRepository> accessControlRepositoryProvider;

  // Supplies the dispatcher selected by the IODispatcher qualifier listed on the class.
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public EntryCodeViewModel_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<LockPolicyRepository> lockPolicyRepositoryProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider,
      Provider<AccessControlRepository> accessControlRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.lockPolicyRepositoryProvider = lockPolicyRepositoryProvider;
    this.apiClientWrapperProvider = apiClientWrapperProvider;
    this.accessControlRepositoryProvider = accessControlRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  public EntryCodeViewModel get(boolean isSetupFlow, String acsId, String userId, boolean hasPin,
      AccessControlModelType accessControlModeType) {
    // Providers are read on every call, so whether two view models share a repository depends on
    // how those providers are scoped. The argument order differs from get: the four
    // repository-like values sit between hasPin and accessControlModeType, and the dispatcher
    // comes last.
    return newInstance(isSetupFlow, acsId, userId, hasPin, lockRepositoryProvider.get(), lockPolicyRepositoryProvider.get(), apiClientWrapperProvider.get(), accessControlRepositoryProvider.get(), accessControlModeType, ioDispatcherProvider.get());
  }

  public static EntryCodeViewModel_Factory create(Provider<LockRepository> lockRepositoryProvider,
      Provider<LockPolicyRepository> lockPolicyRepositoryProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider,
      Provider<AccessControlRepository> accessControlRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new EntryCodeViewModel_Factory(lockRepositoryProvider, lockPolicyRepositoryProvider, apiClientWrapperProvider, accessControlRepositoryProvider, ioDispatcherProvider);
  }

  // Parameter order must match the EntryCodeViewModel constructor exactly; swapping the two
  // booleans or the two strings would still compile but pass wrong values.
  public static EntryCodeViewModel newInstance(boolean isSetupFlow, String acsId, String userId,
      boolean hasPin, LockRepository lockRepository, LockPolicyRepository lockPolicyRepository,
      BrabeFenAPIClientWrapper apiClientWrapper,
      AccessControlRepository accessControlRepository,
      AccessControlModelType accessControlModeType, CoroutineDispatcher ioDispatcher) {
    return new EntryCodeViewModel(isSetupFlow, acsId, userId, hasPin, lockRepository, lockPolicyRepository, apiClientWrapper, accessControlRepository, accessControlModeType, ioDispatcher);
  }
}
