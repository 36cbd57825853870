/*
 * Builds LockIntegrationModeViewModel objects from an integrated lock id given by the caller plus
 * three injected services. It does not implement Dagger's Factory interface because get needs that
 * id; LockIntegrationModeViewModelFactory_Impl wraps it. get resolves the providers and passes
 * everything to newInstance, which calls the constructor.
 */
package com.brabefen.luna.ui.main.house.lock.integrationMode;

import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LockIntegrationModeViewModel_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<HouseRepository> houseRepositoryProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public LockIntegrationModeViewModel_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
  }

  // Each call resolves the three providers again and builds a new view model. The id passes
  // through unchanged, including null.
  public LockIntegrationModeViewModel get(String integratedLockId) {
    return newInstance(integratedLockId, lockRepositoryProvider.get(), houseRepositoryProvider.get(), brandedUrlCreatorProvider.get());
  }

  public static LockIntegrationModeViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider) {
    return new LockIntegrationModeViewModel_Factory(lockRepositoryProvider, houseRepositoryProvider, brandedUrlCreatorProvider);
  }

  // The id comes first here, matching the LockIntegrationModeViewModel constructor, followed by
  // the three injected services.
  public static LockIntegrationModeViewModel newInstance(String integratedLockId,
      LockRepository lockRepository, HouseRepository houseRepository,
      BrandedUrlCreator brandedUrlCreator) {
    return new LockIntegrationModeViewModel(integratedLockId, lockRepository, houseRepository, brandedUrlCreator);
  }
}
