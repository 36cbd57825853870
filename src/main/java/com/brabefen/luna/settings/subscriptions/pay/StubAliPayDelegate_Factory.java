/*
 * Supplies new StubAliPayDelegate objects to Dagger through one shared factory that needs no
 * dependencies, because the delegate is built with its no-argument constructor.
 */
package com.brabefen.luna.settings.subscriptions.pay;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StubAliPayDelegate_Factory implements Factory<StubAliPayDelegate> {
  @Override
  public StubAliPayDelegate get() {
    // Builds a new delegate on every call; the factory keeps no instance between calls.
    return newInstance();
  }

  public static StubAliPayDelegate_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static StubAliPayDelegate newInstance() {
    return new StubAliPayDelegate();
  }

  public static final class InstanceHolder {
    public static final StubAliPayDelegate_Factory INSTANCE = new StubAliPayDelegate_Factory();

    public static StubAliPayDelegate_Factory getInstance() {
      return INSTANCE;
    }
  }
}
