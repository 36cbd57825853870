/*
 * Exposes KeyModule's always-true key-set value as a Factory, through one shared instance held in
 * a nested holder class.
 */
package com.brabefen.luna.cameras.livestream.viewmodel;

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
public final class CameraLiveStreamViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // get() boxes the primitive result of provide(), so every call yields Boolean.TRUE.
    return provide();
  }

  public static CameraLiveStreamViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return CameraLiveStreamViewModel_HiltModules.KeyModule.provide();
  }

  // The nested class is initialized on first use of INSTANCE, so the single factory is created
  // lazily, once, under the JVM's class-initialization lock.
  public static final class InstanceHolder {
    public static final CameraLiveStreamViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CameraLiveStreamViewModel_HiltModules_KeyModule_ProvideFactory();

    public static CameraLiveStreamViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
