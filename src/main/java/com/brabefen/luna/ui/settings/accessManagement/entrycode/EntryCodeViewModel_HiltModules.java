/*
 * Registers EntryCodeViewModel for Hilt's view-model lookup in two places. BindsModule adds
 * EntryCodeViewModelFactory to the assisted-factory map of the ViewModelComponent, keyed by the
 * view-model class. KeyModule adds the same class key to the key set in the
 * ActivityRetainedComponent.
 */
package com.brabefen.luna.ui.settings.accessManagement.entrycode;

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
    topLevelClass = EntryCodeViewModel.class
)
public final class EntryCodeViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(EntryCodeViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(EntryCodeViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(EntryCodeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The constant true is the map value stored under the EntryCodeViewModel key.
      return true;
    }
  }
}
