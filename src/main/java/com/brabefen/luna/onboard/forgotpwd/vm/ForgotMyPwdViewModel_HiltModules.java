/*
 * Registers ForgotMyPwdViewModel with Hilt's ViewModel lookup in two parts. KeyModule, in the
 * activity-retained component, adds the class to a key set with the value true. BindsModule, in
 * the ViewModel component, maps the same class key directly to the ViewModel, so Hilt builds it
 * through its injectable constructor.
 */
package com.brabefen.luna.onboard.forgotpwd.vm;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = ForgotMyPwdViewModel.class
)
public final class ForgotMyPwdViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(ForgotMyPwdViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    /**
     * The ViewModel itself is bound into the plain ViewModel map, not a factory into the assisted
     * map. That works because constructing it needs no caller-supplied values.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ForgotMyPwdViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ForgotMyPwdViewModel vm);
  }
}
