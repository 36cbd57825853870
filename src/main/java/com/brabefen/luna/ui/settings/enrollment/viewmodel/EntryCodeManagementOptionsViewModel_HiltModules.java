/*
 * Registers EntryCodeManagementOptionsViewModel with Hilt's view model lookup through two map
 * entries, both keyed lazily by that class. The view-model-scoped entry holds its factory, bound
 * as a plain Object. The activity-retained entry is only a key-set marker that flags the class.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel;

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
    topLevelClass = EntryCodeManagementOptionsViewModel.class
)
public final class EntryCodeManagementOptionsViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * Binds the factory interface rather than the view model, so arguments supplied at creation
     * time reach the constructor.
     */
    @Binds
    @IntoMap
    @LazyClassKey(EntryCodeManagementOptionsViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(EntryCodeManagementOptionsViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * The stored true carries no meaning of its own; only the class key's presence in the key set
     * matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(EntryCodeManagementOptionsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
