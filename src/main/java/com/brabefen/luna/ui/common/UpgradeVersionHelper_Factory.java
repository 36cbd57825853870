/*
 * Supplies new UpgradeVersionHelper objects from a no-argument constructor. The factory keeps no
 * state, so a single shared factory object serves every caller of create().
 */
package com.brabefen.luna.ui.common;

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
public final class UpgradeVersionHelper_Factory implements Factory<UpgradeVersionHelper> {
  @Override
  public UpgradeVersionHelper get() {
    return newInstance();
  }

  public static UpgradeVersionHelper_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static UpgradeVersionHelper newInstance() {
    return new UpgradeVersionHelper();
  }

  // Holder idiom: the JVM initializes INSTANCE only when this nested class is first loaded, so the
  // shared factory is created lazily and once, without locking.
  public static final class InstanceHolder {
    public static final UpgradeVersionHelper_Factory INSTANCE = new UpgradeVersionHelper_Factory();

    public static UpgradeVersionHelper_Factory getInstance() {
      return INSTANCE;
    }
  }
}
