/*
 * Dagger factory that builds a RegisterLockViewModel from seven dependencies. Each dependency
 * arrives as a Provider captured at construction. get resolves every provider on each call and
 * passes the results to newInstance, which calls the view model's constructor with the same
 * argument order. The class records the IODispatcher qualifier, which Dagger uses when matching
 * one of these bindings. The SavedStateHandle and Application are supplied the same way as the
 * repositories.
 */
package com.brabefen.luna.ui.setup.lock.register.viewModel;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;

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
    "rawtypes"
})
public final class RegisterLockViewModel_Factory implements Factory<RegisterLockViewModel> {
  // Providers are held instead of instances, so every get call can obtain its dependencies anew,
  // following whatever scope each binding carries.
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public final Provider<BrandedUrlCreator> brandedUrlCreatorProvider;

  public final Provider<HouseRepository> houseRepositoryProvider;

  public final Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<Application> applicationProvider;

  public RegisterLockViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider, Provider<Application> applicationProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.brandedUrlCreatorProvider = brandedUrlCreatorProvider;
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.lockCapabilitiesRepositoryProvider = lockCapabilitiesRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public RegisterLockViewModel get() {
    // Argument order follows newInstance exactly: dispatcher, saved state, URL creator, house
    // repository, capabilities repository, lock repository, application. Each call creates a new
    // view model.
    return newInstance(dispatcherProvider.get(), savedStateHandleProvider.get(), brandedUrlCreatorProvider.get(), houseRepositoryProvider.get(), lockCapabilitiesRepositoryProvider.get(), lockRepositoryProvider.get(), applicationProvider.get());
  }

  // Static counterpart of the constructor that forwards its seven providers unchanged.
  public static RegisterLockViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<BrandedUrlCreator> brandedUrlCreatorProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider, Provider<Application> applicationProvider) {
    return new RegisterLockViewModel_Factory(dispatcherProvider, savedStateHandleProvider, brandedUrlCreatorProvider, houseRepositoryProvider, lockCapabilitiesRepositoryProvider, lockRepositoryProvider, applicationProvider);
  }

  // Builds the view model directly from ready instances with no providers involved, so the same
  // construction path serves get and any caller holding instances.
  public static RegisterLockViewModel newInstance(CoroutineDispatcher dispatcher,
      SavedStateHandle savedStateHandle, BrandedUrlCreator brandedUrlCreator,
      HouseRepository houseRepository, LockCapabilitiesRepository lockCapabilitiesRepository,
      LockRepository lockRepository, Application application) {
    return new RegisterLockViewModel(dispatcher, savedStateHandle, brandedUrlCreator, houseRepository, lockCapabilitiesRepository, lockRepository, application);
  }
}
