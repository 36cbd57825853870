/*
 * Declares the Room database that holds rules and keypad, bridge and doorbell capability rows,
 * together with the hand-written steps that carry an installed copy from schema version 1 up to
 * 10. Room builds the database and its four DAOs from the annotations. When it opens an older
 * file, it walks the companion's migrations one version at a time. Each step edits tables with raw
 * SQL, and Room checks the tables left after the last step against the entity classes. The column
 * names, types and nullability written here must therefore end up matching those entities. The
 * steps share table names through the companion constants.
 */
package com.brabefen.luna.database.device_properties

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.brabefen.luna.database.Converters
import com.brabefen.luna.database.devices.KeypadCapabilitiesEntity
import com.brabefen.luna.database.devices.KeypadCapablitiesDao
import com.brabefen.luna.database.devices.deviceCapabilities.BridgeCapabilitiesDao
import com.brabefen.luna.database.devices.deviceCapabilities.BridgeCapabilitiesEntity
import com.brabefen.luna.database.devices.deviceCapabilities.doorbell.DoorbellCapabilitiesDao
import com.brabefen.luna.database.devices.deviceCapabilities.doorbell.DoorbellCapabilitiesEntity
import com.brabefen.luna.model.intermediary.RuleData

/**
 * Raising version needs a matching Migration in the companion array. exportSchema lets Room record
 * each version's schema when a schema location is configured.
 */
@Database(
    entities = [
        RuleData::class,
        KeypadCapabilitiesEntity::class,
        BridgeCapabilitiesEntity::class,
        DoorbellCapabilitiesEntity::class
    ],
    version = 10,
    exportSchema = true
)
/**
 * Converters apply to every entity and DAO of this database, letting Room store field types that
 * SQLite cannot hold directly.
 */
@TypeConverters(Converters::class)
abstract class DevicePropertiesDatabase : RoomDatabase() {
    /**
     * Room generates the implementations of these abstract DAO accessors.
     */
    abstract fun ruleDao(): RuleDao
    abstract fun keypadCapabilitiesDao(): KeypadCapablitiesDao
    abstract fun bridgeCapabilitiesDao(): BridgeCapabilitiesDao
    abstract fun doorbellCapabilitiesDao(): DoorbellCapabilitiesDao

