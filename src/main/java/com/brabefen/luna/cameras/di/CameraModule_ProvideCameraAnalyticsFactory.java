/*
 * Dagger factory for the Analytics binding declared in CameraModule. get pulls a
 * DoorbellRepository from its provider and passes it to CameraModule.provideCameraAnalytics. The
 * scope metadata marks the binding as Singleton, but this factory does no caching of its own and
 * calls the module again on every get.
 */
package com.brabefen.luna.cameras.di;

import com.brabefen.luna.cameras.analytics.Analytics;
import com.brabefen.luna.repository.DoorbellRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CameraModule_ProvideCameraAnalyticsFactory implements Factory<Analytics> {
  public final Provider<DoorbellRepository> repositoryProvider;

  public CameraModule_ProvideCameraAnalyticsFactory(Provider<DoorbellRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public Analytics get() {
    return provideCameraAnalytics(repositoryProvider.get());
  }

  public static CameraModule_ProvideCameraAnalyticsFactory create(
      Provider<DoorbellRepository> repositoryProvider) {
    return new CameraModule_ProvideCameraAnalyticsFactory(repositoryProvider);
  }

  public static Analytics provideCameraAnalytics(DoorbellRepository repository) {
    // A null returned by the module method throws here instead of entering the graph.
    return Preconditions.checkNotNullFromProvides(CameraModule.provideCameraAnalytics(repository));
  }
}
