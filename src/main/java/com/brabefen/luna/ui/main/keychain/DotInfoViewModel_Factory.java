/*
 * Builds a DotInfoViewModel for Dagger from a repository and an I/O-qualified coroutine
 * dispatcher, each taken from its own Provider. create() only stores the two providers. Each get()
 * call pulls one value from each provider and passes them to newInstance(). newInstance() calls
 * the constructor directly, so a caller that already holds both values can skip the providers
 * entirely.
 */
package com.brabefen.luna.ui.main.keychain;

import com.brabefen.luna.dot.data.DotRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class DotInfoViewModel_Factory implements Factory<DotInfoViewModel> {
  // Providers are kept rather than values, so no repository is requested until get() runs.
  public final Provider<DotRepository> repositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public DotInfoViewModel_Factory(Provider<DotRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public DotInfoViewModel get() {
    // Both providers are asked again on every call, so whether the same repository or dispatcher
    // comes back depends on how those bindings are scoped, not on this factory.
    return newInstance(repositoryProvider.get(), dispatcherProvider.get());
  }

  public static DotInfoViewModel_Factory create(Provider<DotRepository> repositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new DotInfoViewModel_Factory(repositoryProvider, dispatcherProvider);
  }

  public static DotInfoViewModel newInstance(DotRepository repository,
      CoroutineDispatcher dispatcher) {
    return new DotInfoViewModel(repository, dispatcher);
  }
}
