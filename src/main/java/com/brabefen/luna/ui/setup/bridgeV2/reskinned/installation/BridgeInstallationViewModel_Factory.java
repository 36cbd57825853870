/*
 * Builds BridgeInstallationViewModel instances for Dagger. The factory keeps a Provider of
 * SavedStateHandle, and on each get call it takes a handle from that provider and passes it to the
 * view model's constructor through newInstance.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned.installation;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BridgeInstallationViewModel_Factory implements Factory<BridgeInstallationViewModel> {
  public final Provider<SavedStateHandle> savedStateHandleProvider;

  public BridgeInstallationViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public BridgeInstallationViewModel get() {
    // The provider is asked again on every call and its result is not cached, so each new view
    // model gets whatever handle the provider returns at that moment.
    return newInstance(savedStateHandleProvider.get());
  }

  public static BridgeInstallationViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new BridgeInstallationViewModel_Factory(savedStateHandleProvider);
  }

  public static BridgeInstallationViewModel newInstance(SavedStateHandle savedStateHandle) {
    return new BridgeInstallationViewModel(savedStateHandle);
  }
}
