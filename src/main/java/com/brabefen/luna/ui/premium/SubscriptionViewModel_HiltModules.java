/*
 * Registers SubscriptionViewModel with Hilt's view model lookup. BindsModule maps the view model
 * class to its instance inside the view model component. KeyModule adds the same class key to the
 * key set in the activity-retained component, which Hilt consults to know which view models it can
 * create.
 */
package com.brabefen.luna.ui.premium;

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

@OriginatingElement(topLevelClass = SubscriptionViewModel.class)
public final class SubscriptionViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(SubscriptionViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SubscriptionViewModel viewModel);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(SubscriptionViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
     // Only the presence of the key in the set matters; the value is always true.
     return true;
    }
  }
}
