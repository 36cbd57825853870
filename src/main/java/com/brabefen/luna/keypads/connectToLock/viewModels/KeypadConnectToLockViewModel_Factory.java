/*
 * Builds KeypadConnectToLockViewModel instances from six injected providers plus one value
 * supplied on each call. The constructor only stores the providers, and nothing is resolved until
 * get runs. get calls each provider at that moment and passes the results, together with the
 * caller's KeypadSetupDataProvider, to newInstance. newInstance is the single place that calls the
 * view model constructor, so its argument order must match that constructor.
 */
package com.brabefen.luna.keypads.connectToLock.viewModels;

import android.app.Application;

import com.brabefen.luna.ble2.SyncOfflineKeyUseCase;
import com.brabefen.luna.keypads.setupFlows.KeypadSetupDataProvider;
import com.brabefen.luna.repository.KeypadCapabilitiesRepository;
import com.brabefen.luna.repository.KeypadRepository;
import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The qualifier metadata records that one dependency carries the IODispatcher qualifier, so the
 * dispatcher provider is bound to that qualified binding rather than to any CoroutineDispatcher.
 */
@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class KeypadConnectToLockViewModel_Factory {
  /**
   * Providers are held instead of instances, so each get call asks them again; whether that yields
   * a shared or a new object depends on how each binding is scoped.
   */
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<KeypadRepository> keypadRepositoryProvider;

  public final Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider;

  public final Provider<SyncOfflineKeyUseCase> syncOfflineKeyUseCaseProvider;

  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public final Provider<Application> applicationProvider;

  public KeypadConnectToLockViewModel_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<KeypadRepository> keypadRepositoryProvider,
      Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider,
      Provider<SyncOfflineKeyUseCase> syncOfflineKeyUseCaseProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<Application> applicationProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.keypadRepositoryProvider = keypadRepositoryProvider;
    this.keypadCapabilitiesRepositoryProvider = keypadCapabilitiesRepositoryProvider;
    this.syncOfflineKeyUseCaseProvider = syncOfflineKeyUseCaseProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Dependencies are resolved in argument order: lock repository, keypad repository, capabilities
   * repository, sync use case, then dispatcher. The per-call setup provider goes sixth, between
   * the dispatcher and the application, matching newInstance's parameter order.
   */
  public KeypadConnectToLockViewModel get(KeypadSetupDataProvider keypadSetupDataProvider) {
    return newInstance(lockRepositoryProvider.get(), keypadRepositoryProvider.get(), keypadCapabilitiesRepositoryProvider.get(), syncOfflineKeyUseCaseProvider.get(), ioDispatcherProvider.get(), keypadSetupDataProvider, applicationProvider.get());
  }

  /**
   * This is equivalent to the constructor and resolves nothing, so a failing provider only shows
   * up later, when get runs.
   */
  public static KeypadConnectToLockViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<KeypadRepository> keypadRepositoryProvider,
      Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider,
      Provider<SyncOfflineKeyUseCase> syncOfflineKeyUseCaseProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<Application> applicationProvider) {
    return new KeypadConnectToLockViewModel_Factory(lockRepositoryProvider, keypadRepositoryProvider, keypadCapabilitiesRepositoryProvider, syncOfflineKeyUseCaseProvider, ioDispatcherProvider, applicationProvider);
  }

  /**
   * Takes ready-made arguments and skips the providers entirely, so it can build the view model
   * without any provider setup.
   */
  public static KeypadConnectToLockViewModel newInstance(LockRepository lockRepository,
      KeypadRepository keypadRepository, KeypadCapabilitiesRepository keypadCapabilitiesRepository,
      SyncOfflineKeyUseCase syncOfflineKeyUseCase, CoroutineDispatcher ioDispatcher,
      KeypadSetupDataProvider keypadSetupDataProvider, Application application) {
    return new KeypadConnectToLockViewModel(lockRepository, keypadRepository, keypadCapabilitiesRepository, syncOfflineKeyUseCase, ioDispatcher, keypadSetupDataProvider, application);
  }
}
