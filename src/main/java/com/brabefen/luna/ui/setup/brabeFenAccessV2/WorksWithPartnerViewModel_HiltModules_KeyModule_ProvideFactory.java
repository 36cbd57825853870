/*
 * Dagger factory for the key-set boolean: get and the static provide both delegate to
 * KeyModule.provide, and create returns one shared instance.
 */
package com.brabefen.luna.ui.setup.brabeFenAccessV2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WorksWithPartnerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WorksWithPartnerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WorksWithPartnerViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class delays creating the singleton until create first reads INSTANCE, and JVM
  // class initialization makes that creation happen once.
  private static final class InstanceHolder {
    private static final WorksWithPartnerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WorksWithPartnerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
