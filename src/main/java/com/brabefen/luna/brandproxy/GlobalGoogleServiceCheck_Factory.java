/*
 * Dagger factory for GlobalGoogleServiceCheck, which takes no dependencies, so one stateless
 * factory object is shared through a holder class.
 */
package com.brabefen.luna.brandproxy;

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
public final class GlobalGoogleServiceCheck_Factory implements Factory<GlobalGoogleServiceCheck> {
  @Override
  public GlobalGoogleServiceCheck get() {
    return newInstance();
  }

  public static GlobalGoogleServiceCheck_Factory create() {
    // The holder's static field is created when InstanceHolder is first loaded, so the shared
    // factory exists only after first use.
    return InstanceHolder.instance();
  }

  public static GlobalGoogleServiceCheck newInstance() {
    return new GlobalGoogleServiceCheck();
  }

  public static final class InstanceHolder {
    public static final GlobalGoogleServiceCheck_Factory INSTANCE = new GlobalGoogleServiceCheck_Factory();

    public static GlobalGoogleServiceCheck_Factory instance() {
      return INSTANCE;
    }
  }
}
