/*
 * Supplies the KeyModule marker to Dagger as a Factory of Boolean. It holds no state, so every
 * create call returns one shared instance kept in InstanceHolder. get autoboxes the true returned
 * by the module method.
 */
package com.brabefen.luna.sharedUseCases.integrations.viewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SharedUseCasesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SharedUseCasesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.instance();
  }

  public static boolean provide() {
    return SharedUseCasesViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first used; class initialization runs once, so every caller
     * gets the same object.
     */
    public static final SharedUseCasesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SharedUseCasesViewModel_HiltModules_KeyModule_ProvideFactory();

    public static SharedUseCasesViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}
