/*
 * Supplies the Boolean that KeyModule contributes to the view-model key set. get and provide both
 * end in KeyModule.provide, and create always returns one shared instance.
 */
package com.brabefen.luna.ui.settings.accessManagement.entrycode;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EntryCodeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EntryCodeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EntryCodeViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class delays building INSTANCE until create first reads it, and class
  // initialization guarantees it is built only once.
  public static final class InstanceHolder {
    public static final EntryCodeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EntryCodeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
