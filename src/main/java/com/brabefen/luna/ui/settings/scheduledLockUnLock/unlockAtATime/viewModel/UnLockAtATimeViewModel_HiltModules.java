/*
 * Registers UnLockAtATimeViewModel with Hilt's view-model lookup in two halves. KeyModule,
 * installed in the activity-retained component, adds the class to the key set so Hilt knows this
 * view model exists. BindsModule, installed in the view-model component, maps the same class key
 * to the assisted factory, through which callers must supply the lock id.
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.unlockAtATime.viewModel;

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

@OriginatingElement(topLevelClass = UnLockAtATimeViewModel.class)
public final class UnLockAtATimeViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(UnLockAtATimeViewModel.class)
    @HiltViewModelAssistedMap
    public abstract Object bind(UnLockAtATimeViewModelFactory factory);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(UnLockAtATimeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is only a marker; the class key is the information that matters.
      return true;
    }
  }
}
