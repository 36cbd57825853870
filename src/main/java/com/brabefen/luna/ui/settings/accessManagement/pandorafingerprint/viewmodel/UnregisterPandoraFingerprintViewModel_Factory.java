/*
 * Builds the unregister view model from a device id and a user id given at call time, plus six
 * injected dependencies held as providers. get fetches an instance from each provider on every
 * call and passes everything to newInstance, which calls the constructor. create only wraps the
 * constructor.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel;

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
 * The two dispatcher providers have the same type and differ only by the qualifiers listed here,
 * so an argument swap between them would compile unnoticed.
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
public final class UnregisterPandoraFingerprintViewModel_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<KeypadRepository> keypadRepositoryProvider;

  public final Provider<CredentialRepository> credentialRepositoryProvider;

  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public final Provider<CoroutineDispatcher> mainDispatcherProvider;

  // The order here is lock, keypad, credential, then device-resource repository, which differs
  // from the register factory. The constructor, create and newInstance all share this order, so
  // any change must go into all three.
  public UnregisterPandoraFingerprintViewModel_Factory(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<KeypadRepository> keypadRepositoryProvider,
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.keypadRepositoryProvider = keypadRepositoryProvider;
    this.credentialRepositoryProvider = credentialRepositoryProvider;
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  // Each provider is asked again on every call, so instance sharing across calls depends on the
  // bindings' scopes.
  public UnregisterPandoraFingerprintViewModel get(String deviceId, String userId) {
    return newInstance(deviceId, userId, lockRepositoryProvider.get(), keypadRepositoryProvider.get(), credentialRepositoryProvider.get(), deviceResourceRepositoryProvider.get(), ioDispatcherProvider.get(), mainDispatcherProvider.get());
  }

  public static UnregisterPandoraFingerprintViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<KeypadRepository> keypadRepositoryProvider,
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new UnregisterPandoraFingerprintViewModel_Factory(lockRepositoryProvider, keypadRepositoryProvider, credentialRepositoryProvider, deviceResourceRepositoryProvider, ioDispatcherProvider, mainDispatcherProvider);
  }

  // Call-time ids come first, then the four repositories, then the IO and main dispatchers,
  // matching the constructor's order.
  public static UnregisterPandoraFingerprintViewModel newInstance(String deviceId, String userId,
      LockRepository lockRepository, KeypadRepository keypadRepository,
      CredentialRepository credentialRepository, DeviceResourceRepository deviceResourceRepository,
      CoroutineDispatcher ioDispatcher, CoroutineDispatcher mainDispatcher) {
    return new UnregisterPandoraFingerprintViewModel(deviceId, userId, lockRepository, keypadRepository, credentialRepository, deviceResourceRepository, ioDispatcher, mainDispatcher);
  }
}
