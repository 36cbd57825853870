/*
 * Adapts EntryCodeManagementOptionsViewModel_Factory to the
 * EntryCodeManagementOptionsViewModelFactory interface, taking an EntryCodeManagementOptions state
 * at creation time. create forwards that state to the delegate, which adds its injected
 * repositories and dispatcher. Both static methods wrap one new adapter in a provider that returns
 * that same instance each time.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel;

import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState;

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
public final class EntryCodeManagementOptionsViewModelFactory_Impl implements EntryCodeManagementOptionsViewModelFactory {
  public final EntryCodeManagementOptionsViewModel_Factory delegateFactory;

  public EntryCodeManagementOptionsViewModelFactory_Impl(
      EntryCodeManagementOptionsViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public EntryCodeManagementOptionsViewModel create(
      ModuleConfigViewState.EntryCodeManagementOptions arg) {
    // Each call yields a separate view model, because the delegate calls the constructor every
    // time.
    return delegateFactory.get(arg);
  }

  public static javax.inject.Provider<EntryCodeManagementOptionsViewModelFactory> create(
      EntryCodeManagementOptionsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EntryCodeManagementOptionsViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<EntryCodeManagementOptionsViewModelFactory> createFactoryProvider(
      EntryCodeManagementOptionsViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new EntryCodeManagementOptionsViewModelFactory_Impl(delegateFactory));
  }
}
