/*
 * Builds a DoorbellEventDetailLocalDataSource from a DoorbellRepository that is taken from the
 * stored provider when get runs. The Singleton scope metadata tells Dagger to keep one instance
 * per component by caching this factory's result. The factory itself still builds a new data
 * source on every get call.
 */
package com.brabefen.luna.ui.main.house.activitylog.doorbelleventdetail;

import com.brabefen.luna.repository.DoorbellRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class DoorbellEventDetailLocalDataSource_Factory implements Factory<DoorbellEventDetailLocalDataSource> {
  public final Provider<DoorbellRepository> doorbellRepositoryProvider;

  public DoorbellEventDetailLocalDataSource_Factory(
      Provider<DoorbellRepository> doorbellRepositoryProvider) {
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
  }

  @Override
  public DoorbellEventDetailLocalDataSource get() {
    // The repository is resolved when get is called, not when the factory is constructed.
    return newInstance(doorbellRepositoryProvider.get());
  }

  public static DoorbellEventDetailLocalDataSource_Factory create(
      Provider<DoorbellRepository> doorbellRepositoryProvider) {
    return new DoorbellEventDetailLocalDataSource_Factory(doorbellRepositoryProvider);
  }

  public static DoorbellEventDetailLocalDataSource newInstance(
      DoorbellRepository doorbellRepository) {
    // A direct constructor call, so callers that already hold a repository can use it without a
    // provider.
    return new DoorbellEventDetailLocalDataSource(doorbellRepository);
  }
}
