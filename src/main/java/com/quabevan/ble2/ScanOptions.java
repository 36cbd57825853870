/*
 * Describes which Bluetooth service and characteristic UUIDs a scan should target. The constructor
 * fills two per-instance tables, LOCKS and KEYPADS, before any subclass constructor body runs.
 * Each concrete subclass picks one table through toServiceUuids, and toUuids flattens the chosen
 * table into its distinct service UUIDs. AllLocks and AllKeypads go through AllDevices, which
 * requires a non-null ScanFinishedCallback. The three Connect variants instead carry a lock ID,
 * keypad serial number or Bluetooth address in a public final field and show it in toString.
 */
package com.quabevan.ble2;

import androidx.annotation.NonNull;

import com.quabevan.ble.ScanFinishedCallback;
import com.brabefen.proto.JovianOtaProtocol;
import com.bradalia.ble2.proto.AugustLockCommConstants;
import com.bradalia.ble2.proto.keypad.KeypadConstants;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * A specification for how to scan for Bluetooth devices
 *
 */
public
abstract
class ScanOptions {

    /**
     * The ServiceUUIDs for locks
     */
    public final ServiceUUID[] LOCKS;

    /**
     * The ServiceUUIDs for keypads
     */
    public final ServiceUUID[] KEYPADS;

    /**
     * Returns the distinct service UUIDs of all ServiceUUIDs returned by {@link #toServiceUuids()}
     */
    public UUID[] toUuids() {
        // A HashSet drops repeats, which matter because every pair in a lock entry names the same
        // service; as a result, the order of the returned array is not fixed.
        Set<UUID> set = new HashSet<>();
        ServiceUUID[] serviceUUIDs = toServiceUuids();
        // Each lock entry contributes six pairs but only one service, so LOCKS yields at most four
        // UUIDs, while the single KEYPADS entry spans two services and yields at most two.
        for (ServiceUUID serviceUUID : serviceUUIDs) {
            ServiceUUID.ServicePair[] servicePairs = serviceUUID.getServicePairs();
            for (ServiceUUID.ServicePair servicePair : servicePairs) {
                // Only the service of each pair is kept; this method ignores the characteristic
                // and the ServiceType.
                set.add(servicePair.getService());
            }
        }
        // Sizing the target array to set.size() lets toArray fill it directly, and an empty table
        // gives an empty array.
        return set.toArray(new UUID[set.size()]);
    }

    /**
     * Returns the list of ServiceUUIDs that this type of device can advertise
     */
    public
    abstract
    ServiceUUID[] toServiceUuids();

    /**
     * Scans for any lock by overriding the KEYPADS default it would otherwise inherit from
     * AllDevices.
     */
    public static
    class AllLocks
    extends AllDevices {
        @Override
        public
        ServiceUUID[] toServiceUuids() {
            return LOCKS;
        }

        @NonNull
        @Override
        public
        String toString() {
            return "AllLocks";
        }

        public
        AllLocks(ScanFinishedCallback scanFinishedCallback) {
            // The null check on the callback lives in AllDevices, so passing null throws
            // IllegalArgumentException from this call.
            super(scanFinishedCallback);
        }
    }

    /**
     * Has no toServiceUuids of its own, so it returns KEYPADS through AllDevices.
     */
    public static
    class AllKeypads
    extends AllDevices {
        @NonNull
        @Override
        public
        String toString() {
            return "AllKeypads";
        }

        public
        AllKeypads(ScanFinishedCallback scanFinishedCallback) {
            super(scanFinishedCallback);
        }
    }

    /**
     * Targets one lock by ID while still scanning for the full LOCKS table; within this class, the
     * ID is read only by toString.
     */
    public static
    class ConnectToLockId
    extends ScanOptions {
        @Override
        public
        ServiceUUID[] toServiceUuids() {
            return LOCKS;
        }

        @NonNull
        @Override
        public
        String toString() {
            // A null lockId is printed as the text null by String.format rather than throwing,
            // giving ConnectToLockId-null.
            return String.format("ConnectToLockId-%s", lockId);
        }

        /**
         * Unlike the callback in AllDevices, lockId is not checked for null.
         */
        public final String lockId;

        public
        ConnectToLockId(String lockId) {
            this.lockId = lockId;
        }
    }

    /**
     * Targets one keypad by serial number and scans for the KEYPADS table.
     */
    public static
    class ConnectToKeypadSerial
    extends ScanOptions {
        @Override
        public
        ServiceUUID[] toServiceUuids() {
            return KEYPADS;
        }

        @NonNull
        @Override
        public
        String toString() {
            return String.format("ConnectToKeypadSerial-%s", serialNumber);
        }

        /**
         * Like lockId, serialNumber is stored without a null check.
         */
        public final String serialNumber;

        public
        ConnectToKeypadSerial(String serialNumber) {
            this.serialNumber = serialNumber;
        }
    }

