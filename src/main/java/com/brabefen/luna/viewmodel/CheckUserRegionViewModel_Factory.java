/*
 * Builds CheckUserRegionViewModel instances for Dagger from a region repository provider and a
 * dispatcher provider. On each get both providers are read and a fresh view model is constructed.
 * The create and newInstance helpers build the factory or the view model directly.
 */
package com.brabefen.luna.viewmodel;

import com.brabefen.luna.repository.CheckUserRegionRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Marks the dispatcher dependency as the IODispatcher-qualified binding, not just any
 * CoroutineDispatcher.
 */
@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class CheckUserRegionViewModel_Factory implements Factory<CheckUserRegionViewModel> {
  public final Provider<CheckUserRegionRepository> repositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public CheckUserRegionViewModel_Factory(
      Provider<CheckUserRegionRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CheckUserRegionViewModel get() {
    // Both providers are queried at call time, so scoping depends on how their bindings are
    // declared, not on this factory.
    return newInstance(repositoryProvider.get(), dispatcherProvider.get());
  }

  public static CheckUserRegionViewModel_Factory create(
      Provider<CheckUserRegionRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new CheckUserRegionViewModel_Factory(repositoryProvider, dispatcherProvider);
  }

  public static CheckUserRegionViewModel newInstance(CheckUserRegionRepository repository,
      CoroutineDispatcher dispatcher) {
    return new CheckUserRegionViewModel(repository, dispatcher);
  }
}
