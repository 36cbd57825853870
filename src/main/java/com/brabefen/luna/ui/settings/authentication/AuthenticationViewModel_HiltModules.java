/*
 * Registers AuthenticationViewModel with Hilt's view model lookup via two map bindings that use
 * the view model class as a lazy key.
 */
package com.brabefen.luna.ui.settings.authentication;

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
    topLevelClass = AuthenticationViewModel.class
)
public final class AuthenticationViewModel_HiltModules {
  /**
   * Binds the assisted factory, not a view model, into the view model component's map, since the
   * system id is only supplied when the view model is created.
   */
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(AuthenticationViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(AuthenticationViewModelFactory factory);
  }

  /**
   * Adds the class key to the activity-retained key set; the constant true only records that the
   * key exists.
   */
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(AuthenticationViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
