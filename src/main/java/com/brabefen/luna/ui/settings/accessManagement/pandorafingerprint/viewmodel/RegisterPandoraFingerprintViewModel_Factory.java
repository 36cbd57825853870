/*
 * Builds the register view model from four values known only at call time plus seven injected
 * dependencies held as providers. get asks each provider for an instance on every call and hands
 * all eleven values to newInstance. newInstance calls the constructor in its fixed parameter
 * order. create is a static shortcut for the constructor.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel;

import com.brabefen.luna.model.SetupResourcesResponse;
import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.CredentialRepository;
import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.repository.KeypadRepository;
import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The IO and main dispatcher providers share one type and are told apart only by the qualifiers
 * listed here. Swapping them in the constructor or create would still compile, so their order has
 * to be kept by hand.
 */
@ScopeMetadata
@QualifierMetadata({
    "com.brabefen.luna.dagger.IODispatcher",
    "com.brabefen.luna.dagger.MainDispatcher"
})
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RegisterPandoraFingerprintViewModel_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<KeypadRepository> keypadRepositoryProvider;

  public final Provider<CredentialRepository> credentialRepositoryProvider;

  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public RegisterPandoraFingerprintViewModel_Factory(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<KeypadRepository> keypadRepositoryProvider,
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.keypadRepositoryProvider = keypadRepositoryProvider;
    this.credentialRepositoryProvider = credentialRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  // The providers are read again on each call, so whether repeated calls share repository
  // instances depends on how those bindings are scoped, not on this class.
  public RegisterPandoraFingerprintViewModel get(String lockId, String userDefaultEmail,
      SetupResourcesResponse setupResourcesResponse, Boolean assisted) {
    return newInstance(lockId, userDefaultEmail, lockRepositoryProvider.get(), deviceResourceRepositoryProvider.get(), keypadRepositoryProvider.get(), credentialRepositoryProvider.get(), ioDispatcherProvider.get(), mainDispatcherProvider.get(), setupResourcesResponse, assisted, brandedUrlCreatorProvider.get());
  }

  public static RegisterPandoraFingerprintViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<KeypadRepository> keypadRepositoryProvider,
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new RegisterPandoraFingerprintViewModel_Factory(lockRepositoryProvider, deviceResourceRepositoryProvider, keypadRepositoryProvider, credentialRepositoryProvider, ioDispatcherProvider, mainDispatcherProvider, brandedUrlCreatorProvider);
  }

  // Order matters here: the call-time values sit at positions one, two, nine and ten, between the
  // injected ones, and the constructor receives them in exactly this order.
  public static RegisterPandoraFingerprintViewModel newInstance(String lockId,
      String userDefaultEmail, LockRepository lockRepository,
      DeviceResourceRepository deviceResourceRepository, KeypadRepository keypadRepository,
      CredentialRepository credentialRepository, CoroutineDispatcher ioDispatcher,
      CoroutineDispatcher mainDispatcher, SetupResourcesResponse setupResourcesResponse,
      Boolean assisted, BrandedUrlCreator brandedUrlCreator) {
    return new RegisterPandoraFingerprintViewModel(lockId, userDefaultEmail, lockRepository, deviceResourceRepository, keypadRepository, credentialRepository, ioDispatcher, mainDispatcher, setupResourcesResponse, assisted, brandedUrlCreator);
  }
}
