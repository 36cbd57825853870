/*
 * Registers VerifyEmailViewModel with Hilt in two parts. KeyModule, in the activity-retained
 * component, adds the class to the view model key set. BindsModule, in the view model component,
 * maps the same class key to the instance Dagger builds. The two entries are matched only by the
 * class key, so they must refer to the same class.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.vm;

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
    topLevelClass = VerifyEmailViewModel.class
)
public final class VerifyEmailViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(VerifyEmailViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean only marks membership in the key set; the map key holds the real information.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(VerifyEmailViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(VerifyEmailViewModel vm);
  }
}
