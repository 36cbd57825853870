/*
 * Produces CheckAndInstallFirmwareUpdates objects. Two dependency providers are held from
 * construction. Each get call asks both providers for a value and passes them, with the lock id
 * given to that call, to newInstance.
 */
package com.brabefen.luna.ble2;

import com.brabefen.luna.datastore.OTAUpgradeDataStoreManager;
import com.brabefen.luna.repository.LockRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CheckAndInstallFirmwareUpdates_Factory {
    /**
     * Asked on every get call rather than once, so each call receives whatever the provider
     * returns at that moment.
     */
    public final Provider<LockRepository> lockRepositoryProvider;
    public final Provider<OTAUpgradeDataStoreManager> otaUpgradeDataStoreManagerProvider;

    public CheckAndInstallFirmwareUpdates_Factory(Provider<LockRepository> lockRepositoryProvider,
                                                  Provider<OTAUpgradeDataStoreManager> otaUpgradeDataStoreManagerProvider) {
        this.lockRepositoryProvider = lockRepositoryProvider;
        this.otaUpgradeDataStoreManagerProvider = otaUpgradeDataStoreManagerProvider;
    }

    /**
     * The lock id is not stored in the factory, so one factory can serve any number of locks.
     */
    public CheckAndInstallFirmwareUpdates get(String lockId) {
        return newInstance(lockRepositoryProvider.get(), otaUpgradeDataStoreManagerProvider.get(), lockId);
    }

    public static CheckAndInstallFirmwareUpdates_Factory create(
            Provider<LockRepository> lockRepositoryProvider,
            Provider<OTAUpgradeDataStoreManager> otaUpgradeDataStoreManagerProvider) {
        return new CheckAndInstallFirmwareUpdates_Factory(lockRepositoryProvider, otaUpgradeDataStoreManagerProvider);
    }

    /**
     * Builds an instance straight from dependencies already in hand, without going through the
     * providers.
     */
    public static CheckAndInstallFirmwareUpdates newInstance(
            LockRepository lockRepository,
            OTAUpgradeDataStoreManager otaUpgradeDataStoreManager,
            String lockID) {
        return new CheckAndInstallFirmwareUpdates(lockRepository, otaUpgradeDataStoreManager, lockID);
    }
}
