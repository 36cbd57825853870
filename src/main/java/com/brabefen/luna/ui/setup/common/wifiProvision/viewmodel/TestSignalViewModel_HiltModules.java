/*
 * Registers TestSignalViewModel with Hilt through two nested Dagger modules sharing one class key.
 * KeyModule puts the class into the activity-retained key set. BindsModule maps the class to
 * TestSignalViewModelFactory, whose create method takes the device, the access-point flag and the
 * signal types.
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
    topLevelClass = TestSignalViewModel.class
)
public final class TestSignalViewModel_HiltModules {
  /**
   * Lives in the activity-retained component, where Hilt reads the key set to recognise the
   * classes it handles.
   */
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(TestSignalViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is a fixed true; only the key is used.
      return true;
    }
  }

  /**
   * Installed per view model; the key must match KeyModule's for the factory to be found.
   */
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(TestSignalViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(TestSignalViewModelFactory factory);
  }
}
