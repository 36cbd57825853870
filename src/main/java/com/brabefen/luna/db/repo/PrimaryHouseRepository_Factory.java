/*
 * Builds PrimaryHouseRepository objects for Dagger from two providers, one for the house DAO and
 * one for the API client wrapper. The constructor and create only store the providers, so nothing
 * is resolved until get runs.
 */
package com.brabefen.luna.db.repo;

import com.brabefen.db.dao.HouseDao;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata
public final class PrimaryHouseRepository_Factory implements Factory<PrimaryHouseRepository> {
  public final Provider<HouseDao> houseDaoProvider;

  public final Provider<BrabeFenAPIClientWrapper> clientWrapperProvider;

  public PrimaryHouseRepository_Factory(Provider<HouseDao> houseDaoProvider,
      Provider<BrabeFenAPIClientWrapper> clientWrapperProvider) {
    this.houseDaoProvider = houseDaoProvider;
    this.clientWrapperProvider = clientWrapperProvider;
  }

  @Override
  public PrimaryHouseRepository get() {
    // Each get asks both providers again, DAO first and then client wrapper, so whether instances
    // are shared depends on the providers' own scoping, not on this class.
    return newInstance(houseDaoProvider.get(), clientWrapperProvider.get());
  }

  public static PrimaryHouseRepository_Factory create(Provider<HouseDao> houseDaoProvider,
      Provider<BrabeFenAPIClientWrapper> clientWrapperProvider) {
    return new PrimaryHouseRepository_Factory(houseDaoProvider, clientWrapperProvider);
  }

  public static PrimaryHouseRepository newInstance(HouseDao houseDao,
      BrabeFenAPIClientWrapper clientWrapper) {
    return new PrimaryHouseRepository(houseDao, clientWrapper);
  }
}
