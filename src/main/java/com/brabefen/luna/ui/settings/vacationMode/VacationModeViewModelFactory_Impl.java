/*
 * Implements the assisted VacationModeViewModelFactory by handing work to
 * VacationModeViewModel_Factory. The caller gives the lock id at runtime, and the delegate adds
 * the injected repositories and dispatcher.
 */
package com.brabefen.luna.ui.settings.vacationMode;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class VacationModeViewModelFactory_Impl implements VacationModeViewModelFactory {
  public final VacationModeViewModel_Factory delegateFactory;

  public VacationModeViewModelFactory_Impl(VacationModeViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public VacationModeViewModel create(String privateLockId) {
    // Each call builds a new view model for the given id; nothing is kept per id.
    return delegateFactory.get(privateLockId);
  }

  public static javax.inject.Provider<VacationModeViewModelFactory> create(
      VacationModeViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new VacationModeViewModelFactory_Impl(delegateFactory));
  }

  // Same wrapping as create(), but returned as dagger.internal.Provider. Both return a provider
  // that always gives back this one factory object.
  public static Provider<VacationModeViewModelFactory> createFactoryProvider(
      VacationModeViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new VacationModeViewModelFactory_Impl(delegateFactory));
  }
}
