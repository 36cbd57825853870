/*
 * Dagger factory for KeyModule's key-set entry. create returns one shared instance held in
 * InstanceHolder. get delegates to the module's provide, which always yields true.
 */
package com.brabefen.luna.ui.settings.pulselength.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata({
    "dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet"
})
@ScopeMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PulseLengthAdjustmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PulseLengthAdjustmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return PulseLengthAdjustmentViewModel_HiltModules.KeyModule.provide();
  }

  // Holder idiom: the class loader initializes INSTANCE the first time InstanceHolder is used,
  // giving a single shared factory without explicit locking.
  public static final class InstanceHolder {
    public static final PulseLengthAdjustmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PulseLengthAdjustmentViewModel_HiltModules_KeyModule_ProvideFactory();

    public static PulseLengthAdjustmentViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
