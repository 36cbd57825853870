/*
 * Registers CameraVideoPlaybackViewModel with Hilt's view model lookup in two parts. BindsModule,
 * installed in the view model component, puts the instance into a map keyed by its class.
 * KeyModule, installed in the activity-retained component, adds the same class key to a key set.
 * Both use that one key so the two entries line up.
 */
package com.brabefen.luna.cameras.videoplayback;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(topLevelClass = CameraVideoPlaybackViewModel.class)
public final class CameraVideoPlaybackViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @HiltViewModelMap
    @Binds
    @LazyClassKey(CameraVideoPlaybackViewModel.class)
    @IntoMap
    public abstract ViewModel binds(CameraVideoPlaybackViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(CameraVideoPlaybackViewModel.class)
    public static boolean provide() {
      // The value means nothing beyond marking the key as present in the set.
      return true;
    }
  }
}
