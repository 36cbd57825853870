/*
 * Registers CameraOnboardViewModel with Hilt's view-model lookup through two map entries keyed by
 * the class: BindsModule exposes the instance as a ViewModel in the view-model component, and
 * KeyModule records the key in the activity-retained component so the lookup knows this class may
 * be created.
 */
package com.brabefen.luna.cameras.onboarding;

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
    topLevelClass = CameraOnboardViewModel.class
)
public final class CameraOnboardViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(CameraOnboardViewModel.class)
    public abstract ViewModel binds(CameraOnboardViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    /**
     * The value true is only a presence marker; what matters is that the key exists in the key
     * set.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(CameraOnboardViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
