/*
 * Supplies a HouseRepo from RepositoryModule.providesSdkHouseRepo, which takes no arguments. One
 * shared factory instance with no state is handed out by create() via the nested holder. The
 * binding is unscoped.
 */
package com.brabefen.luna.dagger;

import com.quabevan.data.HouseRepo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RepositoryModule_ProvidesSdkHouseRepoFactory implements Factory<HouseRepo> {
  @Override
  public HouseRepo get() {
    return providesSdkHouseRepo();
  }

  public static RepositoryModule_ProvidesSdkHouseRepoFactory create() {
    return InstanceHolder.getInstance();
  }

  /**
   * A null from the module method is turned into a NullPointerException here.
   */
  public static HouseRepo providesSdkHouseRepo() {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providesSdkHouseRepo());
  }

  public static final class InstanceHolder {
    /**
     * Built once, when InstanceHolder is first initialized on the first create() call.
     */
    public static final RepositoryModule_ProvidesSdkHouseRepoFactory INSTANCE = new RepositoryModule_ProvidesSdkHouseRepoFactory();

    public static RepositoryModule_ProvidesSdkHouseRepoFactory getInstance() {
      return INSTANCE;
    }
  }
}
