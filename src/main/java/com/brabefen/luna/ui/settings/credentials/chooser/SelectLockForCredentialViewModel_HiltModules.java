/*
 * Registers SelectLockForCredentialViewModel with Hilt's view model lookup in two parts.
 * BindsModule, installed in ViewModelComponent, puts the view model, typed as ViewModel, into a
 * map keyed lazily by its class. KeyModule, installed in ActivityRetainedComponent, adds the same
 * class key to the HiltViewModelMap key set. The two modules must use the same class key to refer
 * to one view model.
 */
package com.brabefen.luna.ui.settings.credentials.chooser;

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

@OriginatingElement(topLevelClass = SelectLockForCredentialViewModel.class)
public final class SelectLockForCredentialViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(SelectLockForCredentialViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SelectLockForCredentialViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(SelectLockForCredentialViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The boolean is a constant; the entry exists so the class key joins the key set.
      return true;
    }
  }
}
