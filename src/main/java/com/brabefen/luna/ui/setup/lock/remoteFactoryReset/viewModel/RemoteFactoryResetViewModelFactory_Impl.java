/*
 * Implements RemoteFactoryResetViewModelFactory by forwarding each create call to a
 * RemoteFactoryResetViewModel_Factory, which fills in the injected dependencies alongside the two
 * values the caller supplies.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import java.util.ArrayList;

@DaggerGenerated
public final class RemoteFactoryResetViewModelFactory_Impl implements RemoteFactoryResetViewModelFactory {
  public final RemoteFactoryResetViewModel_Factory delegateFactory;

  public RemoteFactoryResetViewModelFactory_Impl(RemoteFactoryResetViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RemoteFactoryResetViewModel create(String s, ArrayList<String> list) {
    // Passes s and list through unchanged. The delegate adds the dispatcher and the two
    // repositories on each call.
    return delegateFactory.get(s, list);
  }

  /**
   * Returns a fixed-instance provider wrapping one new implementation. create below does the same,
   * but typed as javax.inject.Provider.
   */
  public static Provider<RemoteFactoryResetViewModelFactory> createFactoryProvider(
      RemoteFactoryResetViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new RemoteFactoryResetViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<RemoteFactoryResetViewModelFactory> create(
      RemoteFactoryResetViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new RemoteFactoryResetViewModelFactory_Impl(delegateFactory));
  }
}
