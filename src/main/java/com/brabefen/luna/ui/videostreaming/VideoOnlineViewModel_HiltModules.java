/*
 * Registers VideoOnlineViewModel with Hilt's view model lookup: KeyModule adds its class key to
 * the key set in the activity-retained component, and BindsModule binds the same key to the
 * instance in the view-model component.
 */
package com.brabefen.luna.ui.videostreaming;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = VideoOnlineViewModel.class
)
public final class VideoOnlineViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(VideoOnlineViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The map entry's key is what counts; this boolean is never used as data.
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @LazyClassKey(VideoOnlineViewModel.class)
    @IntoMap
    @HiltViewModelMap
    public abstract ViewModel binds(VideoOnlineViewModel vm);
  }
}
