/*
 * Builds DoorPositionSensorFirmwareUpdateCheckViewModel instances by combining three injected
 * dependencies with the sensor id and serial number passed on each call. The dependencies are a
 * coroutine dispatcher, the device resource repository and the firmware update repository. get
 * takes a value from each provider on every call and passes all five values to newInstance, which
 * calls the constructor. @QualifierMetadata records that the dispatcher comes from the binding
 * marked com.brabefen.luna.dagger.IODispatcher.
 */
package com.brabefen.luna.doorpositionsensors.ota.viewmodel;

import com.brabefen.luna.doorpositionsensors.repository.DoorPositionSensorFirmwareUpdateRepository;
import com.brabefen.luna.repository.DeviceResourceRepository;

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
public final class DoorPositionSensorFirmwareUpdateCheckViewModel_Factory {
    /**
     * The factory holds providers rather than values so each get resolves its dependencies at call
     * time. Whether view models share an object then depends on how each binding is scoped.
     */
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

    public final Provider<DoorPositionSensorFirmwareUpdateRepository> updateRepositoryProvider;

    public DoorPositionSensorFirmwareUpdateCheckViewModel_Factory(
            Provider<CoroutineDispatcher> dispatcherProvider,
            Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
            Provider<DoorPositionSensorFirmwareUpdateRepository> updateRepositoryProvider) {
        this.dispatcherProvider = dispatcherProvider;
        this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
        this.updateRepositoryProvider = updateRepositoryProvider;
    }

    public static DoorPositionSensorFirmwareUpdateCheckViewModel_Factory create(
            Provider<CoroutineDispatcher> dispatcherProvider,
            Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
            Provider<DoorPositionSensorFirmwareUpdateRepository> updateRepositoryProvider) {
        return new DoorPositionSensorFirmwareUpdateCheckViewModel_Factory(dispatcherProvider, deviceResourceRepositoryProvider, updateRepositoryProvider);
    }

    public static DoorPositionSensorFirmwareUpdateCheckViewModel newInstance(
            CoroutineDispatcher dispatcher,
            DeviceResourceRepository deviceResourceRepository,
            DoorPositionSensorFirmwareUpdateRepository updateRepository,
            String doorPositionSensorId,
            String doorPositionSensorSerialNumber) {
        // The constructor takes the injected objects first and the two strings last, the same
        // order get uses.
        return new DoorPositionSensorFirmwareUpdateCheckViewModel(dispatcher, deviceResourceRepository, updateRepository, doorPositionSensorId, doorPositionSensorSerialNumber);
    }

    public DoorPositionSensorFirmwareUpdateCheckViewModel get(String doorPositionSensorId, String doorPositionSensorSerialNumber) {
        // For example, one get call with an id and a serial number builds one view model from
        // three provider lookups plus those two strings.
        return newInstance(dispatcherProvider.get(), deviceResourceRepositoryProvider.get(), updateRepositoryProvider.get(), doorPositionSensorId, doorPositionSensorSerialNumber);
    }
}
