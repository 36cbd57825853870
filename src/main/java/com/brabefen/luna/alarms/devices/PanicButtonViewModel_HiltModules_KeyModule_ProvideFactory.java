/*
 * A singleton Dagger factory for the key module's boolean map entry. It holds no state, so one
 * shared instance serves every request. Both get and the static provide delegate to
 * KeyModule.provide, which means the value it produces is always true.
 */
package com.brabefen.luna.alarms.devices;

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
public final class PanicButtonViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  // Boxes the primitive result, since Factory is typed as Boolean.
  @Override
  public Boolean get() {
    return provide();
  }

  // Returns the shared instance rather than a new one. This is possible because the factory has no
  // fields.
  public static PanicButtonViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.instance();
  }

  public static boolean provide() {
    return PanicButtonViewModel_HiltModules.KeyModule.provide();
  }

  // A nested holder for the shared instance. Because the field is a static final in a nested
  // class, it is created when InstanceHolder is first used rather than when the outer factory
  // class loads.
  public static final class InstanceHolder {
    public static final PanicButtonViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PanicButtonViewModel_HiltModules_KeyModule_ProvideFactory();

    public static PanicButtonViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }
  }
}
