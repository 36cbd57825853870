/*
 * Exposes app-wide bindings to code that Hilt cannot inject through constructors or Android entry
 * points, such as model objects. Callers fetch this interface from the application's singleton
 * component. They then either pull a repository, helper or factory from it, or pass an existing
 * object to one of the inject overloads so its injected members are filled. Because the interface
 * lives in the singleton component, every accessor resolves against app-level bindings only.
 */
package com.brabefen.luna.dagger

import com.brabefen.luna.alarms.AlarmStatusTracker
import com.brabefen.luna.alarms.data.AlarmRepositoryImpl
import com.brabefen.luna.autounlock.AutoUnlockJobServiceDelegate
import com.brabefen.luna.ble2.CheckAndInstallFirmwareUpdates
import com.brabefen.luna.ble2.OnlineHandshakeCallbacks
import com.brabefen.luna.ble2.SyncOfflineKeyUseCase
import com.brabefen.luna.crashlytics.CrashlyticsHelper
import com.brabefen.luna.database.DatabaseSyncUtility
import com.brabefen.luna.installation.InstallationHelper
import com.brabefen.luna.model.House
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.intermediary.UserData
import com.brabefen.luna.network.dataStream.RxDataStreamMediator
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.performance.PerformanceHelper
import com.brabefen.luna.promt.promo.Promo
import com.brabefen.luna.repository.CredentialRepository
import com.brabefen.luna.repository.DeviceAccessRepository
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.repository.KeypadCapabilitiesRepository
import com.brabefen.luna.repository.KeypadRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.repository.bridge.BridgeRepository
import com.brabefen.luna.repository.capabilities.BridgeCapabilitiesRepository
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository
import com.brabefen.luna.system.credential.ChooseTransportModeForLockUseCase
import com.brabefen.luna.system.credential.ExecutorManager
import com.brabefen.luna.system.credential.core.FaceCoreExecutor
import com.brabefen.luna.system.credential.core.FingerprintCoreExecutor
import com.brabefen.luna.system.credential.core.PalmCoreExecutor
import com.brabefen.luna.system.credential.core.RFIDCoreExecutor
import com.brabefen.luna.system.credential.core.ScheduleCoreExecutor
import com.brabefen.luna.system.credential.entrycode.EntryCodeSequenceDriverV2
import com.brabefen.luna.system.notifications.handler.GcmMessageHandlerV2
import com.brabefen.luna.system.remote.bridge.LunaBridgeController
import com.brabefen.luna.system.remote.hub.HubOperationConnection
import com.brabefen.luna.system.remote.remoteDevice.RemoteDeviceOperationConnection
import com.brabefen.luna.system.videostream.DoorbellStreamServices
import com.brabefen.luna.system.videostream.VideoStreamCallRecord
import com.brabefen.luna.ui.main.house.lock.SeamlessController
import com.brabefen.luna.ui.settings.accessManagement.AccessControlRepository
import com.brabefen.luna.ui.settings.accessManagement.guestlist.viewmodel.GuestListRepository
import com.brabefen.luna.ui.settings.dualLock.repository.DualLockRepository
import com.brabefen.luna.ui.setup.SetupStep
import com.brabefen.luna.ui.setup.common.DeviceOnlineHelper
import com.brabefen.luna.ui.videostreaming.VideoStreamingHelper
import com.brabefen.luna.utils.BrabeFenDateFormat
import com.brabefen.luna.utils.RxLocationManager
import com.brabefen.luna.wifi.setup.ConnectedDeviceSetupFactory
import com.brabefen.luna.windowactuators.repository.WindowActuatorSettingsRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Installed in SingletonComponent, so nothing reached here may need bindings from narrower
 * components. For example, BrandedUrlCreator, PromoHelper and ReviewHelper from ForegroundModule
 * live in ActivityRetainedComponent and could not be added as accessors.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ApplicationEntryPoint {

    fun brabeFenAPIClientWrapper(): BrabeFenAPIClientWrapper
    fun dualLockRepository(): DualLockRepository
    /**
     * Accessors ending in Factory return the factory type itself rather than a built object. The
     * caller then constructs each instance on demand, passing whatever the factory asks for.
     */
    fun deviceOnlineHelperFactory(): DeviceOnlineHelper.Factory
    fun credentialRepository(): CredentialRepository
    fun hubOperationConnectionFactory(): HubOperationConnection.Factory
    fun videoStreamingHelper(): VideoStreamingHelper
    fun guestListRepository(): GuestListRepository
    fun deviceResourceRepository(): DeviceResourceRepository
    fun autoUnlockJobServiceDelegate(): AutoUnlockJobServiceDelegate
    fun entryCodeSequenceDriverV2Factory(): EntryCodeSequenceDriverV2.Factory
    fun promoFactory(): Promo.Factory
    fun bridgeCapabilitiesRepository(): BridgeCapabilitiesRepository
    fun doorbellRepository(): DoorbellRepository
    fun houseRepository(): HouseRepository
    fun videoStreamCallRecordFactory(): VideoStreamCallRecord.Factory
    fun performanceHelper(): PerformanceHelper
    fun rxLocationManager(): RxLocationManager
    fun connectedDeviceSetupFactory(): ConnectedDeviceSetupFactory
    fun checkAndInstallFirmwareUpdatesFactory(): CheckAndInstallFirmwareUpdates.Factory
    fun onlineHandshakeCallbacks(): OnlineHandshakeCallbacks
    fun doorbellStreamServices(): DoorbellStreamServices
    fun installationHelper(): InstallationHelper
    fun lockRepository(): LockRepository
    fun databaseSyncUtilityFactory(): DatabaseSyncUtility.Factory
    fun gcmMessageHandlerV2(): GcmMessageHandlerV2
    fun seamlessControllerFactory(): SeamlessController.Factory
    fun lockCapabilitiesRepository(): LockCapabilitiesRepository
    fun alarmStatusTracker(): AlarmStatusTracker
    /**
     * Bound through CrashlyticsModule to FirebaseCrashlyticsHelper, which has no scope annotation,
     * so each call may return a new helper object. Every one of those helpers wraps the same
     * singleton FirebaseCrashlytics.
     */
    fun crashlyticsHelper(): CrashlyticsHelper
    fun faceCoreExecutorFactory(): FaceCoreExecutor.Factory
    fun rfidCoreExecutorFactory(): RFIDCoreExecutor.Factory
    fun fingerprintCoreExecutorFactory(): FingerprintCoreExecutor.Factory
    fun palmCoreExecutorFactory(): PalmCoreExecutor.Factory
    fun scheduleCoreExecutorFactory(): ScheduleCoreExecutor.Factory
    fun executorManagerFactory(): ExecutorManager.Factory
    fun chooseTransportModeForLockUseCase(): ChooseTransportModeForLockUseCase
    fun accessControlRepository(): AccessControlRepository
    /**
     * Asks for the concrete class, so only a binding keyed on AlarmRepositoryImpl itself satisfies
     * it, not one keyed on any interface it implements.
     */
    fun alarmRepository(): AlarmRepositoryImpl
    fun syncOfflineKeyUseCase(): SyncOfflineKeyUseCase
    fun keypadRepository(): KeypadRepository
    fun provideSetupStep(): SetupStep
    fun keypadCapabilitiesRepository(): KeypadCapabilitiesRepository
    fun bridgeRepository(): BridgeRepository
    fun deviceAccessRepository(): DeviceAccessRepository
    /**
     * Despite the provide prefix, this method and provideSetupStep only look up existing bindings;
     * they declare none.
     */
    fun provideDateFormat(): BrabeFenDateFormat
    fun remoteDeviceOperationConnectionFactory(): RemoteDeviceOperationConnection.Factory
    fun lunaBridgeController(): LunaBridgeController
    fun windowActuatorSettingsRepository(): WindowActuatorSettingsRepository
    fun windowActuatorSystemRepository(): WindowActuatorSystemRepository
    fun rxDataStreamMediator(): RxDataStreamMediator
    fun inject(target: House)
    fun inject(target: Lock)
    /**
     * UserData and User have separate overloads, and the overload is chosen by the argument's
     * static type. Injecting one does not fill the other's members.
     */
    fun inject(target: UserData)
    fun inject(target: User)

}
