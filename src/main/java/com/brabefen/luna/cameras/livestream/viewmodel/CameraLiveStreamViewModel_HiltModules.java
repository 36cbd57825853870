/*
 * Registers CameraLiveStreamViewModel with Hilt's view-model lookup in two parts: a key-set entry
 * in the activity-retained component marking the class as Hilt-managed, and a map binding in the
 * view-model component from the class to its assisted factory.
 */
package com.brabefen.luna.cameras.livestream.viewmodel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = CameraLiveStreamViewModel.class
)
public final class CameraLiveStreamViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(CameraLiveStreamViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Stored as Object, so lookups by class key get the assisted factory and must call
     * create(buttonPush) themselves.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CameraLiveStreamViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(CameraLiveStreamViewModelFactory factory);
  }
}
