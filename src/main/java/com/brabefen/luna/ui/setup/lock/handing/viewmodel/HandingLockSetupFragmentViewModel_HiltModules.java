/*
 * Declares the two Hilt map entries for HandingLockSetupFragmentViewModel. One is an
 * assisted-factory binding in the view model component; the other is a boolean key-set entry in
 * the activity-retained component. Each is keyed lazily by the view model class.
 */
package com.brabefen.luna.ui.setup.lock.handing.viewmodel;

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
    topLevelClass = HandingLockSetupFragmentViewModel.class
)
public final class HandingLockSetupFragmentViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * The factory interface goes into the assisted map as an Object value, so a lookup by class
     * returns the factory that still needs the lock id and flag.
     */
    @Binds
    @IntoMap
    @LazyClassKey(HandingLockSetupFragmentViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(HandingLockSetupFragmentViewModelFactory f);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(HandingLockSetupFragmentViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The constant true only serves to add the class key to the key set.
      return true;
    }
  }
}
