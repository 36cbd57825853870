/*
 * Dagger factory for KibanaAnalytics that holds a DoorbellRepository provider and waits to resolve
 * it until an instance is requested.
 */
package com.brabefen.luna.cameras.analytics;

import com.brabefen.luna.repository.DoorbellRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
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
public final class KibanaAnalytics_Factory implements Factory<KibanaAnalytics> {
  public final Provider<DoorbellRepository> doorbellRepositoryProvider;

  public KibanaAnalytics_Factory(Provider<DoorbellRepository> doorbellRepositoryProvider) {
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
  }

  @Override
  public KibanaAnalytics get() {
    // Resolves the repository and builds a new KibanaAnalytics per call; the empty ScopeMetadata
    // means no instance is kept.
    return newInstance(doorbellRepositoryProvider.get());
  }

  // Only stores the provider; nothing is resolved or built until get is called.
  public static KibanaAnalytics_Factory create(
      Provider<DoorbellRepository> doorbellRepositoryProvider) {
    return new KibanaAnalytics_Factory(doorbellRepositoryProvider);
  }

  public static KibanaAnalytics newInstance(DoorbellRepository doorbellRepository) {
    return new KibanaAnalytics(doorbellRepository);
  }
}
