package com.brabefen.luna.model.workswith;

import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Dagger factory for AirBnbListing. get pulls a LockRepository from the provider on each call and
 * passes it to newInstance, so every call yields a new listing. create builds the factory from a
 * provider, and newInstance builds a listing directly from a repository without going through the
 * component.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AirBnbListing_Factory implements Factory<AirBnbListing> {
  private final Provider<LockRepository> lockRepositoryProvider;

  public AirBnbListing_Factory(Provider<LockRepository> lockRepositoryProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  @Override
  public AirBnbListing get() {
    return newInstance(lockRepositoryProvider.get());
  }

  public static AirBnbListing_Factory create(Provider<LockRepository> lockRepositoryProvider) {
    return new AirBnbListing_Factory(lockRepositoryProvider);
  }

  public static AirBnbListing newInstance(LockRepository lockRepository) {
    return new AirBnbListing(lockRepository);
  }
}
