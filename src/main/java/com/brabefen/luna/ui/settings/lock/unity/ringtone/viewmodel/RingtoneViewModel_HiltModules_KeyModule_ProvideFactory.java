/*
 * Exposes KeyModule's boolean through the Factory interface, so the key-set entry for
 * RingtoneViewModel can be read like any other provided value. create returns one shared instance
 * held in a lazily loaded holder class, and get and provide both delegate to KeyModule.provide,
 * which always yields true.
 */
package com.brabefen.luna.ui.settings.lock.unity.ringtone.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RingtoneViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RingtoneViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RingtoneViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class is loaded, and INSTANCE built, only on the first create call, and class
  // initialization makes that thread-safe without a lock.
  private static final class InstanceHolder {
    static final RingtoneViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RingtoneViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
