/*
 * Builds PartnerIntegrationSetupStepViewModel from two values given at call time plus five
 * providers held as fields. get() pulls one value from each provider per call and passes
 * everything to newInstance, which runs the constructor. create() only stores the providers.
 */
package com.brabefen.luna.ui.setup.partner;

import com.brabefen.luna.model.capability.CapabilitiesInput;
import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.setup.PartnersRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Lists the qualifiers that tell the two CoroutineDispatcher providers apart, main and default, so
 * they are not interchangeable.
 */
@ScopeMetadata
@QualifierMetadata({
    "com.brabefen.luna.dagger.MainDispatcher",
    "com.brabefen.luna.dagger.DefaultDispatcher"
})
@DaggerGenerated
public final class PartnerIntegrationSetupStepViewModel_Factory {
  public final Provider<PartnersRepository> partnersRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

  // Shares a type with defaultDispatcherProvider; only the constructor position keeps main and
  // default apart.
  public final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  public PartnerIntegrationSetupStepViewModel_Factory(
      Provider<PartnersRepository> partnersRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    this.partnersRepositoryProvider = partnersRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  // Every provider is read on each call. Example: get("p1", input) yields a view model with
  // partnerId "p1", the current repository instances and both dispatchers.
  public PartnerIntegrationSetupStepViewModel get(String partnerId, CapabilitiesInput input) {
    // Argument order must match newInstance: partnerId, the three repositories, input, then the
    // main and default dispatchers. Swapping the two dispatcher arguments would still compile.
    return newInstance(partnerId, partnersRepositoryProvider.get(), lockRepositoryProvider.get(), deviceResourceRepositoryProvider.get(), input, mainDispatcherProvider.get(), defaultDispatcherProvider.get());
  }

  public static PartnerIntegrationSetupStepViewModel_Factory create(
      Provider<PartnersRepository> partnersRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new PartnerIntegrationSetupStepViewModel_Factory(partnersRepositoryProvider, lockRepositoryProvider, deviceResourceRepositoryProvider, mainDispatcherProvider, defaultDispatcherProvider);
  }

  // Static so callers holding ready instances can skip the providers. The argument order mirrors
  // the view model constructor.
  public static PartnerIntegrationSetupStepViewModel newInstance(String partnerId,
      PartnersRepository partnersRepository, LockRepository lockRepository,
      DeviceResourceRepository deviceResourceRepository, CapabilitiesInput input,
      CoroutineDispatcher mainDispatcher, CoroutineDispatcher defaultDispatcher) {
    return new PartnerIntegrationSetupStepViewModel(partnerId, partnersRepository, lockRepository, deviceResourceRepository, input, mainDispatcher, defaultDispatcher);
  }
}
