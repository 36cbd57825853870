package com.brabefen.luna.utils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Factory with no scope: the factory itself is one shared instance, but every get() builds a new
 * BrabeFenDateFormat.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BrabeFenDateFormat_Factory implements Factory<BrabeFenDateFormat> {
  @Override
  public BrabeFenDateFormat get() {
    return newInstance();
  }

  public static BrabeFenDateFormat_Factory create() {
    return InstanceHolder.instance();
  }

  public static BrabeFenDateFormat newInstance() {
    return new BrabeFenDateFormat();
  }

  /**
   * The holder class is initialized only on first use, which gives lazy, thread-safe creation of
   * INSTANCE.
   */
  public static final class InstanceHolder {
    public static final BrabeFenDateFormat_Factory INSTANCE = new BrabeFenDateFormat_Factory();

    public static BrabeFenDateFormat_Factory instance() {
      return INSTANCE;
    }
  }
}
