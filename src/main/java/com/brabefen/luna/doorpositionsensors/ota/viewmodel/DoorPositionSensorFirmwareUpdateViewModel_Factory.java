/*
 * Builds DoorPositionSensorFirmwareUpdateViewModel instances from four injected dependencies plus
 * three strings passed on each call. The dependencies are a coroutine dispatcher and the device
 * resource, lock and firmware update repositories. get resolves each provider on every call and
 * hands all seven values to newInstance, which calls the constructor with the injected objects
 * first and the strings last. @QualifierMetadata records that the dispatcher comes from the
 * binding marked com.brabefen.luna.dagger.IODispatcher.
 */
package com.brabefen.luna.doorpositionsensors.ota.viewmodel;

import com.brabefen.luna.doorpositionsensors.repository.DoorPositionSensorFirmwareUpdateRepository;
import com.brabefen.luna.repository.DeviceResourceRepository;
import com.brabefen.luna.repository.LockRepository;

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
public final class DoorPositionSensorFirmwareUpdateViewModel_Factory {
    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public final Provider<DeviceResourceRepository> deviceResourceRepositoryProvider;

    /**
     * Unlike the check view model's factory, this one also supplies the lock repository.
     */
    public final Provider<LockRepository> lockRepositoryProvider;

    public final Provider<DoorPositionSensorFirmwareUpdateRepository> updateRepositoryProvider;

    public DoorPositionSensorFirmwareUpdateViewModel_Factory(
            Provider<CoroutineDispatcher> dispatcherProvider,
            Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
            Provider<LockRepository> lockRepositoryProvider,
            Provider<DoorPositionSensorFirmwareUpdateRepository> updateRepositoryProvider) {
        this.dispatcherProvider = dispatcherProvider;
        this.deviceResourceRepositoryProvider = deviceResourceRepositoryProvider;
        this.lockRepositoryProvider = lockRepositoryProvider;
        this.updateRepositoryProvider = updateRepositoryProvider;
    }

    /**
     * This static entry takes the four providers in constructor order and stores them without
     * resolving any of them.
     */
    public static DoorPositionSensorFirmwareUpdateViewModel_Factory create(
            Provider<CoroutineDispatcher> dispatcherProvider,
            Provider<DeviceResourceRepository> deviceResourceRepositoryProvider,
            Provider<LockRepository> lockRepositoryProvider,
            Provider<DoorPositionSensorFirmwareUpdateRepository> updateRepositoryProvider) {
        return new DoorPositionSensorFirmwareUpdateViewModel_Factory(dispatcherProvider, deviceResourceRepositoryProvider, lockRepositoryProvider, updateRepositoryProvider);
    }

    public static DoorPositionSensorFirmwareUpdateViewModel newInstance(
            CoroutineDispatcher dispatcher,
            DeviceResourceRepository deviceResourceRepository,
            LockRepository lockRepository,
            DoorPositionSensorFirmwareUpdateRepository updateRepository,
            String doorPositionSensorId,
            String doorPositionSensorSerialNumber,
            String lockId) {
        // The three trailing parameters are all Strings, so mixing up sensor id, serial number and
        // lock id would still compile.
        return new DoorPositionSensorFirmwareUpdateViewModel(dispatcher, deviceResourceRepository, lockRepository, updateRepository, doorPositionSensorId, doorPositionSensorSerialNumber, lockId);
    }

    public DoorPositionSensorFirmwareUpdateViewModel get(String doorPositionSensorId,
                                                         String doorPositionSensorSerialNumber, String lockId) {
        // For example, get(id, serial, lockId) performs four provider lookups and then passes
        // seven arguments to newInstance.
        return newInstance(dispatcherProvider.get(), deviceResourceRepositoryProvider.get(), lockRepositoryProvider.get(), updateRepositoryProvider.get(), doorPositionSensorId, doorPositionSensorSerialNumber, lockId);
    }
}
