/*
 * Dagger factory for GlobalLockOperationService with no constructor arguments. Callers obtain the
 * one shared factory through create(), and every get() or newInstance() call returns a newly
 * constructed service.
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
public final class GlobalLockOperationService_Factory implements Factory<GlobalLockOperationService> {
  @Override
  public GlobalLockOperationService get() {
    return newInstance();
  }

  public static GlobalLockOperationService_Factory create() {
    return InstanceHolder.instance();
  }

  public static GlobalLockOperationService newInstance() {
    return new GlobalLockOperationService();
  }

  // The JVM initializes this nested class, and so INSTANCE, once, on the first call to create().
  public static final class InstanceHolder {
    public static final GlobalLockOperationService_Factory INSTANCE = new GlobalLockOperationService_Factory();

    public static GlobalLockOperationService_Factory instance() {
      return INSTANCE;
    }
  }
}
