/*
 * Dagger factory for GlobalAutoUnlockForegroundService, which is built through its no-argument
 * constructor and so needs no injected dependencies. create() returns one shared factory, while
 * get() and newInstance() return a new service object on every call.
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
public final class GlobalAutoUnlockForegroundService_Factory implements Factory<GlobalAutoUnlockForegroundService> {
  @Override
  public GlobalAutoUnlockForegroundService get() {
    return newInstance();
  }

  public static GlobalAutoUnlockForegroundService_Factory create() {
    return InstanceHolder.instance();
  }

  public static GlobalAutoUnlockForegroundService newInstance() {
    return new GlobalAutoUnlockForegroundService();
  }

  // The holder class defers creating INSTANCE until create() first runs, and JVM class
  // initialization creates it only once.
  public static final class InstanceHolder {
    public static final GlobalAutoUnlockForegroundService_Factory INSTANCE = new GlobalAutoUnlockForegroundService_Factory();

    public static GlobalAutoUnlockForegroundService_Factory instance() {
      return INSTANCE;
    }
  }
}
