/*
 * Adapts OnboardWelcomeViewModel's KeyModule.provide() to Factory<Boolean>, so the key-set entry
 * for this class resolves to true on each get().
 */
package com.brabefen.luna.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class OnboardWelcomeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OnboardWelcomeViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.getInstance();
  }

  /**
   * Static, so callers need no instance to read the constant.
   */
  public static boolean provide() {
    return OnboardWelcomeViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Built once when InstanceHolder is first loaded and shared by every create() call, since the
     * factory has no fields.
     */
    public static final OnboardWelcomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OnboardWelcomeViewModel_HiltModules_KeyModule_ProvideFactory();

    public static OnboardWelcomeViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