    companion object {
        const val DATABASE_NAME = "device_properties"
        /**
         * These names are interpolated into the migration SQL, so renaming one changes which table
         * the later steps create or alter.
         */
        const val KEYPAD_CAPABILITIES_TABLE_NAME = "keypadCapabilities"
        const val BRIDGE_ENTITY_CAPABILITIES_TABLE_NAME = "bridgeEntityCapabilities"
        const val DOORBELL_CAPABILITIES_TABLE_NAME = "doorbellCapabilitiesEntity"

        /**
         * IF EXISTS makes this a no-op on installs that never had the table; any rows it held are
         * discarded.
         */
        val MIGRATION_1_2 = object: Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // deprecating pins table
                database.execSQL("DROP TABLE IF EXISTS pins")
            }
        }

        /**
         * Every column is NOT NULL and keypadSerialNumber is the primary key; IF NOT EXISTS stops
         * a rerun from failing when the table is already present.
         */
        val MIGRATION_2_3 = object: Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //keypadCapabilityEntity
                database.execSQL("CREATE TABLE IF NOT EXISTS $KEYPAD_CAPABILITIES_TABLE_NAME (`keypadSerialNumber` TEXT NOT NULL, `supportsPinCodes` INTEGER NOT NULL, `supportsKeyTags` INTEGER NOT NULL, `supportsFingerprintCredential` INTEGER NOT NULL, `pinLengthMin` INTEGER NOT NULL, `pinLengthMax` INTEGER NOT NULL, `usesSlots` INTEGER NOT NULL, `isStandAlone` INTEGER NOT NULL, PRIMARY KEY(`keypadSerialNumber`))")
            }
        }

        /**
         * This table is named by a literal rather than a constant because the very next step drops
         * it.
         */
        val MIGRATION_3_4 = object: Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //bridgeCapabilities
                database.execSQL("CREATE TABLE IF NOT EXISTS bridgeCapabilities (`bridgeSerialNumber` TEXT NOT NULL, `numberOfDevicesSupported` INTEGER NOT NULL, `standAlone` INTEGER NOT NULL, `supportsQR` INTEGER NOT NULL, setupTypeSupported TEXT NOT NULL, PRIMARY KEY(`bridgeSerialNumber`))")
            }
        }

        /**
         * Rows in bridgeCapabilities are not copied into the new table, so an install at version 3
         * creates the old table in step 3-4, then loses it here in step 4-5.
         */
        val MIGRATION_4_5 = object: Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE IF EXISTS bridgeCapabilities")
                // We are creating a new table with a new name, rather than updating the existing table
                //bridgeEntityCapabilities
                database.execSQL("CREATE TABLE IF NOT EXISTS $BRIDGE_ENTITY_CAPABILITIES_TABLE_NAME (`bridgeSerialNumber` TEXT NOT NULL, `numberOfDevicesSupported` INTEGER NOT NULL, `standAlone` INTEGER NOT NULL, `supportsQR` INTEGER NOT NULL, setupTypeSupported TEXT NOT NULL, PRIMARY KEY(`bridgeSerialNumber`))")
                // Because wifiFrequencies is added by a separate ALTER without NOT NULL, it ends
                // up nullable, unlike the NOT NULL columns created just above.
                database.execSQL("ALTER TABLE $BRIDGE_ENTITY_CAPABILITIES_TABLE_NAME ADD COLUMN `wifiFrequencies` TEXT DEFAULT ''")
            }
        }

        /**
         * Columns added by ALTER without NOT NULL are nullable; keypad rows that already exist
         * take the defaults, for example otaVersion 1 and supportsDoorbellButtonPush 0.
         */
        val MIGRATION_5_6 = object: Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //keypadCapabilityEntity
                database.execSQL("ALTER TABLE $KEYPAD_CAPABILITIES_TABLE_NAME ADD COLUMN `alexaModelName` TEXT DEFAULT ''")
                database.execSQL("ALTER TABLE $KEYPAD_CAPABILITIES_TABLE_NAME ADD COLUMN `supportsDoorbellButtonPush` INTEGER DEFAULT 0")
                database.execSQL("ALTER TABLE $KEYPAD_CAPABILITIES_TABLE_NAME ADD COLUMN `otaVersion` INTEGER DEFAULT 1")
            }
        }

        /**
         * settingsVersion is stored as TEXT, whereas otaVersion from the previous step is an
         * INTEGER.
         */
        val MIGRATION_6_7 = object: Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //keypadCapabilityEntity
                database.execSQL("ALTER TABLE $KEYPAD_CAPABILITIES_TABLE_NAME ADD COLUMN `settingsVersion` TEXT DEFAULT ''")
            }
        }

        /**
         * Keypad rows that exist before version 8 get -1 in both xSlotMin and xSlotMax.
         */
        val MIGRATION_7_8 = object: Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //keypadCapabilityEntity
                database.execSQL("ALTER TABLE $KEYPAD_CAPABILITIES_TABLE_NAME ADD COLUMN `xSlotMin` INTEGER DEFAULT -1")
                database.execSQL("ALTER TABLE $KEYPAD_CAPABILITIES_TABLE_NAME ADD COLUMN `xSlotMax` INTEGER DEFAULT -1")
            }
        }

        /**
         * Only doorbellSerialNumber is NOT NULL; every other column is nullable. Columns given a
         * default get 0, except one that gets 1, and the remaining columns have no default. The
         * doorbell entity must declare the same nullability for Room's post-migration check to
         * pass.
         */
        val MIGRATION_8_9 = object: Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //doorbellCapabilitiesEntity
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS $DOORBELL_CAPABILITIES_TABLE_NAME " +
                            "(`doorbellSerialNumber` TEXT NOT NULL, " +
                            "`setupIP` TEXT , " +
                            "`hasDock` INTEGER DEFAULT 0, " +
                            "`hasFloodlight` INTEGER DEFAULT 0, " +
                            "`canDisableWiredChime` INTEGER DEFAULT 0, " +
                            "`supportsPowerModes` INTEGER DEFAULT 0, " +
                            "`supportsImageQualityAdjustment` INTEGER DEFAULT 0, " +
                            "`hasIntegratedBridge` INTEGER DEFAULT 0," +
                            "`supportsAugustChime` INTEGER DEFAULT 1," +
                            "`videoAspectRatio` TEXT," +
                            "`videoFormatOptions` TEXT , " +
                            "`batteryPoweredOnly` INTEGER DEFAULT 0," +
                            "`hasReplaceableFaceplate` INTEGER DEFAULT 0," +
                            "`motionSensitivityBounds` TEXT," +
                            "`minVoltage` INTEGER," +
                            "`resetPatternType` INTEGER," +
                            "`installationInstructionsUrl` TEXT , " +
                            "`troubleshootingUrl`  TEXT, " +
                            "`type` TEXT," +
                            "`supportsWAC`  INTEGER DEFAULT 0, " +
                            "`aiModule` INTEGER DEFAULT 0, " +
                            "`hasClientCertificate` INTEGER DEFAULT 0, " +
                            "`localStorage` INTEGER DEFAULT 0, " +
                            "`marsAuthMechanism` TEXT, " +
                            "`ringButton` INTEGER DEFAULT 0, " +
                            "`softAPVersion` INTEGER DEFAULT 0, " +
                            "`tcpKeepAlive` INTEGER DEFAULT 0, " +
                            "PRIMARY KEY(`doorbellSerialNumber`))"
                )
            }
        }

        /**
         * Keypad rows that already exist get 0 in the new column.
         */
        val MIGRATION_9_10 = object: Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                //keypadCapabilityEntity
                database.execSQL("ALTER TABLE $KEYPAD_CAPABILITIES_TABLE_NAME ADD COLUMN `supportsBluetoothMTUExchange` INTEGER DEFAULT 0")
            }
        }

        /**
         * The getter builds a fresh array on every read. Room indexes each Migration by its start
         * and end versions, so array order does not choose the path: an install at version 6 runs
         * 6-7, 7-8, 8-9 and 9-10 in turn. A missing link leaves Room no migration path from that
         * version to 10.
         */
        val migrations: Array<Migration>
            get() = arrayOf(
                MIGRATION_1_2,
                MIGRATION_2_3,
                MIGRATION_3_4,
                MIGRATION_4_5,
                MIGRATION_5_6,
                MIGRATION_6_7,
                MIGRATION_7_8,
                MIGRATION_8_9,
                MIGRATION_9_10,
            )
    }
}
