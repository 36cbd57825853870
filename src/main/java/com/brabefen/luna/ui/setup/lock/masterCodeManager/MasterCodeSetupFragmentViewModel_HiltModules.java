/*
 * Registers MasterCodeSetupFragmentViewModel with Hilt's view-model lookup in two halves. The
 * binds module, installed in the view-model component, puts the view model's assisted factory into
 * the assisted map. The key module, installed in the activity-retained component, adds the same
 * lazily resolved class key to the key set.
 */
package com.brabefen.luna.ui.setup.lock.masterCodeManager;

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
    topLevelClass = MasterCodeSetupFragmentViewModel.class
)
public final class MasterCodeSetupFragmentViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * The factory is bound as Object so that factories of different types can share one map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(MasterCodeSetupFragmentViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(MasterCodeSetupFragmentViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(MasterCodeSetupFragmentViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence counts in the key set; the boolean carries nothing more.
      return true;
    }
  }
}
