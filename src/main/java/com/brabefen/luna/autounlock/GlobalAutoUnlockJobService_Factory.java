/*
 * Dagger factory for GlobalAutoUnlockJobService with no dependencies to supply. create() always
 * returns the same factory object, and get() delegates to newInstance(), which builds a fresh job
 * service each time.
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
public final class GlobalAutoUnlockJobService_Factory implements Factory<GlobalAutoUnlockJobService> {
  @Override
  public GlobalAutoUnlockJobService get() {
    return newInstance();
  }

  public static GlobalAutoUnlockJobService_Factory create() {
    return InstanceHolder.instance();
  }

  public static GlobalAutoUnlockJobService newInstance() {
    return new GlobalAutoUnlockJobService();
  }

  // INSTANCE is created when this nested class is first loaded, which happens on the first
  // create() call.
  public static final class InstanceHolder {
    public static final GlobalAutoUnlockJobService_Factory INSTANCE = new GlobalAutoUnlockJobService_Factory();

    public static GlobalAutoUnlockJobService_Factory instance() {
      return INSTANCE;
    }
  }
}
