/*
 * Registers MatterViewModel with Hilt's view-model lookup in two parts. BindsModule, installed in
 * the view-model component, puts MatterViewModelFactory into the assisted map keyed by the class,
 * so the view model is built through that factory with caller arguments. KeyModule, installed in
 * the activity-retained component, adds the class to the key set that marks it as a Hilt view
 * model.
 */
package com.brabefen.luna.ui.settings.matter.viewmodel;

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
    topLevelClass = MatterViewModel.class
)
public final class MatterViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(MatterViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(MatterViewModelFactory factory);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(MatterViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence in the set matters; the value is always true.
      return true;
    }
  }
}
