/*
 * Dagger factory for GlobalAutoUnlockWizard, built with a no-argument constructor. create() hands
 * out a single shared factory, and each get() or newInstance() call constructs a separate wizard
 * object.
 */
package com.brabefen.luna.autounlock;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GlobalAutoUnlockWizard_Factory implements Factory<GlobalAutoUnlockWizard> {
  @Override
  public GlobalAutoUnlockWizard get() {
    return newInstance();
  }

  public static GlobalAutoUnlockWizard_Factory create() {
    return InstanceHolder.instance();
  }

  public static GlobalAutoUnlockWizard newInstance() {
    return new GlobalAutoUnlockWizard();
  }

  // Keeping INSTANCE in a nested class delays building the factory until create() first needs it.
  public static final class InstanceHolder {
    public static final GlobalAutoUnlockWizard_Factory INSTANCE = new GlobalAutoUnlockWizard_Factory();

    public static GlobalAutoUnlockWizard_Factory instance() {
      return INSTANCE;
    }
  }
}
