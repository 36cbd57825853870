/*
 * Dagger factory for DotRepository. get takes a BrabeFenAPIClientWrapper from its provider and
 * passes it to DotDataModule.provideDotRepository. The singleton scope is only recorded as
 * metadata, and this factory builds a new repository on every get call.
 */
package com.brabefen.luna.dot.di;

import com.brabefen.luna.dot.data.DotRepository;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class DotDataModule_ProvideDotRepositoryFactory implements Factory<DotRepository> {
  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public DotDataModule_ProvideDotRepositoryFactory(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    this.wrapperProvider = wrapperProvider;
  }

  @Override
  public DotRepository get() {
    return provideDotRepository(wrapperProvider.get());
  }

  public static DotDataModule_ProvideDotRepositoryFactory create(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    return new DotDataModule_ProvideDotRepositoryFactory(wrapperProvider);
  }

  public static DotRepository provideDotRepository(BrabeFenAPIClientWrapper wrapper) {
    // Throws if the module method returns null, because a provides method without a nullable
    // marker must not supply null.
    return Preconditions.checkNotNullFromProvides(DotDataModule.provideDotRepository(wrapper));
  }
}