    /**
     * Targets a device by address and returns LOCKS, the same table as ConnectToLockId.
     */
    public static
    class ConnectToBluetoothAddress
    extends ScanOptions {
        @Override
        public
        ServiceUUID[] toServiceUuids() {
            return LOCKS;
        }

        @NonNull
        @Override
        public
        String toString() {
            return String.format("ConnectToBluetoothAddress-%s", bluetoothAddress);
        }

        public final String bluetoothAddress;

        public
        ConnectToBluetoothAddress(String bluetoothAddress) {
            this.bluetoothAddress = bluetoothAddress;
        }
    }

    /**
     * Shared base for the options that scan every device of a kind; it supplies KEYPADS as the
     * default table and holds the finish callback.
     */
    public static abstract
    class AllDevices
    extends ScanOptions {
        @Override
        public
        ServiceUUID[] toServiceUuids() {
            // This is the default for every AllDevices subclass that does not override it; of the
            // two shown, only AllKeypads relies on it.
            return KEYPADS;
        }

        /**
         * The field is public and not final, so it can be reassigned after construction, and only
         * the constructor checks it for null.
         */
        public ScanFinishedCallback scanFinishedCallback;

        public
        AllDevices(ScanFinishedCallback scanFinishedCallback) {
            // Rejecting null here means every AllDevices built through this constructor starts out
            // with a callback.
            if (scanFinishedCallback == null) {
                throw new IllegalArgumentException("scanFinishedCallback is null");
            }
            this.scanFinishedCallback = scanFinishedCallback;
        }
    }



