/*
 * Builds TryOutDualLockRegisterViewModel instances from three lock id strings given per request,
 * plus a lock repository, a coroutine dispatcher and the Application taken from injected
 * providers. The wrapper in TryOutDualLockRegisterViewModelFactory_Impl reaches this class through
 * get, and newInstance is the one place that calls the constructor. The qualifier metadata records
 * that the dispatcher is bound under the IODispatcher qualifier.
 */
package com.brabefen.luna.ui.settings.dualLock.viewModel;

import android.app.Application;

import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class TryOutDualLockRegisterViewModel_Factory {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * The Application is resolved per request like the other dependencies and passed to the view
   * model constructor.
   */
  public final Provider<Application> applicationProvider;

  public TryOutDualLockRegisterViewModel_Factory(Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<Application> applicationProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Reads each provider once per request, then passes the three strings through unchanged; no
   * argument is checked for null here.
   */
  public TryOutDualLockRegisterViewModel get(String primaryLockId, String secondaryLockId,
      String thirdLockId) {
    return newInstance(primaryLockId, secondaryLockId, thirdLockId, lockRepositoryProvider.get(), dispatcherProvider.get(), applicationProvider.get());
  }

  public static TryOutDualLockRegisterViewModel_Factory create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<Application> applicationProvider) {
    return new TryOutDualLockRegisterViewModel_Factory(lockRepositoryProvider, dispatcherProvider, applicationProvider);
  }

  /**
   * Argument order must match the view model constructor exactly: three ids, then repository,
   * dispatcher and Application.
   */
  public static TryOutDualLockRegisterViewModel newInstance(String primaryLockId,
      String secondaryLockId, String thirdLockId, LockRepository lockRepository,
      CoroutineDispatcher dispatcher, Application application) {
    return new TryOutDualLockRegisterViewModel(primaryLockId, secondaryLockId, thirdLockId, lockRepository, dispatcher, application);
  }
}
