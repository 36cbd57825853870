/*
 * Supplies ScheduledActionRepository instances for dependency injection. Each get() call asks the
 * stored provider for a BrabeFenAPIClientWrapper and passes it to
 * RepositoryModule.provideScheduledActionsRepository through the static helper, which rejects a
 * null result.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.ui.settings.scheduledLockUnLock.data.ScheduledActionRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The Singleton scope recorded here is metadata only. This class caches nothing, so every get()
 * call runs the module method again.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvideScheduledActionsRepositoryFactory implements Factory<ScheduledActionRepository> {
  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public RepositoryModule_ProvideScheduledActionsRepositoryFactory(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    this.apiClientWrapperProvider = apiClientWrapperProvider;
  }

  @Override
  public ScheduledActionRepository get() {
    return provideScheduledActionsRepository(apiClientWrapperProvider.get());
  }

  public static RepositoryModule_ProvideScheduledActionsRepositoryFactory create(
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    return new RepositoryModule_ProvideScheduledActionsRepositoryFactory(apiClientWrapperProvider);
  }

  /**
   * Wraps the module call in Preconditions.checkNotNullFromProvides, so a null repository from the
   * module throws NullPointerException here instead of reaching the caller.
   */
  public static ScheduledActionRepository provideScheduledActionsRepository(
      BrabeFenAPIClientWrapper apiClientWrapper) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.provideScheduledActionsRepository(apiClientWrapper));
  }
}
