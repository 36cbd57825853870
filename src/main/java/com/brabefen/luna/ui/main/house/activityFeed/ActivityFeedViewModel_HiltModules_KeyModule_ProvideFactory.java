/*
 * Supplies the key-set entry for ActivityFeedViewModel by delegating to KeyModule.provide, which
 * always returns true. The factory holds no state, so create always hands back one shared instance
 * kept in InstanceHolder. The JVM builds that instance when the holder class is first used.
 */
package com.brabefen.luna.ui.main.house.activityFeed;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ActivityFeedViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ActivityFeedViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns the same object; no new factory is ever built.
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return ActivityFeedViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final ActivityFeedViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ActivityFeedViewModel_HiltModules_KeyModule_ProvideFactory();

    public static ActivityFeedViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
