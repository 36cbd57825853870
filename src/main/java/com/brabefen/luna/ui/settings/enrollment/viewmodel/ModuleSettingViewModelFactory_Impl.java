/*
 * Adapts ModuleSettingViewModel_Factory to the ModuleSettingViewModelFactory interface. A caller
 * supplies only a ModuleSettings state, and the delegate adds the injected repository and
 * dispatcher. Both static methods return an InstanceFactory holding a new adapter, and each get on
 * it yields that same adapter.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel;

import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

@DaggerGenerated
public final class ModuleSettingViewModelFactory_Impl implements ModuleSettingViewModelFactory {
  public final ModuleSettingViewModel_Factory delegateFactory;

  public ModuleSettingViewModelFactory_Impl(ModuleSettingViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ModuleSettingViewModel create(ModuleConfigViewState.ModuleSettings moduleState) {
    // Forwards the state as given; the delegate resolves its injected dependencies anew on each
    // call.
    return delegateFactory.get(moduleState);
  }

  /**
   * Returns the dagger.internal Provider type; create returns the identical adapter typed as
   * javax.inject.Provider.
   */
  public static Provider<ModuleSettingViewModelFactory> createFactoryProvider(
      ModuleSettingViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ModuleSettingViewModelFactory_Impl(delegateFactory));
  }

  public static javax.inject.Provider<ModuleSettingViewModelFactory> create(
      ModuleSettingViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new ModuleSettingViewModelFactory_Impl(delegateFactory));
  }
}
