/*
 * Registers NewHubSetupViewModel with Hilt's view model lookup in two parts. BindsModule maps the
 * class key to the view model instance in the view model component. KeyModule adds the same class
 * key to the key set in the activity-retained component, which marks the view model as one that
 * can be requested.
 */
package com.brabefen.luna.ui.setup;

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
    topLevelClass = NewHubSetupViewModel.class
)
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NewHubSetupViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static  class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(NewHubSetupViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(NewHubSetupViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(NewHubSetupViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is only a marker; what counts is that the key is in the set.
      return true;
    }
  }
}
