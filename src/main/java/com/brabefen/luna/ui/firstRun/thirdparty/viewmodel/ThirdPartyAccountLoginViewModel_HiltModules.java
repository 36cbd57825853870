/*
 * Registers ThirdPartyAccountLoginViewModel for creation by injection through a pair of modules
 * that share one class key.
 */
package com.brabefen.luna.ui.firstRun.thirdparty.viewmodel;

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
    topLevelClass = ThirdPartyAccountLoginViewModel.class
)
public final class ThirdPartyAccountLoginViewModel_HiltModules {
  /**
   * Installed in the activity-retained component, this module adds a true entry under the view
   * model's class key to the key set, which marks the class as injectable.
   */
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(ThirdPartyAccountLoginViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  /**
   * Installed in the view model component, this module maps the same class key to the injected
   * instance typed as ViewModel. The key must match KeyModule's for the lookup to succeed.
   */
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(ThirdPartyAccountLoginViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ThirdPartyAccountLoginViewModel vm);
  }
}
