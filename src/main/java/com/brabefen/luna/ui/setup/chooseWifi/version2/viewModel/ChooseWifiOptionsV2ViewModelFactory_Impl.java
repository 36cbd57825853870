/*
 * Adapts the assisted factory interface onto ChooseWifiOptionsV2ViewModel_Factory: create passes
 * the caller's bridgeId and repository through, and the delegate adds the injected dispatcher and
 * bridge repository. Both static methods wrap one adapter in an InstanceFactory, so each get on
 * the returned provider yields that same adapter.
 */
package com.brabefen.luna.ui.setup.chooseWifi.version2.viewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class ChooseWifiOptionsV2ViewModelFactory_Impl implements ChooseWifiOptionsV2ViewModelFactory {
  public final ChooseWifiOptionsV2ViewModel_Factory delegateFactory;

  public ChooseWifiOptionsV2ViewModelFactory_Impl(ChooseWifiOptionsV2ViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ChooseWifiOptionsV2ViewModel create(String bridgeId,
      ChooseWifiOptionsV2Repository repository) {
    // Each call builds a new view model, and the delegate reads its providers at this moment.
    return delegateFactory.get(bridgeId, repository);
  }

  public static Provider<ChooseWifiOptionsV2ViewModelFactory> createFactoryProvider(
      ChooseWifiOptionsV2ViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ChooseWifiOptionsV2ViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<ChooseWifiOptionsV2ViewModelFactory> create(
      ChooseWifiOptionsV2ViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ChooseWifiOptionsV2ViewModelFactory_Impl(delegateFactory));
  }
}
