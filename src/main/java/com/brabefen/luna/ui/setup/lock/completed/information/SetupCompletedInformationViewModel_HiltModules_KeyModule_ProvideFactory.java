/*
 * Exposes SetupCompletedInformationViewModel_HiltModules.KeyModule.provide() as a Dagger
 * Factory<Boolean>, with both get() and the static provide() forwarding to it, so every call
 * yields true. The factory holds no state, so create() returns one shared instance kept in the
 * nested InstanceHolder class. That static field is initialised when InstanceHolder is first
 * loaded.
 */
package com.brabefen.luna.ui.setup.lock.completed.information;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata({
    "dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet"
})
@DaggerGenerated
public final class SetupCompletedInformationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SetupCompletedInformationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return SetupCompletedInformationViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final SetupCompletedInformationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SetupCompletedInformationViewModel_HiltModules_KeyModule_ProvideFactory();

    public static SetupCompletedInformationViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
