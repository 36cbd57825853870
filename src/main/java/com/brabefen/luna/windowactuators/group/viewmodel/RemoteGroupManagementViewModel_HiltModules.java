/*
 * Registers RemoteGroupManagementViewModel with Hilt's view model lookup in two parts: KeyModule
 * puts true under the view model's class key in the key set of the activity-retained component,
 * and BindsModule puts the assisted RemoteGroupManagementViewModelFactory under that same class
 * key in the view model component. Both modules must use the same class key for the entries to
 * line up.
 */
package com.brabefen.luna.windowactuators.group.viewmodel;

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
    topLevelClass = RemoteGroupManagementViewModel.class
)
public final class RemoteGroupManagementViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(RemoteGroupManagementViewModel.class)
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
    @LazyClassKey(RemoteGroupManagementViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(RemoteGroupManagementViewModelFactory factory);
  }
}
