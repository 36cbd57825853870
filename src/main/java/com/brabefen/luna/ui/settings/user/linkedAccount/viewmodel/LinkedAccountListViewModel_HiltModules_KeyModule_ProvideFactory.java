/*
 * Exposes KeyModule.provide() for LinkedAccountListViewModel as a Dagger Factory of Boolean, so
 * get() and provide() both return true. create() returns the single stateless INSTANCE held in
 * InstanceHolder, which is created on the holder's first use under the JVM's class-initialization
 * guarantee.
 */
package com.brabefen.luna.ui.settings.user.linkedAccount.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class LinkedAccountListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LinkedAccountListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Sharing one instance is harmless because the factory has no fields; every call returns the
    // same object.
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return LinkedAccountListViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final LinkedAccountListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LinkedAccountListViewModel_HiltModules_KeyModule_ProvideFactory();

    public static LinkedAccountListViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
