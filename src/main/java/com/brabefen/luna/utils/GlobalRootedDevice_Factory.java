/*
 * Dagger factory with no scope or qualifier: one shared factory comes from InstanceHolder, and
 * every get() builds a new GlobalRootedDevice with its no-argument constructor.
 */
package com.brabefen.luna.utils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GlobalRootedDevice_Factory implements Factory<GlobalRootedDevice> {
  @Override
  public GlobalRootedDevice get() {
    return newInstance();
  }

  public static GlobalRootedDevice_Factory create() {
    return InstanceHolder.instance();
  }

  public static GlobalRootedDevice newInstance() {
    return new GlobalRootedDevice();
  }

  public static final class InstanceHolder {
    /**
     * Kept in a nested class, so the single factory is built when the holder class is first used.
     */
    public static final GlobalRootedDevice_Factory INSTANCE = new GlobalRootedDevice_Factory();

    public static GlobalRootedDevice_Factory instance() {
      return INSTANCE;
    }
  }
}
