/*
 * Registers ScanKeypadViewModel with Hilt in two parts. A key module in the activity-retained
 * component marks the class as a known view model key. A binds module in the view-model component
 * maps the same lazy class key to the assisted ScanKeypadViewModelFactory, so the key lookup and
 * the factory lookup match.
 */
package com.brabefen.luna.keypads.keypadScanSetup.viewModels;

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
    topLevelClass = ScanKeypadViewModel.class
)
public final class ScanKeypadViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(ScanKeypadViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean only marks the key as present; the class key carries the information.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(ScanKeypadViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(ScanKeypadViewModelFactory factory);
  }
}
