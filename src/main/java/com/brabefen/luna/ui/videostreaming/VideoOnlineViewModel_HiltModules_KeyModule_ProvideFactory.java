/*
 * Dagger factory that turns KeyModule.provide() into a Boolean provider for the view model key
 * set. With no dependencies, create() hands back one shared instance and get() returns the boxed
 * provide() result.
 */
package com.brabefen.luna.ui.videostreaming;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class VideoOnlineViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VideoOnlineViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return VideoOnlineViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is loaded on first create(), so INSTANCE is built lazily and once, per JVM
   * class initialization rules.
   */
  public static final class InstanceHolder {
    public static final VideoOnlineViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VideoOnlineViewModel_HiltModules_KeyModule_ProvideFactory();

    public static VideoOnlineViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
