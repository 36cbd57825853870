/*
 * Builds LockRepository objects for injection from five providers: an API client wrapper, a
 * CoroutineDispatcher, a LockDao, a BridgeRepository and a LockCapabilitiesRepository. get()
 * resolves each provider once, in that order, and passes the values to newInstance, which calls
 * the constructor. The factory keeps no instance, so every get() yields a new repository, and its
 * metadata records no scope or qualifier.
 */
package com.brabefen.luna.repository;

import com.brabefen.luna.database.devices.LockDao;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.bridge.BridgeRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LockRepository_Factory implements Factory<LockRepository> {
  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<LockDao> lockDaoProvider;

  public final Provider<BridgeRepository> bridgeRepositoryProvider;

  public final Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider;

  /**
   * Only stores the providers; none is asked for a value until get() runs, so building the factory
   * builds no dependency.
   */
  public LockRepository_Factory(Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider,
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<LockDao> lockDaoProvider,
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider) {
    this.apiClientWrapperProvider = apiClientWrapperProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.lockDaoProvider = lockDaoProvider;
    this.bridgeRepositoryProvider = bridgeRepositoryProvider;
    this.lockCapabilitiesRepositoryProvider = lockCapabilitiesRepositoryProvider;
  }

  @Override
  public LockRepository get() {
    // Arguments are evaluated left to right, so if one provider throws, the providers after it are
    // not called and no repository is built.
    return newInstance(apiClientWrapperProvider.get(), dispatcherProvider.get(), lockDaoProvider.get(), bridgeRepositoryProvider.get(), lockCapabilitiesRepositoryProvider.get());
  }

  public static LockRepository_Factory create(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider,
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<LockDao> lockDaoProvider,
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider) {
    return new LockRepository_Factory(apiClientWrapperProvider, dispatcherProvider, lockDaoProvider, bridgeRepositoryProvider, lockCapabilitiesRepositoryProvider);
  }

  /**
   * The parameter order mirrors the LockRepository constructor, which newInstance calls directly
   * with the values it is given.
   */
  public static LockRepository newInstance(BrabeFenAPIClientWrapper apiClientWrapper,
      CoroutineDispatcher dispatcher, LockDao lockDao, BridgeRepository bridgeRepository,
      LockCapabilitiesRepository lockCapabilitiesRepository) {
    return new LockRepository(apiClientWrapper, dispatcher, lockDao, bridgeRepository, lockCapabilitiesRepository);
  }
}
