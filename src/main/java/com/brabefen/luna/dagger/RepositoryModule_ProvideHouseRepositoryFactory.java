/*
 * Supplies HouseRepository from RepositoryModule.provideHouseRepository, which takes no inputs. A
 * single stateless factory is therefore shared through a nested holder and returned by create().
 * get() calls the module again each time, so the Singleton metadata relies on the component to
 * keep one instance.
 */
package com.brabefen.luna.dagger;

import com.brabefen.luna.repository.HouseRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideHouseRepositoryFactory implements Factory<HouseRepository> {
  @Override
  public HouseRepository get() {
    return provideHouseRepository();
  }

  public static RepositoryModule_ProvideHouseRepositoryFactory create() {
    return InstanceHolder.getInstance();
  }

  // A null from the module method throws here rather than being injected.
  public static HouseRepository provideHouseRepository() {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.provideHouseRepository());
  }

  // Initialized on first access to getInstance, which creates the shared factory lazily.
  public static final class InstanceHolder {
    public static final RepositoryModule_ProvideHouseRepositoryFactory INSTANCE = new RepositoryModule_ProvideHouseRepositoryFactory();

    public static RepositoryModule_ProvideHouseRepositoryFactory getInstance() {
      return INSTANCE;
    }
  }
}
