/*
 * Registers HandleErrorViewModel with Hilt's view-model lookup through two nested Dagger modules
 * keyed by the same class. The key module marks the class as known to Hilt. The binds module maps
 * that class to HandleErrorViewModelFactory, so the view model is obtained through that factory.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.viewmodel;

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
    topLevelClass = HandleErrorViewModel.class
)
public final class HandleErrorViewModel_HiltModules {
  /**
   * Lives in the activity-retained component, where Hilt reads the key-set map to tell whether a
   * view-model class is one it handles.
   */
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(HandleErrorViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the presence of the key matters; the value is a fixed true.
      return true;
    }
  }

  /**
   * Installed per view model, and keyed by the same class as KeyModule; if the two keys differ,
   * the lookup finds no factory.
   */
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(HandleErrorViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(HandleErrorViewModelFactory factory);
  }
}
