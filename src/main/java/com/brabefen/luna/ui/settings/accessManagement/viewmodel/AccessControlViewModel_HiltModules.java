/*
 * Registers the access-control view model for lookup in two map entries under the same lazy class
 * key. One entry binds the class to its factory in the view-model component. The other marks the
 * class as present in the activity-retained component.
 */
package com.brabefen.luna.ui.settings.accessManagement.viewmodel;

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
    topLevelClass = AccessControlViewModel.class
)
public final class AccessControlViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(AccessControlViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(AccessControlViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(AccessControlViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value carries no data; only the key's presence in the key set matters.
      return true;
    }
  }
}
