/*
 * Registers OmniAccessLevelViewModel with Hilt's view model maps through two modules. BindsModule,
 * installed in the view model component, puts the assisted factory into the assisted map under the
 * view model's class key, so the two strings can be supplied when the view model is created.
 * KeyModule, installed in the activity-retained component, adds that same class key to the key
 * set.
 */
package com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.viewmodel;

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
    topLevelClass = OmniAccessLevelViewModel.class
)
public final class OmniAccessLevelViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelAssistedMap
    @LazyClassKey(OmniAccessLevelViewModel.class)
    public abstract Object bind(OmniAccessLevelViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(OmniAccessLevelViewModel.class)
    public static boolean provide() {
      // Only the key's presence in the key set is used; the value is always true.
      return true;
    }
  }
}
