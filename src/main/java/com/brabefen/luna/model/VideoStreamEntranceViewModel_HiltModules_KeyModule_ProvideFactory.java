/*
 * Supplies the boolean that KeyModule.provide returns, boxed as a Boolean, through one shared
 * factory instance. The factory holds no state, so create hands out that single instance every
 * time.
 */
package com.brabefen.luna.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class VideoStreamEntranceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VideoStreamEntranceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return VideoStreamEntranceViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first used, under Java's class-initialisation rules, so the
     * same object is shared by every caller afterwards.
     */
    private static final VideoStreamEntranceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VideoStreamEntranceViewModel_HiltModules_KeyModule_ProvideFactory();

    public static VideoStreamEntranceViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {
    }
  }
}
