/*
 * Creates AlarmGeoFenceViewModel instances by combining three injected dependencies with an
 * AlarmHub that is known only at call time. The dependencies are a coroutine dispatcher carrying
 * the IODispatcher qualifier, a GeoFenceRepository and the Application. The factory keeps
 * providers, not values, and queries each one on every get, so each view model gets whatever its
 * provider returns at that moment. The static create and newInstance methods give the same two
 * steps without needing a held instance.
 */
package com.brabefen.luna.alarms.deviceSettings.alarmGeoFence;

import android.app.Application;

import com.brabefen.luna.alarms.model.AlarmHub;
import com.brabefen.luna.alarms_cameras_common.geofence.GeoFenceRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("com.brabefen.luna.dagger.IODispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AlarmGeoFenceViewModel_Factory {
  public final Provider<CoroutineDispatcher> dispatcherProvider;

  public final Provider<GeoFenceRepository> repositoryProvider;

  public final Provider<Application> applicationProvider;

  public AlarmGeoFenceViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<GeoFenceRepository> repositoryProvider, Provider<Application> applicationProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.repositoryProvider = repositoryProvider;
    this.applicationProvider = applicationProvider;
  }

  public AlarmGeoFenceViewModel get(AlarmHub alarmHub) {
    // The argument order must match the view model constructor: dispatcher, repository, the
    // caller's alarm hub, then application.
    return newInstance(dispatcherProvider.get(), repositoryProvider.get(), alarmHub, applicationProvider.get());
  }

  public static AlarmGeoFenceViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<GeoFenceRepository> repositoryProvider, Provider<Application> applicationProvider) {
    return new AlarmGeoFenceViewModel_Factory(dispatcherProvider, repositoryProvider, applicationProvider);
  }

  public static AlarmGeoFenceViewModel newInstance(CoroutineDispatcher dispatcher,
      GeoFenceRepository repository, AlarmHub alarm, Application application) {
    // The AlarmHub is passed as given; no check is made here.
    return new AlarmGeoFenceViewModel(dispatcher, repository, alarm, application);
  }
}
