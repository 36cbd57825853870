/*
 * Registers VSPlayBackViewModel with Hilt's view model lookup in two parts: KeyModule adds its
 * class key to the key set in the activity-retained component, and BindsModule maps the same key
 * to the view model in the view-model component.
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
    topLevelClass = VSPlayBackViewModel.class
)
public final class VSPlayBackViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(VSPlayBackViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the map key matters here; the boolean carries no meaning.
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @LazyClassKey(VSPlayBackViewModel.class)
    @IntoMap
    @HiltViewModelMap
    public abstract ViewModel binds(VSPlayBackViewModel vm);
  }
}
