/*
 * Implements ModuleUnenrollViewModelFactory by passing each UnenrollModule state to a
 * ModuleUnenrollViewModel_Factory, which adds the repositories and the dispatcher. Both static
 * create methods wrap one new Impl in an InstanceFactory, so every get on the returned provider
 * yields that same Impl. The two methods differ only in whether the Provider type is javax.inject
 * or dagger.internal.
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
public final class ModuleUnenrollViewModelFactory_Impl implements ModuleUnenrollViewModelFactory {
  public final ModuleUnenrollViewModel_Factory delegateFactory;

  public ModuleUnenrollViewModelFactory_Impl(ModuleUnenrollViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ModuleUnenrollViewModel create(ModuleConfigViewState.UnenrollModule unenrollModule) {
    // Every call produces a new view model, because the delegate's get always ends in newInstance;
    // nothing is cached here.
    return delegateFactory.get(unenrollModule);
  }

  public static javax.inject.Provider<ModuleUnenrollViewModelFactory> create(
      ModuleUnenrollViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ModuleUnenrollViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<ModuleUnenrollViewModelFactory> createFactoryProvider(
      ModuleUnenrollViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ModuleUnenrollViewModelFactory_Impl(delegateFactory));
  }
}
