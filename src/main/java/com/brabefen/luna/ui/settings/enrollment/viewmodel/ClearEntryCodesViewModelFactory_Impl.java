/*
 * Adapts ClearEntryCodesViewModel_Factory to the ClearEntryCodesViewModelFactory interface, so a
 * ClearEntryCodes state supplied at creation time is combined with injected dependencies. create
 * forwards each call to the delegate, and both static methods wrap one new adapter in a provider
 * that returns that same instance on each request.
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
public final class ClearEntryCodesViewModelFactory_Impl implements ClearEntryCodesViewModelFactory {
  public final ClearEntryCodesViewModel_Factory delegateFactory;

  public ClearEntryCodesViewModelFactory_Impl(ClearEntryCodesViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ClearEntryCodesViewModel create(ModuleConfigViewState.ClearEntryCodes arg) {
    // Each call builds a new view model through the delegate.
    return delegateFactory.get(arg);
  }

  public static javax.inject.Provider<ClearEntryCodesViewModelFactory> create(
      ClearEntryCodesViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ClearEntryCodesViewModelFactory_Impl(delegateFactory));
  }

  public static Provider<ClearEntryCodesViewModelFactory> createFactoryProvider(
      ClearEntryCodesViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ClearEntryCodesViewModelFactory_Impl(delegateFactory));
  }
}
