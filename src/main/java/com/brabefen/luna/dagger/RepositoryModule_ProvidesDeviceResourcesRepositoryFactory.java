/*
 * Supplies DeviceResourceRepository instances from
 * RepositoryModule.providesDeviceResourcesRepository, which takes no arguments. The factory keeps
 * no fields, so create() hands out one shared instance.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.repository.DeviceResourceRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Singleton here is scope metadata only. get() caches nothing and calls the module method on every
 * invocation.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesDeviceResourcesRepositoryFactory implements Factory<DeviceResourceRepository> {
  @Override
  public DeviceResourceRepository get() {
    return providesDeviceResourcesRepository();
  }

  public static RepositoryModule_ProvidesDeviceResourcesRepositoryFactory create() {
    return InstanceHolder.getInstance();
  }

  public static DeviceResourceRepository providesDeviceResourcesRepository() {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesDeviceResourcesRepository());
  }

  /**
   * INSTANCE is created once, when the JVM first initializes this nested class during create(),
   * with no explicit locking.
   */
  public static final class InstanceHolder {
    public static final RepositoryModule_ProvidesDeviceResourcesRepositoryFactory INSTANCE = new RepositoryModule_ProvidesDeviceResourcesRepositoryFactory();

    public static RepositoryModule_ProvidesDeviceResourcesRepositoryFactory getInstance() {
      return INSTANCE;
    }
  }
}
