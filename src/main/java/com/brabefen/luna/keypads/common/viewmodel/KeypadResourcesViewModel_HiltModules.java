/*
 * Registers KeypadResourcesViewModel with Hilt's view model lookup in two modules. KeyModule,
 * installed in the activity-retained component, adds the class to the key set of view models Hilt
 * may create. BindsModule, installed in the view model component, maps the same class key to
 * KeypadResourcesViewModelFactory, so the view model is created through that assisted factory.
 */
package com.brabefen.luna.keypads.common.viewmodel;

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
    topLevelClass = KeypadResourcesViewModel.class
)
public final class KeypadResourcesViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(KeypadResourcesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(KeypadResourcesViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(KeypadResourcesViewModelFactory vmf);
  }
}
