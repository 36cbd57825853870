/*
 * Builds WindowActuatorWifiNameViewModel, whose only dependency is a coroutine dispatcher. No
 * value is passed at call time, so the class implements Factory and get takes no arguments. Each
 * get resolves the dispatcher provider and calls newInstance, so every call yields a new view
 * model.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel;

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
public final class WindowActuatorWifiNameViewModel_Factory implements Factory<WindowActuatorWifiNameViewModel> {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public WindowActuatorWifiNameViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public WindowActuatorWifiNameViewModel get() {
    return newInstance(dispatcherProvider.get());
  }

  public static WindowActuatorWifiNameViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new WindowActuatorWifiNameViewModel_Factory(dispatcherProvider);
  }

  // Static path that skips the provider, for use when a dispatcher is already at hand.
  public static WindowActuatorWifiNameViewModel newInstance(CoroutineDispatcher dispatcher) {
    return new WindowActuatorWifiNameViewModel(dispatcher);
  }
}
