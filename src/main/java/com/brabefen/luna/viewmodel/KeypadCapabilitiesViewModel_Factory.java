/*
 * Builds KeypadCapabilitiesViewModel instances for Dagger from a keypad capabilities repository
 * provider and a dispatcher provider. Each get reads both providers and constructs a new view
 * model. create builds the factory from providers, and newInstance builds the view model from
 * ready dependencies.
 */
package com.brabefen.luna.viewmodel;

import com.brabefen.luna.repository.KeypadCapabilitiesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Marks the dispatcher provider as the IODispatcher-qualified CoroutineDispatcher binding.
 */
@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class KeypadCapabilitiesViewModel_Factory implements Factory<KeypadCapabilitiesViewModel> {
  public final Provider<KeypadCapabilitiesRepository> repositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public KeypadCapabilitiesViewModel_Factory(
      Provider<KeypadCapabilitiesRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public KeypadCapabilitiesViewModel get() {
    // The repository comes first and the dispatcher second, matching the constructor, and both are
    // re-read on every call.
    return newInstance(repositoryProvider.get(), dispatcherProvider.get());
  }

  public static KeypadCapabilitiesViewModel_Factory create(
      Provider<KeypadCapabilitiesRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new KeypadCapabilitiesViewModel_Factory(repositoryProvider, dispatcherProvider);
  }

  public static KeypadCapabilitiesViewModel newInstance(KeypadCapabilitiesRepository repository,
      CoroutineDispatcher dispatcher) {
    return new KeypadCapabilitiesViewModel(repository, dispatcher);
  }
}
