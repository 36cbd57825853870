/*
 * Wraps KeyModule.provide as a Dagger Factory<Boolean>. Both get() and the static provide()
 * delegate to it, so they always yield true. The factory needs no dependencies, so create hands
 * out the single instance kept in InstanceHolder.
 */
package com.brabefen.luna.ui.settings.credentials.chooser;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class SelectLockForCredentialViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SelectLockForCredentialViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SelectLockForCredentialViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Java initializes this nested class only when create first reads INSTANCE, so the one shared
   * instance is built lazily and at most once.
   */
  public static final class InstanceHolder {
    public static final SelectLockForCredentialViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SelectLockForCredentialViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
