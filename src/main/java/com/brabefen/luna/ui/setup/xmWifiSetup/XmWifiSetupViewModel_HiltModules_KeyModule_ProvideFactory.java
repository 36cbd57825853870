/*
 * Exposes KeyModule's boolean as a Factory: get and provide both delegate to KeyModule.provide.
 * create returns one shared instance held in InstanceHolder.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup;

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
public final class XmWifiSetupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static XmWifiSetupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return XmWifiSetupViewModel_HiltModules.KeyModule.provide();
  }

  // The instance is built when InstanceHolder is first used, which happens on the first call to
  // create; the JVM runs that initialization once and thread-safely.
  public static final class InstanceHolder {
    public static final XmWifiSetupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new XmWifiSetupViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
