/*
 * Provides a RemoteFactoryResetRepository by resolving a BrabeFenAPIClientWrapper and handing it
 * to RepositoryModule.providesRemoteFactoryResetRepository. Code that already holds a wrapper can
 * call the static helper directly, and it runs the same null check as get().
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.repository.RemoteFactoryResetRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesRemoteFactoryResetRepositoryFactory implements Factory<RemoteFactoryResetRepository> {
  public final Provider<BrabeFenAPIClientWrapper> wrapperProvider;

  public RepositoryModule_ProvidesRemoteFactoryResetRepositoryFactory(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    this.wrapperProvider = wrapperProvider;
  }

  @Override
  public RemoteFactoryResetRepository get() {
    // No caching happens here; every call resolves the wrapper and invokes the module method anew.
    return providesRemoteFactoryResetRepository(wrapperProvider.get());
  }

  public static RepositoryModule_ProvidesRemoteFactoryResetRepositoryFactory create(
      Provider<BrabeFenAPIClientWrapper> wrapperProvider) {
    return new RepositoryModule_ProvidesRemoteFactoryResetRepositoryFactory(wrapperProvider);
  }

  public static RemoteFactoryResetRepository providesRemoteFactoryResetRepository(
      BrabeFenAPIClientWrapper wrapper) {
    // A null result fails fast with NullPointerException rather than being injected.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesRemoteFactoryResetRepository(wrapper));
  }
}
