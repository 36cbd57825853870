/*
 * Declares two Hilt modules for VideoStreamEntranceViewModel: one binds the view model into a
 * class-keyed ViewModel map in the view model component, and the other adds its key, with the
 * value true, to a key set in the activity-retained component.
 */
package com.brabefen.luna.model;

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
    topLevelClass = VideoStreamEntranceViewModel.class
)
public final class VideoStreamEntranceViewModel_HiltModules {
  /**
   * The private constructor blocks instantiation; the class only groups the two nested modules.
   */
  private VideoStreamEntranceViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(
      ViewModelComponent.class
  )
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the injected view model into the map under its class key, exposed as a plain ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(VideoStreamEntranceViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(VideoStreamEntranceViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true; only the map key matters here.
     */
    @Provides
    @IntoMap
    @LazyClassKey(VideoStreamEntranceViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
