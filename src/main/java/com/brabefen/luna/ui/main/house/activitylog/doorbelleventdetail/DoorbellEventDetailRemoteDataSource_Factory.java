/*
 * Builds a DoorbellEventDetailRemoteDataSource, which takes no dependencies. The factory is
 * therefore stateless, and create always returns the one shared instance held in InstanceHolder.
 * Singleton scope comes from Dagger caching the result; get itself makes a new object on every
 * call.
 */
package com.brabefen.luna.ui.main.house.activitylog.doorbelleventdetail;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class DoorbellEventDetailRemoteDataSource_Factory implements Factory<DoorbellEventDetailRemoteDataSource> {
  @Override
  public DoorbellEventDetailRemoteDataSource get() {
    return newInstance();
  }

  public static DoorbellEventDetailRemoteDataSource_Factory create() {
    // No per-call construction; every caller receives the same factory object.
    return InstanceHolder.getInstance();
  }

  public static DoorbellEventDetailRemoteDataSource newInstance() {
    // With no arguments, get and newInstance both simply return a fresh object each time they are
    // called.
    return new DoorbellEventDetailRemoteDataSource();
  }

  public static final class InstanceHolder {
    public static final DoorbellEventDetailRemoteDataSource_Factory INSTANCE = new DoorbellEventDetailRemoteDataSource_Factory();

    public static DoorbellEventDetailRemoteDataSource_Factory getInstance() {
      return INSTANCE;
    }
  }
}
