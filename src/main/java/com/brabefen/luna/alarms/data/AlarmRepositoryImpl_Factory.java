/*
 * Builds AlarmRepositoryImpl objects for dependency injection from five stored providers. The
 * constructor or create() keeps the providers, and each get() pulls one value from every provider
 * and passes them to newInstance, which calls the repository constructor. get() caches nothing, so
 * each call builds a new repository.
 */
package com.brabefen.luna.alarms.data;

import com.brabefen.luna.alarms_cameras_common.geofence.AlarmGeoFenceDao;
import com.brabefen.luna.database.alarm.AlarmDao;
import com.brabefen.luna.database.alarm.AlarmUserCredentialsDao;
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper;
import com.brabefen.luna.repository.HouseRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AlarmRepositoryImpl_Factory implements Factory<AlarmRepositoryImpl> {
  // Providers are read only inside get(), never in the constructor, so each dependency is resolved
  // when a repository is built, not when the factory is built.
  public final Provider<AlarmDao> alarmDao;

  public final Provider<AlarmUserCredentialsDao> alarmUserCredentialsDao;

  public final Provider<AlarmGeoFenceDao> alarmGeoFenceDao;

  public final Provider<BrabeFenAPIClientWrapper> apiClientWrapper;

  public final Provider<HouseRepository> houseRepository;

  public AlarmRepositoryImpl_Factory(Provider<AlarmDao> alarmDao,
      Provider<AlarmUserCredentialsDao> alarmUserCredentialsDao,
      Provider<AlarmGeoFenceDao> alarmGeoFenceDao,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapper,
      Provider<HouseRepository> houseRepository) {
    this.alarmDao = alarmDao;
    this.alarmUserCredentialsDao = alarmUserCredentialsDao;
    this.alarmGeoFenceDao = alarmGeoFenceDao;
    this.apiClientWrapper = apiClientWrapper;
    this.houseRepository = houseRepository;
  }

  @Override
  public AlarmRepositoryImpl get() {
    // Arguments are passed in the same order as the AlarmRepositoryImpl constructor parameters,
    // and each provider is asked exactly once per call.
    return newInstance(alarmDao.get(), alarmUserCredentialsDao.get(), alarmGeoFenceDao.get(), apiClientWrapper.get(), houseRepository.get());
  }

  // Static equivalent of the constructor; it wraps the same five providers without resolving any
  // of them.
  public static AlarmRepositoryImpl_Factory create(Provider<AlarmDao> alarmDao,
      Provider<AlarmUserCredentialsDao> alarmUserCredentialsDao,
      Provider<AlarmGeoFenceDao> alarmGeoFenceDao,
      Provider<BrabeFenAPIClientWrapper> apiClientWrapper,
      Provider<HouseRepository> houseRepository) {
    return new AlarmRepositoryImpl_Factory(alarmDao, alarmUserCredentialsDao, alarmGeoFenceDao, apiClientWrapper, houseRepository);
  }

  // Builds the repository from dependencies that are already resolved, bypassing the providers;
  // get() routes through here so both paths construct it the same way.
  public static AlarmRepositoryImpl newInstance(AlarmDao alarmDao,
      AlarmUserCredentialsDao alarmUserCredentialsDao, AlarmGeoFenceDao alarmGeoFenceDao,
      BrabeFenAPIClientWrapper apiClientWrapper, HouseRepository houseRepository) {
    return new AlarmRepositoryImpl(alarmDao, alarmUserCredentialsDao, alarmGeoFenceDao, apiClientWrapper, houseRepository);
  }
}
