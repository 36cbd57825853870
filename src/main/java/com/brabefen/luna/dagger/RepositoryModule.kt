/*
 * Supplies the application-wide repositories for Hilt, each built from shared infrastructure such
 * as the API client wrapper, Room-style database DAOs, the coroutine IO dispatcher and the SDK
 * house repository. Dagger resolves each provider's parameters from other providers in this module
 * or elsewhere in the graph, so building one repository can first trigger the providers it depends
 * on. LockRepository, for example, pulls in BridgeRepository, which pulls in
 * BridgeCapabilitiesRepository. Providers marked @Singleton run at most once per
 * SingletonComponent and are cached from then on. Unscoped providers run again for every injection
 * site.
 */
package com.brabefen.luna.dagger

import android.app.Application

import com.brabefen.db.PrimaryDatabase
import com.brabefen.luna.database.WindowActuatorDatabase
import com.brabefen.luna.database.device_properties.DevicePropertiesDatabase
import com.brabefen.luna.database.devices.DeviceDatabase
import com.brabefen.luna.db.repo.PrimaryHouseRepository
import com.brabefen.luna.network.dataStream.RxDataStreamMediator
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.repository.CredentialRepository
import com.brabefen.luna.repository.DeviceAccessRepository
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.repository.IdentifierValidationRepository
import com.brabefen.luna.repository.KeypadCapabilitiesRepository
import com.brabefen.luna.repository.KeypadOTACheckRepository
import com.brabefen.luna.repository.LockPolicyRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.repository.UserRepository
import com.brabefen.luna.repository.bridge.BridgeRepository
import com.brabefen.luna.repository.capabilities.BridgeCapabilitiesRepository
import com.brabefen.luna.repository.capabilities.DoorbellCapabilitiesRepository
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository
import com.brabefen.luna.repository.capabilities.SetupResourcesRepository
import com.brabefen.luna.repository.credentials.UserCredentialsRepository
import com.brabefen.luna.repository.upgrade.UpgradeInfoRepository
import com.brabefen.luna.settings.bridgeV2.repo.BridgeSettingRepository
import com.brabefen.luna.ui.main.house.activityFeed.ActivityFeedRepository
import com.brabefen.luna.ui.main.house.activitylog.doorbelleventdetail.DoorbellEventDetailLocalDataSource
import com.brabefen.luna.ui.main.house.activitylog.doorbelleventdetail.DoorbellEventDetailRemoteDataSource
import com.brabefen.luna.ui.main.house.activitylog.doorbelleventdetail.DoorbellEventDetailRepository
import com.brabefen.luna.ui.settings.accessManagement.AccessControlRepository
import com.brabefen.luna.ui.settings.accessManagement.guestlist.viewmodel.GuestListRepository
import com.brabefen.luna.ui.settings.calibration.LockCalibrationRepository
import com.brabefen.luna.ui.settings.dualLock.repository.DualLockRepository
import com.brabefen.luna.ui.settings.scheduledLockUnLock.data.ScheduledActionRepository
import com.brabefen.luna.ui.settings.scheduledLockUnLock.data.ScheduledActionRepositoryImpl
import com.brabefen.luna.ui.settings.user.userSettings.UserSettingRepository
import com.brabefen.luna.ui.setup.PartnersRepository
import com.brabefen.luna.ui.setup.issNewDeviceSetup.ISSNewDeviceSetupRepository
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.repository.RemoteFactoryResetRepository
import com.brabefen.luna.windowactuators.group.repository.NewWindowGroupRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorActuatorRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorGroupRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubCapabilitiesRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorRemoteRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSettingsRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSetupHubRepository
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository
import com.quabevan.BrabeFen
import com.quabevan.data.HouseRepo
import com.google.common.base.Preconditions
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.Dispatchers

