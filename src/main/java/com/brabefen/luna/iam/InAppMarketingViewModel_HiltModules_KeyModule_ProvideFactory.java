/*
 * Supplies the key set entry for InAppMarketingViewModel as a Factory<Boolean> by delegating to
 * KeyModule.provide. One shared instance lives in InstanceHolder, so create returns the same
 * object every time.
 */
package com.brabefen.luna.iam;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class InAppMarketingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InAppMarketingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return InAppMarketingViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * The JVM initializes this once, thread-safely, on first use of InstanceHolder.
     */
    public static final InAppMarketingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InAppMarketingViewModel_HiltModules_KeyModule_ProvideFactory();

    public static InAppMarketingViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
