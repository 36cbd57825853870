/*
 * Builds BridgeSettingFragmentViewModel from two caller-supplied ids plus five dependencies drawn
 * from stored providers. get(lockId, bridgeId) asks each provider once, in constructor order, and
 * passes everything to newInstance, which only calls the constructor. The providers are set once
 * at construction and never replaced. Whether two view models share a dependency therefore depends
 * only on how that dependency's provider is bound.
 */
package com.brabefen.luna.settings.bridgeV2.setting.viewmodel;

import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.bridge.BridgeRepository;
import com.brabefen.luna.settings.bridgeV2.repo.BridgeSettingRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class BridgeSettingFragmentViewModel_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<BridgeSettingRepository> bridgeSettingRepositoryProvider;

  public final Provider<BridgeRepository> bridgeRepositoryProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public BridgeSettingFragmentViewModel_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<BridgeSettingRepository> bridgeSettingRepositoryProvider,
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.bridgeSettingRepositoryProvider = bridgeSettingRepositoryProvider;
    this.bridgeRepositoryProvider = bridgeRepositoryProvider;
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  /**
   * Providers are queried on every call, so nothing is cached here; the ids are passed through
   * unchecked, null included.
   */
  public BridgeSettingFragmentViewModel get(String lockId, String bridgeId) {
    return newInstance(lockId, bridgeId, lockRepositoryProvider.get(), bridgeSettingRepositoryProvider.get(), bridgeRepositoryProvider.get(), brandedUrlCreatorProvider.get(), ioDispatcherProvider.get());
  }

  /**
   * Equivalent to calling the constructor; it adds no caching or validation.
   */
  public static BridgeSettingFragmentViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<BridgeSettingRepository> bridgeSettingRepositoryProvider,
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new BridgeSettingFragmentViewModel_Factory(lockRepositoryProvider, bridgeSettingRepositoryProvider, bridgeRepositoryProvider, brandedUrlCreatorProvider, ioDispatcherProvider);
  }

  /**
   * Takes already-resolved dependencies and only calls the constructor, so its parameter order
   * must stay aligned with the view model's constructor.
   */
  public static BridgeSettingFragmentViewModel newInstance(String lockId, String bridgeId,
      LockRepository lockRepository, BridgeSettingRepository bridgeSettingRepository,
      BridgeRepository bridgeRepository, BrandedUrlCreator brandedUrlCreator,
      CoroutineDispatcher ioDispatcher) {
    return new BridgeSettingFragmentViewModel(lockId, bridgeId, lockRepository, bridgeSettingRepository, bridgeRepository, brandedUrlCreator, ioDispatcher);
  }
}
