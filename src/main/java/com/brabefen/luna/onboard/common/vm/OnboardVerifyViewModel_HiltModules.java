/*
 * Registers OnboardVerifyViewModel with Hilt's ViewModel lookup in two parts. KeyModule, in the
 * activity-retained component, adds the class to a key set with the value true. BindsModule, in
 * the ViewModel component, maps the same class key to an OnboardVerifyViewModelFactory rather than
 * to a ViewModel. Both modules must name the same class for the entries to match.
 */
package com.brabefen.luna.onboard.common.vm;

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
    topLevelClass = OnboardVerifyViewModel.class
)
public final class OnboardVerifyViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(OnboardVerifyViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * The entry goes into the assisted map and binds the factory, not the ViewModel, because
     * building the ViewModel needs runtime arguments that only a caller can supply.
     */
    @Binds
    @IntoMap
    @LazyClassKey(OnboardVerifyViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(OnboardVerifyViewModelFactory factory);
  }
}
