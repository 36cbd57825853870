/*
 * Dagger Factory<Boolean> for the KeyModule key-set entry, qualified by HiltViewModelMap.KeySet.
 * get and provide both forward to DigitalPersonalCodeViewModel_HiltModules.KeyModule.provide,
 * which returns true. create hands back one shared instance held in InstanceHolder, since the
 * factory keeps no state.
 */
package com.brabefen.luna.alarms.devices;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class DigitalPersonalCodeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DigitalPersonalCodeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Lazy holder idiom: the JVM initializes InstanceHolder, and with it INSTANCE, only on the
    // first access here, and class initialization makes that single creation thread-safe.
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return DigitalPersonalCodeViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final DigitalPersonalCodeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DigitalPersonalCodeViewModel_HiltModules_KeyModule_ProvideFactory();

    public static DigitalPersonalCodeViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
