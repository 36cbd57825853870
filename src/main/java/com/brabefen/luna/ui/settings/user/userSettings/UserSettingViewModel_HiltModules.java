/*
 * Registers UserSettingViewModel with Hilt's view model lookup in two parts. KeyModule records the
 * class key in the activity-retained component, and BindsModule maps the same key to the assisted
 * UserSettingViewModelFactory in the view model component.
 */
package com.brabefen.luna.ui.settings.user.userSettings;

import dagger.Binds;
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
    topLevelClass = UserSettingViewModel.class
)
public final class UserSettingViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(UserSettingViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The key-set map stores the constant true as the value; what the binding records is that
      // this class key is present.
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(UserSettingViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(UserSettingViewModelFactory factory);
  }
}
