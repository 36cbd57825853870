/*
 * Builds BridgeSetupChooseLockViewModel instances whose only dependency is a CoroutineDispatcher
 * with the IODispatcher qualifier named in the metadata. get reads the provider and forwards to
 * newInstance. create wraps a provider in a new factory.
 */
package com.brabefen.luna.ui.setup.bridgeV2.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
public final class BridgeSetupChooseLockViewModel_Factory implements Factory<BridgeSetupChooseLockViewModel> {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public BridgeSetupChooseLockViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider) {
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public BridgeSetupChooseLockViewModel get() {
    // The dispatcher provider is read on every call, and each call yields a new view model.
    return newInstance(dispatcherProvider.get());
  }

  public static BridgeSetupChooseLockViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new BridgeSetupChooseLockViewModel_Factory(dispatcherProvider);
  }

  public static BridgeSetupChooseLockViewModel newInstance(CoroutineDispatcher dispatcher) {
    return new BridgeSetupChooseLockViewModel(dispatcher);
  }
}
