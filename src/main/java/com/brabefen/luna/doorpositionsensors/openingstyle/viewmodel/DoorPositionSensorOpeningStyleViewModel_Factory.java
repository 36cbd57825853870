/*
 * Builds DoorPositionSensorOpeningStyleViewModel instances by joining two injected dependencies, a
 * coroutine dispatcher and the settings repository, with two strings passed on each call. get
 * pulls a value from each provider on every call and hands all four values to newInstance, which
 * runs the constructor. Whether view models share a repository depends on how that binding is
 * scoped. @QualifierMetadata records that the dispatcher comes from the binding marked
 * com.brabefen.luna.dagger.IODispatcher.
 */
package com.brabefen.luna.doorpositionsensors.openingstyle.viewmodel;

import com.brabefen.luna.doorpositionsensors.repository.DoorPositionSensorSettingsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata(
        value = "com.brabefen.luna.dagger.IODispatcher"
)
@DaggerGenerated
public final class DoorPositionSensorOpeningStyleViewModel_Factory {
    /**
     * The factory holds the provider rather than a dispatcher, so each get call resolves it again
     * and nothing is cached here.
     */
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public final Provider<DoorPositionSensorSettingsRepository> repositoryProvider;

    public DoorPositionSensorOpeningStyleViewModel_Factory(
            Provider<CoroutineDispatcher> dispatcherProvider,
            Provider<DoorPositionSensorSettingsRepository> repositoryProvider) {
        this.dispatcherProvider = dispatcherProvider;
        this.repositoryProvider = repositoryProvider;
    }

    public static DoorPositionSensorOpeningStyleViewModel_Factory create(
            Provider<CoroutineDispatcher> dispatcherProvider,
            Provider<DoorPositionSensorSettingsRepository> repositoryProvider) {
        return new DoorPositionSensorOpeningStyleViewModel_Factory(dispatcherProvider, repositoryProvider);
    }

    public static DoorPositionSensorOpeningStyleViewModel newInstance(
            CoroutineDispatcher dispatcher,
            String doorPositionSensorId,
            String doorPositionSensorSerialNumber,
            DoorPositionSensorSettingsRepository repository) {
        // The constructor takes the two strings between the dispatcher and the repository, an
        // order unlike get's own parameter list, so keep the two in step when the constructor
        // changes.
        return new DoorPositionSensorOpeningStyleViewModel(dispatcher, doorPositionSensorId, doorPositionSensorSerialNumber, repository);
    }

    public DoorPositionSensorOpeningStyleViewModel get(String doorPositionSensorId, String doorPositionSensorSerialNumber) {
        return newInstance(dispatcherProvider.get(), doorPositionSensorId, doorPositionSensorSerialNumber, repositoryProvider.get());
    }
}
