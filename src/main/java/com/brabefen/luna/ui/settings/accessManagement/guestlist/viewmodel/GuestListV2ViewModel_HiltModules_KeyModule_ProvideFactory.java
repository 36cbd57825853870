/*
 * Exposes KeyModule.provide as a Dagger Factory<Boolean>, and both get and the static provide
 * return the module's constant true. create hands out one shared instance held in InstanceHolder,
 * so it always returns that same object.
 */
package com.brabefen.luna.ui.settings.accessManagement.guestlist.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class GuestListV2ViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GuestListV2ViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return GuestListV2ViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initialises this nested class on first access, so INSTANCE is not built until create
   * is first called.
   */
  public static final class InstanceHolder {
    public static final GuestListV2ViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GuestListV2ViewModel_HiltModules_KeyModule_ProvideFactory();

    public static GuestListV2ViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
