/*
 * Registers RingtoneViewModel with the view model creation machinery through two map entries keyed
 * by its class. BindsModule, in the view model component, puts RingtoneViewModelFactory into the
 * assisted map, so the view model is built from values passed at creation time. KeyModule, in the
 * activity-retained component, adds the class to the key set of injectable view models.
 */
package com.brabefen.luna.ui.settings.lock.unity.ringtone.viewmodel;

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
    topLevelClass = RingtoneViewModel.class
)
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RingtoneViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(RingtoneViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(RingtoneViewModelFactory factory);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(RingtoneViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is always true; the entry's class key is what records RingtoneViewModel in the
      // key set.
      return true;
    }
  }
}
