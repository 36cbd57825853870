/*
 * Registers WifiInfoViewModel with Hilt's view model lookup. KeyModule adds the class to the key
 * set in the activity-retained component. BindsModule maps the same class key directly to the view
 * model in the view model component, because all of its constructor arguments come from bindings.
 */
package com.brabefen.luna.ui.settings.remote;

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

@OriginatingElement(
    topLevelClass = WifiInfoViewModel.class
)
public final class WifiInfoViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(WifiInfoViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence matters; the true value is a placeholder.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    /**
     * The view model itself is bound, not an assisted factory, so the view model component can
     * construct it with no extra input.
     */
    @Binds
    @IntoMap
    @LazyClassKey(WifiInfoViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(WifiInfoViewModel vm);
  }
}
