/*
 * Creates ModuleEnrollmentRepository instances for dependency injection from a lock repository
 * provider and an API client wrapper provider. Unlike the view model factories, it takes no
 * per-request arguments and implements Factory, so the graph can call get directly. create wraps
 * the two providers, and newInstance holds the one constructor call.
 */
package com.brabefen.luna.ui.settings.enrollment.repository;

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ModuleEnrollmentRepository_Factory implements Factory<ModuleEnrollmentRepository> {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider;

  public ModuleEnrollmentRepository_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.apiClientWrapperProvider = apiClientWrapperProvider;
  }

  /**
   * Each call reads both providers and builds a new repository; this factory caches nothing, so
   * two get calls give two distinct repositories.
   */
  @Override
  public ModuleEnrollmentRepository get() {
    return newInstance(lockRepositoryProvider.get(), apiClientWrapperProvider.get());
  }

  public static ModuleEnrollmentRepository_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapperProvider) {
    return new ModuleEnrollmentRepository_Factory(lockRepositoryProvider, apiClientWrapperProvider);
  }

  /**
   * Argument order must match the repository constructor: lock repository first, then the API
   * client wrapper.
   */
  public static ModuleEnrollmentRepository newInstance(LockRepository lockRepository,
      BrabeFenAPIClientWrapper apiClientWrapper) {
    return new ModuleEnrollmentRepository(lockRepository, apiClientWrapper);
  }
}
