/*
 * Supplies the KeyModule Boolean for LinkedAccountDescriptionViewModel as a Dagger Factory. get()
 * and the static provide() both forward to KeyModule.provide(), so the result is always true. The
 * factory has no state, so create() returns one shared instance from the nested InstanceHolder,
 * built on its first use under the JVM's class-initialization rules.
 */
package com.brabefen.luna.ui.settings.user.linkedAccount.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class LinkedAccountDescriptionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive true from provide() is autoboxed to Boolean.TRUE on return.
    return provide();
  }

  public static LinkedAccountDescriptionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns the same object, which is harmless because the factory holds no fields.
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return LinkedAccountDescriptionViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final LinkedAccountDescriptionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LinkedAccountDescriptionViewModel_HiltModules_KeyModule_ProvideFactory();

    public static LinkedAccountDescriptionViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
