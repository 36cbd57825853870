/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean under the HiltViewModelMap.KeySet
 * qualifier. The factory keeps no state, so create returns one shared instance held in
 * InstanceHolder. Both get and the static provide just return the module's constant true.
 */
package com.brabefen.luna.alarms.hub_setup;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata(
    "dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet"
)
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AlarmProductSelectorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AlarmProductSelectorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns the same object, because there is nothing per-instance to build.
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return AlarmProductSelectorViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * The JVM creates this the first time InstanceHolder is used, which happens on the first call
     * to create.
     */
    public static final AlarmProductSelectorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AlarmProductSelectorViewModel_HiltModules_KeyModule_ProvideFactory();

    public static AlarmProductSelectorViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