    /**
     * Both tables are built anew for each instance, so no two ScanOptions objects share these
     * arrays. Because Java runs this constructor before any subclass constructor body, LOCKS and
     * KEYPADS are already set by the time a subclass constructor finishes.
     */
    public
    ScanOptions() {
        {
            // Four entries run from V4_SPRING_2023 down to V1_SUMMER_2014. Each pairs one lock
            // service with its write, read, secure write and secure read characteristics, plus the
            // OTA command and data characteristics taken from JovianOtaProtocol, all six under
            // that same service.
            LOCKS =
                new ServiceUUID[]{
                    new ServiceUUID(
                        new ServiceUUID.ServicePair(AugustLockCommConstants.ServiceUuids.V4_SPRING_2023.service, AugustLockCommConstants.ServiceUuids.V4_SPRING_2023.writeCharacteristic, ServiceUUID.ServiceType.WRITE),
                        new ServiceUUID.ServicePair(AugustLockCommConstants.ServiceUuids.V4_SPRING_2023.service, AugustLockCommConstants.ServiceUuids.V4_SPRING_2023.readCharacteristic, ServiceUUID.ServiceType.READ),
                        new ServiceUUID.ServicePair(AugustLockCommConstants.ServiceUuids.V4_SPRING_2023.service, AugustLockCommConstants.ServiceUuids.V4_SPRING_2023.securityWriteCharacteristic, ServiceUUID.ServiceType.SECURE_WRITE),
                        new ServiceUUID.ServicePair(AugustLockCommConstants.ServiceUuids.V4_SPRING_2023.service, AugustLockCommConstants.ServiceUuids.V4_SPRING_2023.securityReadCharacteristic, ServiceUUID.ServiceType.SECURE_READ),
                        new ServiceUUID.ServicePair(AugustLockCommConstants.ServiceUuids.V4_SPRING_2023.service, JovianOtaProtocol.Uuids.otaCommandCharacteristic, ServiceUUID.ServiceType.OTA_COMM),
                        new ServiceUUID.ServicePair(AugustLockCommConstants.ServiceUuids.V4_SPRING_2023.service, JovianOtaProtocol.Uuids.otaDataCharacteristic, ServiceUUID.ServiceType.OTA_DATA)
                    ),
                    new ServiceUUID(
                        new ServiceUUID.ServicePair(AugustLockCommConstants.ServiceUuids.V3_SUMMER_2017.service, AugustLockCommConstants.ServiceUuids.V3_SUMMER_2017.writeCharacteristic, ServiceUUID.ServiceType.WRITE),
                        new ServiceUUID.ServicePair(AugustLockCommConstants.ServiceUuids.V3_SUMMER_2017.service, AugustLockCommConstants.ServiceUuids.V3_SUMMER_2017.readCharacteristic, ServiceUUID.ServiceType.READ),
                        new ServiceUUID.ServicePair(AugustLockCommConstants.ServiceUuids.V3_SUMMER_2017.service, AugustLockCommConstants.ServiceUuids.V3_SUMMER_2017.securityWriteCharacteristic, ServiceUUID.ServiceType.SECURE_WRITE),
                        new ServiceUUID.ServicePair(AugustLockCommConstants.ServiceUuids.V3_SUMMER_2017.service, AugustLockCommConstants.ServiceUuids.V3_SUMMER_2017.securityReadCharacteristic, ServiceUUID.ServiceType.SECURE_READ),
                        new ServiceUUID.ServicePair(AugustLockCommConstants.ServiceUuids.V3_SUMMER_2017.service, JovianOtaProtocol.Uuids.otaCommandCharacteristic, ServiceUUID.ServiceType.OTA_COMM),
                        new ServiceUUID.ServicePair(AugustLockCommConstants.ServiceUuids.V3_SUMMER_2017.service, JovianOtaProtocol.Uuids.otaDataCharacteristic, ServiceUUID.ServiceType.OTA_DATA)
                    ),
                    new ServiceUUID(
                        new ServiceUUID.ServicePair(AugustLockCommConstants.ServiceUuids.V2_FALL_2014.service, AugustLockCommConstants.ServiceUuids.V2_FALL_2014.writeCharacteristic, ServiceUUID.ServiceType.WRITE),
                        new ServiceUUID.ServicePair(AugustLockCommConstants.ServiceUuids.V2_FALL_2014.service, AugustLockCommConstants.ServiceUuids.V2_FALL_2014.readCharacteristic, ServiceUUID.ServiceType.READ),
                        new ServiceUUID.ServicePair(AugustLockCommConstants.ServiceUuids.V2_FALL_2014.service, AugustLockCommConstants.ServiceUuids.V2_FALL_2014.securityWriteCharacteristic, ServiceUUID.ServiceType.SECURE_WRITE),
                        new ServiceUUID.ServicePair(AugustLockCommConstants.ServiceUuids.V2_FALL_2014.service, AugustLockCommConstants.ServiceUuids.V2_FALL_2014.securityReadCharacteristic, ServiceUUID.ServiceType.SECURE_READ),
                        new ServiceUUID.ServicePair(AugustLockCommConstants.ServiceUuids.V2_FALL_2014.service, JovianOtaProtocol.Uuids.otaCommandCharacteristic, ServiceUUID.ServiceType.OTA_COMM),
                        new ServiceUUID.ServicePair(AugustLockCommConstants.ServiceUuids.V2_FALL_2014.service, JovianOtaProtocol.Uuids.otaDataCharacteristic, ServiceUUID.ServiceType.OTA_DATA)
                    ),
                    new ServiceUUID(
                        new ServiceUUID.ServicePair(AugustLockCommConstants.ServiceUuids.V1_SUMMER_2014.service, AugustLockCommConstants.ServiceUuids.V1_SUMMER_2014.writeCharacteristic, ServiceUUID.ServiceType.WRITE),
                        new ServiceUUID.ServicePair(AugustLockCommConstants.ServiceUuids.V1_SUMMER_2014.service, AugustLockCommConstants.ServiceUuids.V1_SUMMER_2014.readCharacteristic, ServiceUUID.ServiceType.READ),
                        new ServiceUUID.ServicePair(AugustLockCommConstants.ServiceUuids.V1_SUMMER_2014.service, AugustLockCommConstants.ServiceUuids.V1_SUMMER_2014.securityWriteCharacteristic, ServiceUUID.ServiceType.SECURE_WRITE),
                        new ServiceUUID.ServicePair(AugustLockCommConstants.ServiceUuids.V1_SUMMER_2014.service, AugustLockCommConstants.ServiceUuids.V1_SUMMER_2014.securityReadCharacteristic, ServiceUUID.ServiceType.SECURE_READ),
                        new ServiceUUID.ServicePair(AugustLockCommConstants.ServiceUuids.V1_SUMMER_2014.service, JovianOtaProtocol.Uuids.otaCommandCharacteristic, ServiceUUID.ServiceType.OTA_COMM),
                        new ServiceUUID.ServicePair(AugustLockCommConstants.ServiceUuids.V1_SUMMER_2014.service, JovianOtaProtocol.Uuids.otaDataCharacteristic, ServiceUUID.ServiceType.OTA_DATA)
                    )
                };
        }

        {
            // A single entry whose secure pairs sit under secureService and whose OTA pairs sit
            // under otaService, so the keypad table names two services and four characteristics.
            KEYPADS =
                new ServiceUUID[]{
                    new ServiceUUID(
                        new ServiceUUID.ServicePair(KeypadConstants.Uuids.secureService, KeypadConstants.Uuids.secureWriteCharacteristic, ServiceUUID.ServiceType.SECURE_WRITE),
                        new ServiceUUID.ServicePair(KeypadConstants.Uuids.secureService, KeypadConstants.Uuids.secureReadCharacteristic, ServiceUUID.ServiceType.SECURE_READ),
                        new ServiceUUID.ServicePair(KeypadConstants.Uuids.otaService, KeypadConstants.Uuids.otaCommandCharacteristic, ServiceUUID.ServiceType.OTA_COMM),
                        new ServiceUUID.ServicePair(KeypadConstants.Uuids.otaService, KeypadConstants.Uuids.otaDataCharacteristic, ServiceUUID.ServiceType.OTA_DATA)
                    )
                };
        }

    }
}