@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {

    @JvmStatic
    @Singleton
    fun providesCurrentUserCredentialsRepository(
        apiClientWrapper: BrabeFenAPIClientWrapper,
    ) = UserCredentialsRepository(apiClientWrapper)

    /**
     * Uses the DeviceDatabase's lock DAO plus the singleton BridgeRepository and
     * LockCapabilitiesRepository, so every injector of LockRepository shares those same instances.
     * Dispatchers.IO is passed in as the repository's dispatcher.
     */
    @JvmStatic
    @Provides
    @Singleton
    fun provideLockRepository(
        brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper,
        deviceDatabase: DeviceDatabase,
        bridgeRepository: BridgeRepository,
        lockCapabilitiesRepository: LockCapabilitiesRepository,
    ): LockRepository = LockRepository(
        brabeFenAPIClientWrapper,
        Dispatchers.IO,
        deviceDatabase.lockDao(),
        bridgeRepository,
        lockCapabilitiesRepository
    )

    @JvmStatic
    @Provides
    @Singleton
    fun providesRemoteFactoryResetRepository(
        apiClientWrapper: BrabeFenAPIClientWrapper,
    ): RemoteFactoryResetRepository =
        RemoteFactoryResetRepository(apiClientWrapper)

    /**
     * BridgeCapabilitiesRepository is unscoped, but this provider runs only once, so the cached
     * BridgeRepository keeps the single capabilities instance it received when it was built.
     */
    @JvmStatic
    @Provides
    @Singleton
    fun provideBridgeRepository(
        brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper,
        bridgeCapabilitiesRepository: BridgeCapabilitiesRepository
    ): BridgeRepository =
        BridgeRepository(brabeFenAPIClientWrapper, Dispatchers.IO, bridgeCapabilitiesRepository)

    /**
     * Receives the same cached BridgeRepository that LockRepository gets.
     */
    @JvmStatic
    @Provides
    @Singleton
    fun providesBridgeSettingRepository(
        bridgeRepository: BridgeRepository,
        apiClientWrapper: BrabeFenAPIClientWrapper,
    ) = BridgeSettingRepository(bridgeRepository, apiClientWrapper)

    /**
     * A single instance is shared by LockRepository, ISSNewDeviceSetupRepository and
     * CredentialRepository through their providers below.
     */
    @JvmStatic
    @Provides
    @Singleton
    fun provideLockCapabilitiesRepository(
        brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper,
    ): LockCapabilitiesRepository =
        LockCapabilitiesRepository(brabeFenAPIClientWrapper)

    @JvmStatic
    @Provides
    @Singleton
    fun providesDeviceResourcesRepository() =
        DeviceResourceRepository()

    /**
     * Its hub, hub-capabilities, remote and actuator repositories all come from the singleton
     * providers below, so they are the same objects other consumers inject. Named arguments are
     * used from the third parameter on, which lets the skipped parameter keep its default.
     */
    @JvmStatic
    @Provides
    @Singleton
    fun providesWindowActuatorSystemRepository(
        windowActuatorDatabase: WindowActuatorDatabase,
        apiClientWrapper: BrabeFenAPIClientWrapper,
        houseRepository: HouseRepository,
        hubRepository: WindowActuatorHubRepository,
        hubCapabilitiesRepository: WindowActuatorHubCapabilitiesRepository,
        remoteRepository: WindowActuatorRemoteRepository,
        actuatorRepository: WindowActuatorActuatorRepository,
        dataStream: RxDataStreamMediator
    ): WindowActuatorSystemRepository {
        // The third constructor parameter keeps its default value.
        return WindowActuatorSystemRepository(
            windowActuatorDatabase.windowActuatorSystemDao(),
            apiClientWrapper,
            mHouseRepository = houseRepository,
            hubRepository = hubRepository,
            remoteRepository = remoteRepository,
            actuatorRepository = actuatorRepository,
            hubCapabilitiesRepository = hubCapabilitiesRepository,
            dataStream = dataStream
        )
    }

    /**
     * The hub, remote and actuator repositories each take their own DAO from the shared
     * WindowActuatorDatabase, together with the API client.
     */
    @JvmStatic
    @Provides
    @Singleton
    fun providesWindowActuatorHubRepository(
        windowActuatorDatabase: WindowActuatorDatabase,
        apiClientWrapper: BrabeFenAPIClientWrapper,
    ) = WindowActuatorHubRepository(
        windowActuatorDatabase.windowActuatorHubDao(),
        apiClientWrapper
    )

    /**
     * Unlike the neighbouring hub and remote providers, this one passes Dispatchers.IO as the
     * first constructor argument, ahead of the DAO.
     */
    @JvmStatic
    @Provides
    @Singleton
    fun providesWindowActuatorHubCapabilitiesRepository(
        windowActuatorDatabase: WindowActuatorDatabase,
        apiClientWrapper: BrabeFenAPIClientWrapper
    ) = WindowActuatorHubCapabilitiesRepository(
        Dispatchers.IO,
        windowActuatorDatabase.windowActuatorHubCapabilitiesDao(),
        apiClientWrapper
    )

    @JvmStatic
    @Provides
    @Singleton
    fun providesWindowActuatorRemoteRepository(
        windowActuatorDatabase: WindowActuatorDatabase,
        apiClientWrapper: BrabeFenAPIClientWrapper
    ) = WindowActuatorRemoteRepository(
        windowActuatorDatabase.windowActuatorRemoteDao(),
        apiClientWrapper
    )

    @JvmStatic
    @Provides
    @Singleton
    fun providesWindowActuatorActuatorRepository(
        windowActuatorDatabase: WindowActuatorDatabase,
        apiClientWrapper: BrabeFenAPIClientWrapper,
    ) = WindowActuatorActuatorRepository(
        windowActuatorDatabase.windowActuatorActuatorDao(),
        apiClientWrapper
    )

    /**
     * Needs no DAO, only the IO dispatcher and the API client.
     */
    @JvmStatic
    @Provides
    @Singleton
    fun providesWindowActuatorSetupHubRepository(
        apiClientWrapper: BrabeFenAPIClientWrapper
    ) = WindowActuatorSetupHubRepository(Dispatchers.IO, apiClientWrapper)

    @JvmStatic
    @Provides
    @Singleton
    fun providesWindowActuatorSettingsRepository(
        apiClientWrapper: BrabeFenAPIClientWrapper
    ) = WindowActuatorSettingsRepository(apiClientWrapper)

    @JvmStatic
    @Provides
    @Singleton
    fun providesDualLockRepository(
        apiClientWrapper: BrabeFenAPIClientWrapper
    ) = DualLockRepository(apiClientWrapper)

    /**
     * Follows the same dispatcher-plus-client pattern as the setup-hub repository.
     */
    @JvmStatic
    @Provides
    @Singleton
    fun providesWindowActuatorGroupRepository(
        apiClientWrapper: BrabeFenAPIClientWrapper
    ) = WindowActuatorGroupRepository(Dispatchers.IO, apiClientWrapper)

    @JvmStatic
    @Provides
    @Singleton
    fun providesNewWindowGroupRepository(
        apiClientWrapper: BrabeFenAPIClientWrapper
    ) = NewWindowGroupRepository(apiClientWrapper)

    @JvmStatic
    @Provides
    fun providesPartnersRepository(
        brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper,
        lockRepository: LockRepository
    ): PartnersRepository {
        // This provider is unscoped, so each injection site gets a new PartnersRepository. All of
        // them still share the singleton LockRepository.
        return PartnersRepository(brabeFenAPIClientWrapper, lockRepository)
    }

    @JvmStatic
    @Provides
    @Singleton
    fun providesKeypadOTACheckRepository(apiClientWrapper: BrabeFenAPIClientWrapper) =
        KeypadOTACheckRepository(apiClientWrapper)

    @JvmStatic
    @Provides
    @Singleton
    fun provideDoorbellRepository(
        brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper,
        houseRepository: HouseRepository
    ): DoorbellRepository {
        // The HouseRepository here is the app-level wrapper from provideHouseRepository, not the
        // SDK HouseRepo.
        return DoorbellRepository(brabeFenAPIClientWrapper, houseRepository)
    }

    @JvmStatic
    @Provides
    @Singleton
    fun provideHouseRepository(): com.brabefen.luna.repository.HouseRepository {
        // The fully qualified name picks the app's HouseRepository wrapper class, which wraps the
        // SDK house repo returned by BrabeFen.getHouseRepo() at the time this singleton is first
        // built.
        return com.brabefen.luna.repository.HouseRepository(BrabeFen.getHouseRepo())
    }

    @JvmStatic
    @Provides
    @Singleton
    fun provideDoorbellEventDetailRepository(
        context: Application,
        localDataSource: DoorbellEventDetailLocalDataSource,
        remoteDataSource: DoorbellEventDetailRemoteDataSource
    ): DoorbellEventDetailRepository {
        // Guava's checkNotNull throws NullPointerException when the Application is null, so the
        // failure happens here before the repository is obtained. The context is not passed on to
        // the repository.
        Preconditions.checkNotNull(context)
        // Goes through the class's getInstance factory instead of a constructor, handing it the
        // injected local and remote data sources.
        return DoorbellEventDetailRepository.getInstance(localDataSource, remoteDataSource)
    }

    @JvmStatic
    @Singleton
    @Provides
    fun providesSetupResourcesResponseRepository(
        apiClientWrapper: BrabeFenAPIClientWrapper,
    ) = SetupResourcesRepository(apiClientWrapper)

    @JvmStatic
    @Provides
    @Singleton
    fun providesISSNewDeviceSetupRepository(
        lockCapabilitiesRepository: LockCapabilitiesRepository
    ): ISSNewDeviceSetupRepository {
        // Depends only on the shared LockCapabilitiesRepository.
        return ISSNewDeviceSetupRepository(lockCapabilitiesRepository)
    }

    @JvmStatic
    @Provides
    @Singleton
    fun providesCredentialRepository(
        lockCapabilitiesRepository: LockCapabilitiesRepository,
        apiClientWrapper: BrabeFenAPIClientWrapper
    ): CredentialRepository {
        // Uses the same LockCapabilitiesRepository instance as LockRepository, together with the
        // API client.
        return CredentialRepository(
            lockCapabilitiesRepository, apiClientWrapper
        )
    }

    /**
     * Not scoped, so BrabeFen.getHouseRepo() is called again on every injection. Singleton
     * consumers such as AccessControlRepository keep the value they got at creation.
     */
    @JvmStatic
    @Provides
    fun providesSdkHouseRepo(): com.quabevan.data.HouseRepo {
        return BrabeFen.getHouseRepo()
    }

    @JvmStatic
    @Provides
    fun providesGuestListRepository(
        sdkHouseRepo: com.quabevan.data.HouseRepo
    ): GuestListRepository {
        // Unscoped, so each injection builds a new GuestListRepository around the HouseRepo
        // fetched for that same injection.
        return GuestListRepository(sdkHouseRepo)
    }

    @JvmStatic
    @Provides
    @Singleton
    fun provideScheduledActionsRepository(
        brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper
    ): ScheduledActionRepository {
        // Binds the ScheduledActionRepository interface to its Impl. Consumers ask for the
        // interface type and all receive this one cached instance.
        return ScheduledActionRepositoryImpl(brabeFenAPIClientWrapper)
    }

    @JvmStatic
    @Provides
    @Singleton
    fun providesAccessControlRepository(
        brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper,
        houseRepo: HouseRepo
    ) : AccessControlRepository {
        // HouseRepo resolves to the SDK type from providesSdkHouseRepo.
        return AccessControlRepository(brabeFenAPIClientWrapper, houseRepo)
    }

    /**
     * Dispatchers.IO comes before the API client in this constructor, the reverse of the order
     * used by LockRepository.
     */
    @JvmStatic
    @Provides
    @Singleton
    fun providesUserRepository(
        apiClientWrapper: BrabeFenAPIClientWrapper
    ) = UserRepository(Dispatchers.IO, apiClientWrapper)

    @JvmStatic
    @Provides
    @Singleton
    fun providesIdentifierValidationRepository(
        apiClientWrapper: BrabeFenAPIClientWrapper
    ) = IdentifierValidationRepository(apiClientWrapper)

    @JvmStatic
    @Provides
    @Singleton
    fun providesLockPolicyRepository(
        brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper
    ): LockPolicyRepository {
        return LockPolicyRepository(brabeFenAPIClientWrapper)
    }

    @JvmStatic
    @Provides
    @Singleton
    fun provideUserSettingRepository(
        apiClientWrapper: BrabeFenAPIClientWrapper
    ) = UserSettingRepository(apiClientWrapper)

    /**
     * Scoped as a singleton, unlike the bridge and doorbell capabilities providers below, even
     * though all three read DAOs from the same DevicePropertiesDatabase.
     */
    @JvmStatic
    @Provides
    @Singleton
    fun providesKeypadCapabilitiesRepository(
        devicePropertiesDataBase: DevicePropertiesDatabase,
        apiClientWrapper: BrabeFenAPIClientWrapper,
    ) = KeypadCapabilitiesRepository(
        devicePropertiesDataBase.keypadCapabilitiesDao(),
        apiClientWrapper
    )

    /**
     * Unscoped, so each injection creates a new repository object over the bridge capabilities
     * DAO.
     */
    @JvmStatic
    @Provides
    fun providesBridgeCapabilitiesRepository(
        devicePropertiesDatabase: DevicePropertiesDatabase,
        apiClientWrapper: BrabeFenAPIClientWrapper,
    ) = BridgeCapabilitiesRepository(
        devicePropertiesDatabase.bridgeCapabilitiesDao(),
        apiClientWrapper
    )

    /**
     * Also unscoped. Each injection gets a fresh wrapper around the doorbell capabilities DAO.
     */
    @JvmStatic
    @Provides
    fun providesDoorbellCapabilitiesRepository(
        devicePropertiesDatabase: DevicePropertiesDatabase,
        apiClientWrapper: BrabeFenAPIClientWrapper,
    ) = DoorbellCapabilitiesRepository(
        devicePropertiesDatabase.doorbellCapabilitiesDao(),
        apiClientWrapper
    )

    @JvmStatic
    @Provides
    @Singleton
    fun providesUpgradeInfoRepository(
        apiClientWrapper: BrabeFenAPIClientWrapper
    ) = UpgradeInfoRepository(apiClientWrapper)

    @JvmStatic
    @Provides
    @Singleton
    fun providesActivityFeedRepository() = ActivityFeedRepository()

    @JvmStatic
    @Provides
    @Singleton
    fun providesDirectModelNotifier(): DirectModelNotifier {
        // Wraps DBFlow's DirectModelNotifier.get() so classes can receive the notifier by
        // injection. The @Singleton scope means this provider's result is cached after its first
        // call.
        return DirectModelNotifier.get()
    }

    @JvmStatic
    @Provides
    @Singleton
    fun providesLockCalibrationRepository(): LockCalibrationRepository = LockCalibrationRepository()

    fun providesDeviceAccessRepository(
        apiClientWrapper: BrabeFenAPIClientWrapper,
    ): DeviceAccessRepository {
        return DeviceAccessRepository(apiClientWrapper)
    }

    /**
     * Dagger tells providers apart by return type, not by method name. That lets this
     * PrimaryHouseRepository binding coexist with provideHouseRepository. It is unscoped, so each
     * injection builds a new repository over the PrimaryDatabase house DAO.
     */
    @JvmStatic
    @Provides
    fun providesHouseRepository(
        primaryDatabase: PrimaryDatabase,
        apiClientWrapper: BrabeFenAPIClientWrapper
    ): PrimaryHouseRepository {
        return PrimaryHouseRepository(primaryDatabase.houseDao(), apiClientWrapper)
    }
}
