/*
 * Registers EventTriggerTimeViewModel with Hilt's view-model lookup. BindsModule binds the view
 * model itself into HiltViewModelMap keyed by its class, so it is built from its injectable
 * constructor with no caller arguments, unlike entries in the assisted map. KeyModule adds the
 * class to the activity-retained key set that lets Hilt recognize it as a Hilt view model.
 */
package com.brabefen.luna.ui.settings.motion;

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
    topLevelClass = EventTriggerTimeViewModel.class
)
public final class EventTriggerTimeViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(EventTriggerTimeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(EventTriggerTimeViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(EventTriggerTimeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence in the set matters; the value is always true.
      return true;
    }
  }
}
