/*
 * Creates StubInstallationHelper objects with no dependencies. create returns one shared factory
 * from the nested holder, and the factory's get calls the no-argument constructor each time.
 * Because no scope is declared, each get yields a new stub.
 */
package com.brabefen.luna.installation;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StubInstallationHelper_Factory implements Factory<StubInstallationHelper> {
  @Override
  public StubInstallationHelper get() {
    return newInstance();
  }

  public static StubInstallationHelper_Factory create() {
    return InstancHolder.instance();
  }

  /**
   * Needs no arguments, so callers can build a stub without a provider.
   */
  public static StubInstallationHelper newInstance() {
    return new StubInstallationHelper();
  }

  public static final class InstancHolder {
    public static final StubInstallationHelper_Factory INSTANCE = new StubInstallationHelper_Factory();

    public static StubInstallationHelper_Factory instance() {
      return INSTANCE;
    }
  }
}
