/*
 * Registers ThirdPartySecurityInfoViewModel with Hilt's view model lookup. KeyModule puts its
 * class into the key set of the activity-retained component. BindsModule maps the same class key
 * to the injected instance, as a ViewModel, in the view model component, so both keys must name
 * the same class.
 */
package com.brabefen.luna.onboard.third.party.vm;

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
    topLevelClass = ThirdPartySecurityInfoViewModel.class
)
public final class ThirdPartySecurityInfoViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(ThirdPartySecurityInfoViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The constant true only marks the entry; the class key is what identifies the view model.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(ThirdPartySecurityInfoViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ThirdPartySecurityInfoViewModel vm);
  }
}
