/*
 * Dagger factory for KeyModule's key-set entry, qualified with HiltViewModelMap.KeySet. It holds
 * no state: create() hands out one shared instance from InstanceHolder. get() boxes the true from
 * KeyModule.provide(), so every call yields the same value, which puts
 * EstablishSecureConnectionViewModel in the key set.
 */
package com.brabefen.luna.alarms.hub_setup.secureconnection;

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
public final class EstablishSecureConnectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EstablishSecureConnectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EstablishSecureConnectionViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final EstablishSecureConnectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EstablishSecureConnectionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
