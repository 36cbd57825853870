/*
 * Dagger factory for GlobalMacAddressAsByteBuffer. With no constructor arguments it needs no
 * state, so create hands out one shared factory.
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
public final class GlobalMacAddressAsByteBuffer_Factory implements Factory<GlobalMacAddressAsByteBuffer> {
  @Override
  public GlobalMacAddressAsByteBuffer get() {
    // Even though the factory is shared, each get constructs a separate
    // GlobalMacAddressAsByteBuffer.
    return newInstance();
  }

  public static GlobalMacAddressAsByteBuffer_Factory create() {
    return InstanceHolder.instance();
  }

  public static GlobalMacAddressAsByteBuffer newInstance() {
    return new GlobalMacAddressAsByteBuffer();
  }

  public static final class InstanceHolder {
    /**
     * Set by the JVM when InstanceHolder is first touched, which happens once, on the first access
     * through instance().
     */
    public static final GlobalMacAddressAsByteBuffer_Factory INSTANCE = new GlobalMacAddressAsByteBuffer_Factory();

    public static GlobalMacAddressAsByteBuffer_Factory instance() {
      return INSTANCE;
    }
  }
}
