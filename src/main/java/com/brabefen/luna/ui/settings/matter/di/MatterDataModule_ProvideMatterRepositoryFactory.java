/*
 * Supplies MatterRepository to Dagger by taking a BrabeFenAPIClientWrapper from its provider and
 * passing it to MatterDataModule.provideMatterRepository. The scope metadata marks the binding as
 * Singleton. Caching is left to the component, because get() builds a new result on every call.
 */
package com.brabefen.luna.ui.settings.matter.di;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.ui.settings.matter.repository.MatterRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class MatterDataModule_ProvideMatterRepositoryFactory implements Factory<MatterRepository> {
  public final Provider<BrabeFenAPIClientWrapper> clientWrapperProvider;

  public MatterDataModule_ProvideMatterRepositoryFactory(
      Provider<BrabeFenAPIClientWrapper> clientWrapperProvider) {
    this.clientWrapperProvider = clientWrapperProvider;
  }

  @Override
  public MatterRepository get() {
    // The wrapper is fetched on every call, so how often it is reused depends only on its own
    // provider's scope.
    return provideMatterRepository(clientWrapperProvider.get());
  }

  public static MatterDataModule_ProvideMatterRepositoryFactory create(
      Provider<BrabeFenAPIClientWrapper> clientWrapperProvider) {
    return new MatterDataModule_ProvideMatterRepositoryFactory(clientWrapperProvider);
  }

  public static MatterRepository provideMatterRepository(
      BrabeFenAPIClientWrapper clientWrapper) {
    // Throws if the module method returns null, because the binding is not declared nullable.
    return Preconditions.checkNotNullFromProvides(MatterDataModule.provideMatterRepository(clientWrapper));
  }
}
