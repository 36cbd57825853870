/*
 * Builds PandoraResetViewModel instances by combining values the caller passes (lockId and two
 * dispatchers) with the application, three repositories and a URL creator taken from injected
 * providers. get reads each provider once per call and forwards everything to newInstance, which
 * calls the constructor in its own parameter order. create is a static shorthand for the
 * constructor and adds nothing else.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.viewmodel;

import android.app.Application;

import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.repository.KeypadRepository;
import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PandoraResetViewModel_Factory {
  /**
   * All five providers are queried on every get call, so whether instances are shared is decided
   * by each provider's scoping.
   */
  public final Provider<Application> applicationProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<KeypadRepository> keypadRepositoryProvider;

  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public PandoraResetViewModel_Factory(Provider<Application> applicationProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<KeypadRepository> keypadRepositoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.applicationProvider = applicationProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.keypadRepositoryProvider = keypadRepositoryProvider;
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  public PandoraResetViewModel get(String lockId, CoroutineDispatcher ioDispatcher,
      CoroutineDispatcher defaultDispatcher) {
    // Argument order must match newInstance: application, lockId, the three repositories, the URL
    // creator, then ioDispatcher and defaultDispatcher; lockId and both dispatchers are passed
    // through unchanged rather than injected.
    return newInstance(applicationProvider.get(), lockId, lockRepositoryProvider.get(), keypadRepositoryProvider.get(), deviceResourceRepositoryProvider.get(), brandedUrlCreatorProvider.get(), ioDispatcher, defaultDispatcher);
  }

  public static PandoraResetViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<KeypadRepository> keypadRepositoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new PandoraResetViewModel_Factory(applicationProvider, lockRepositoryProvider, keypadRepositoryProvider, deviceResourceRepositoryProvider, brandedUrlCreatorProvider);
  }

  /**
   * Public and static, so code that already holds every dependency can build the view model
   * without any providers; it performs no checks of its own.
   */
  public static PandoraResetViewModel newInstance(Application application, String lockId,
      LockRepository lockRepository, KeypadRepository keypadRepository,
      DeviceResourceRepository deviceResourceRepository, BrandedUrlCreator brandedUrlCreator,
      CoroutineDispatcher ioDispatcher, CoroutineDispatcher defaultDispatcher) {
    return new PandoraResetViewModel(application, lockId, lockRepository, keypadRepository, deviceResourceRepository, brandedUrlCreator, ioDispatcher, defaultDispatcher);
  }
}
