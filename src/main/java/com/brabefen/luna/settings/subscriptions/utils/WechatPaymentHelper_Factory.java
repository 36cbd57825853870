/*
 * Supplies WechatPaymentHelper objects to Dagger from a single shared factory with no fields,
 * since the helper takes no constructor arguments.
 */
package com.brabefen.luna.settings.subscriptions.utils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WechatPaymentHelper_Factory implements Factory<WechatPaymentHelper> {
  @Override
  public WechatPaymentHelper get() {
    return newInstance();
  }

  public static WechatPaymentHelper_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static WechatPaymentHelper newInstance() {
    return new WechatPaymentHelper();
  }

  public static final class InstanceHolder {
    /**
     * The nested holder is initialized once by the JVM on first use, so create always returns this
     * same object.
     */
    public static final WechatPaymentHelper_Factory INSTANCE = new WechatPaymentHelper_Factory();

    public static WechatPaymentHelper_Factory getInstance() {
      return INSTANCE;
    }
  }
}
