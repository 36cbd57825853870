/*
 * Adapts ModuleEnrollmentOptionViewModel_Factory to the ModuleEnrollmentOptionViewModelFactory
 * interface. A caller passes a ModuleEnrollmentOption state, and the delegate adds the injected
 * repository and dispatcher. Each static method wraps a new adapter in an InstanceFactory, so
 * every get on the returned provider yields that one adapter.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel;

import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class ModuleEnrollmentOptionViewModelFactory_Impl implements ModuleEnrollmentOptionViewModelFactory {
  public final ModuleEnrollmentOptionViewModel_Factory delegateFactory;

  public ModuleEnrollmentOptionViewModelFactory_Impl(
      ModuleEnrollmentOptionViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ModuleEnrollmentOptionViewModel create(
      ModuleConfigViewState.ModuleEnrollmentOption moduleState) {
    // The state passes straight through; injected dependencies are fetched again by the delegate
    // on each call.
    return delegateFactory.get(moduleState);
  }

  /**
   * Gives the dagger.internal Provider type; create gives an identical adapter typed as
   * javax.inject.Provider.
   */
  public static Provider<ModuleEnrollmentOptionViewModelFactory> createFactoryProvider(
      ModuleEnrollmentOptionViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ModuleEnrollmentOptionViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<ModuleEnrollmentOptionViewModelFactory> create(
      ModuleEnrollmentOptionViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ModuleEnrollmentOptionViewModelFactory_Impl(delegateFactory));
  }
}
