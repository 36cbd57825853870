/*
 * Two Dagger modules register VerifyPasswordViewModel with Hilt's view model map. BindsModule,
 * installed in ViewModelComponent, binds the view model as a plain ViewModel under its class key.
 * KeyModule, installed in ActivityRetainedComponent, adds that same class key with the value true
 * to the key set. Together these let Hilt's factory recognise and build this class.
 */
package com.brabefen.luna.ui.settings.user.password.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(
    topLevelClass = VerifyPasswordViewModel.class
)
public final class VerifyPasswordViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @HiltViewModelMap
    @Binds
    @LazyClassKey(VerifyPasswordViewModel.class)
    @IntoMap
    public abstract ViewModel binds(VerifyPasswordViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @HiltViewModelMap.KeySet
    @Provides
    @IntoMap
    @LazyClassKey(VerifyPasswordViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
