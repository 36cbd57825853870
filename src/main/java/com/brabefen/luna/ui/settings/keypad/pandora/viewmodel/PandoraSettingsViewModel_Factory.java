/*
 * Builds PandoraSettingsViewModel instances from a caller-supplied lockId plus four injected
 * dependencies and an IO dispatcher taken from providers. get reads each provider once per call
 * and forwards the values to newInstance, which calls the constructor in its parameter order.
 * create is a static shorthand for the constructor.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.viewmodel;

import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.KeypadOTACheckRepository;
import com.brabefen.luna.repository.KeypadRepository;
import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class PandoraSettingsViewModel_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<KeypadRepository> keypadRepositoryProvider;

  /**
   * Bound through the IODispatcher qualifier named in the class annotation, so it supplies the IO
   * dispatcher rather than an unqualified CoroutineDispatcher.
   */
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public final Provider<KeypadOTACheckRepository> keypadOTACheckRepositoryProvider;

  public PandoraSettingsViewModel_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<KeypadRepository> keypadRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<KeypadOTACheckRepository> keypadOTACheckRepositoryProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.keypadRepositoryProvider = keypadRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
    this.keypadOTACheckRepositoryProvider = keypadOTACheckRepositoryProvider;
  }

  public PandoraSettingsViewModel get(String lockId) {
    // lockId is the only caller value; the order lockId, lock repository, keypad repository,
    // dispatcher, URL creator, OTA check repository must match newInstance.
    return newInstance(lockId, lockRepositoryProvider.get(), keypadRepositoryProvider.get(), ioDispatcherProvider.get(), brandedUrlCreatorProvider.get(), keypadOTACheckRepositoryProvider.get());
  }

  public static PandoraSettingsViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<KeypadRepository> keypadRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<KeypadOTACheckRepository> keypadOTACheckRepositoryProvider) {
    return new PandoraSettingsViewModel_Factory(lockRepositoryProvider, keypadRepositoryProvider, ioDispatcherProvider, brandedUrlCreatorProvider, keypadOTACheckRepositoryProvider);
  }

  /**
   * Public and static, so code that already holds every dependency can build the view model
   * without providers; it performs no checks.
   */
  public static PandoraSettingsViewModel newInstance(String lockId, LockRepository lockRepository,
      KeypadRepository keypadRepository, CoroutineDispatcher ioDispatcher,
      BrandedUrlCreator brandedUrlCreator, KeypadOTACheckRepository keypadOTACheckRepository) {
    return new PandoraSettingsViewModel(lockId, lockRepository, keypadRepository, ioDispatcher, brandedUrlCreator, keypadOTACheckRepository);
  }
}
