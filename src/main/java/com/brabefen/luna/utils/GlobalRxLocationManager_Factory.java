/*
 * Unscoped Dagger factory: create() hands back the one factory held by InstanceHolder, while get()
 * and newInstance() build a new GlobalRxLocationManager on every call.
 */
package com.brabefen.luna.utils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GlobalRxLocationManager_Factory implements Factory<GlobalRxLocationManager> {
  @Override
  public GlobalRxLocationManager get() {
    return newInstance();
  }

  public static GlobalRxLocationManager_Factory create() {
    return InstanceHolder.instance();
  }

  public static GlobalRxLocationManager newInstance() {
    return new GlobalRxLocationManager();
  }

  public static final class InstanceHolder {
    public static final GlobalRxLocationManager_Factory INSTANCE = new GlobalRxLocationManager_Factory();

    public static GlobalRxLocationManager_Factory instance() {
      return INSTANCE;
    }
  }
}
