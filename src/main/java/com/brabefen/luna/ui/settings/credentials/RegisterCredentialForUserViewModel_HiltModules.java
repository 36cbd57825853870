/*
 * Registers RegisterCredentialForUserViewModel with Hilt's view-model lookup in two parts.
 * KeyModule, in the activity-retained component, adds the class to the key set; the boolean only
 * marks the entry. BindsModule, in the view-model component, maps the same class key to the view
 * model itself, typed as ViewModel.
 */
package com.brabefen.luna.ui.settings.credentials;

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
    topLevelClass = RegisterCredentialForUserViewModel.class
)
public final class RegisterCredentialForUserViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(RegisterCredentialForUserViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is constant; the key's presence in the set is what the entry records.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(RegisterCredentialForUserViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(RegisterCredentialForUserViewModel viewModel);
  }
}
