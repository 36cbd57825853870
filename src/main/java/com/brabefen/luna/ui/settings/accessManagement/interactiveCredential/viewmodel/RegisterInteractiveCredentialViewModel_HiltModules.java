/*
 * Registers RegisterInteractiveCredentialViewModel for Hilt's view-model lookup in two parts.
 * BindsModule, installed in the view-model component, puts the assisted factory into a map keyed
 * by the view-model class. KeyModule, installed in the activity-retained component, adds the same
 * class key to a key set, so the lookup knows this view model exists.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.viewmodel;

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
    topLevelClass = RegisterInteractiveCredentialViewModel.class
)
public final class RegisterInteractiveCredentialViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * The method binds to Object so that one map can hold factories for view models of different
     * types.
     */
    @Binds
    @IntoMap
    @LazyClassKey(RegisterInteractiveCredentialViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(RegisterInteractiveCredentialViewModelFactory factory);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(RegisterInteractiveCredentialViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a fixed marker. Only the presence of the class key in the set carries
      // meaning.
      return true;
    }
  }
}
