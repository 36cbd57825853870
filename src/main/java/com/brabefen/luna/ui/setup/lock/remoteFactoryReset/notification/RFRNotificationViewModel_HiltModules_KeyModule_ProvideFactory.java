/*
 * Serves the constant key-set entry from KeyModule to Dagger through one shared factory object.
 * create always returns the same holder instance, and get boxes the true value returned by
 * KeyModule.provide.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.notification;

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
public final class RFRNotificationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RFRNotificationViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return RFRNotificationViewModel_HiltModules.KeyModule.provide();
  }

  // The nested holder keeps INSTANCE unbuilt until getInstance is first reached, because the JVM
  // initialises a class only on its first use.
  public static final class InstanceHolder {
    public static final RFRNotificationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RFRNotificationViewModel_HiltModules_KeyModule_ProvideFactory();

    public static RFRNotificationViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
