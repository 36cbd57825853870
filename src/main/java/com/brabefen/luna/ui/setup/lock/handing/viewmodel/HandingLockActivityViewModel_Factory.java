/*
 * Builds HandingLockActivityViewModel instances from two caller-supplied values, the lock id and
 * the setup flag, plus a repository, a URL creator and a coroutine dispatcher taken from
 * providers. The providers are stored at construction and read inside get, so each view model
 * receives whatever those providers return at the moment it is built.
 */
package com.brabefen.luna.ui.setup.lock.handing.viewmodel;

import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.DefaultDispatcher")
@DaggerGenerated
public final class HandingLockActivityViewModel_Factory {
  public final Provider<LockRepository> repositoryProvider;

  public final Provider<BrandedUrlCreator> urlCreatorProvider;

  /**
   * The qualifier metadata on the class names DefaultDispatcher, which is the qualifier on this
   * injected dispatcher binding.
   */
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public HandingLockActivityViewModel_Factory(Provider<LockRepository> repositoryProvider,
      Provider<BrandedUrlCreator> urlCreatorProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.repositoryProvider = repositoryProvider;
    this.urlCreatorProvider = urlCreatorProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  public static HandingLockActivityViewModel_Factory create(
      Provider<LockRepository> repositoryProvider, Provider<BrandedUrlCreator> urlCreatorProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new HandingLockActivityViewModel_Factory(repositoryProvider, urlCreatorProvider, dispatcherProvider);
  }

  /**
   * Argument order matches the view model constructor: the two runtime values come first, then the
   * three dependencies.
   */
  public static HandingLockActivityViewModel newInstance(String lockId, boolean requiredSetupSteps,
      LockRepository repository, BrandedUrlCreator urlCreator, CoroutineDispatcher dispatcher) {
    return new HandingLockActivityViewModel(lockId, requiredSetupSteps, repository, urlCreator, dispatcher);
  }

  public HandingLockActivityViewModel get(String lockId, boolean requiredSetupSteps) {
    // Each provider is queried once per call, in the order repository, URL creator, dispatcher,
    // and then the view model is constructed.
    return newInstance(lockId, requiredSetupSteps, repositoryProvider.get(), urlCreatorProvider.get(), dispatcherProvider.get());
  }
}
