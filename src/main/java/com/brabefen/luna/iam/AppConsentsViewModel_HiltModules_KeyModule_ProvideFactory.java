/*
 * Supplies the key set entry for AppConsentsViewModel as a Factory<Boolean> by delegating to
 * KeyModule.provide. One shared instance lives in InstanceHolder, so create returns the same
 * object each time.
 */
package com.brabefen.luna.iam;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class AppConsentsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppConsentsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return AppConsentsViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Initialized once by the JVM on first use of InstanceHolder.
     */
    public static final AppConsentsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppConsentsViewModel_HiltModules_KeyModule_ProvideFactory();

    public static AppConsentsViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
