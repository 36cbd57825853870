/*
 * Dagger factory for GlobalLunaHelper. `create` always hands back the one factory kept in the
 * nested holder, while each `get` call still builds a new helper through its no-argument
 * constructor.
 */
package com.brabefen.luna.promt.review;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GlobalLunaHelper_Factory implements Factory<GlobalLunaHelper> {
  @Override
  public GlobalLunaHelper get() {
    return newInstance();
  }

  public static GlobalLunaHelper_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static GlobalLunaHelper newInstance() {
    return new GlobalLunaHelper();
  }

  /**
   * Holds the only factory instance; one shared instance works because the factory has no injected
   * dependencies to store.
   */
  public static final class InstanceHolder {
    public static final GlobalLunaHelper_Factory INSTANCE = new GlobalLunaHelper_Factory();

    public static GlobalLunaHelper_Factory getInstance() {
      return INSTANCE;
    }
  }
}
