/*
 * Declares the upgrade steps for the app's DBFlow SQLite database, one nested class per step. The
 * AlterTableMigration subclasses queue columns for one model's table in onPreMigrate; the
 * BaseMigration subclasses run their own SQL or DBFlow queries in migrate against the
 * DatabaseWrapper they are handed. DBFlow calls onPreMigrate, migrate and onPostMigrate in that
 * order for each step, so no step writes anything before migrate. The order in which steps run
 * comes from the version each one is filed under, not from where its class sits in this file.
 * VERSION is the schema number that these steps lead up to.
 */
package com.brabefen.luna.database;

import androidx.annotation.NonNull;

import com.brabefen.luna.model.intermediary.BridgeData;
import com.brabefen.luna.model.intermediary.DoorPositionSensorData;
import com.brabefen.luna.model.intermediary.DoorbellData;
import com.brabefen.luna.model.intermediary.HouseData;
import com.brabefen.luna.model.intermediary.KeypadData;
import com.brabefen.luna.model.intermediary.LockData;
import com.brabefen.luna.model.intermediary.LockData_Table;
import com.brabefen.luna.model.intermediary.RuleData;
import com.brabefen.luna.model.intermediary.UserData;
import com.brabefen.luna.model.intermediary.UserData_Table;
import com.brabefen.luna.model.intermediary.capabilities.LockCapabilitiesData;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import android.database.Cursor;
import android.text.TextUtils;

/**
 * The app's main DBFlow database: houses, locks and their capabilities, doorbells, keypads,
 * bridges, door position sensors, rules and users. Its definition
 * (ModelDatabaseModelDatabase_Database) registers the tables and files each migration below under
 * the version it upgrades to.
 *
 * Most steps add the columns a model gained in that version. Two colour columns of HouseData and the
 * user-notification column of LockData were dropped from the models since; their steps add nothing
 * now, as no model reads those columns. The Drop* steps and DeleteCredentialMigration remove tables
 * whose models are gone.
 */
public class ModelDatabase {
    /**
     * Changing this string gives DBFlow a different database name, so the data stored under the
     * current name would no longer be the database that is opened.
     */
    public static final String NAME = "ModelDatabase";
    /**
     * DBFlow compares this with the version stored in an existing database when it opens it. When
     * this value is larger, the steps filed under each version above the stored one, up to this
     * value, run. A new step therefore needs this raised to at least its own version, or it never
     * runs on installed copies.
     */
    public static final int VERSION = 152;

    /**
     * Runs one DROP TABLE per name, in the order given; with no names the loop does nothing. IF
     * EXISTS turns an absent table into a no-op, so a step still succeeds on a database that never
     * had the table or where the table is already gone. Each name is placed between backticks as
     * given, and every caller in this file passes fixed literal table names.
     */
    private static void dropTables(DatabaseWrapper database, String... tables) {
        for (String table : tables) {
            database.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
    }

    /**
     * Adds one INTEGER column to the LockCapabilitiesData table. ALTER TABLE ADD COLUMN with no
     * default leaves the column NULL in every row already stored, so capability rows saved before
     * the upgrade hold no value there until they are written again.
     */
    public static class SupportsSubscriptionMigration extends AlterTableMigration<LockCapabilitiesData> {
        /**
         * AlterTableMigration takes the model class and works out the table to alter from it; the
         * generic bound limits this step to LockCapabilitiesData.
         */
        public SupportsSubscriptionMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // super.onPreMigrate() runs first here and in every step below. addColumn only records
            // the name and type; the ALTER TABLE statement is issued afterwards, when DBFlow calls
            // migrate on this object.
            addColumn(SQLiteType.INTEGER, "supportsSubscription");
        }
    }

    /**
     * One INTEGER column on LockCapabilitiesData; rows stored before the upgrade read NULL in it
     * until they are saved again.
     */
    public static class WarnBeforeLockingMigration extends AlterTableMigration<LockCapabilitiesData> {
        public WarnBeforeLockingMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "warnBeforeLocking");
        }
    }

    /**
     * Touches only the UserData table. The column is TEXT, so whatever UserData stores there is
     * kept as a string, and existing user rows start with NULL.
     */
    public static class UnverifiedEmailMigration extends AlterTableMigration<UserData> {
        public UnverifiedEmailMigration(Class<UserData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "unverifiedEmail");
        }
    }

    /**
     * Adds an INTEGER column to UserData. Stored users read NULL there rather than 0 until their
     * row is written again, so any code that reads it directly sees no value for them.
     */
    public static class HasPasswordMigration extends AlterTableMigration<UserData> {
        public HasPasswordMigration(Class<UserData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "hasPassword");
        }
    }

    /**
     * Another single INTEGER column on UserData; it is separate from the unverifiedEmail TEXT
     * column that UnverifiedEmailMigration adds.
     */
    public static class EmailVerifiedMigration extends AlterTableMigration<UserData> {
        public EmailVerifiedMigration(Class<UserData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "emailVerified");
        }
    }

    /**
     * Adds a TEXT column to LockData. The other battery columns on that table come from separate
     * steps: BatteryInfoLevelAndIcon and BatteryInfoState.
     */
    public static class MultiBatteryInfoMigration extends AlterTableMigration<LockData> {
        public MultiBatteryInfoMigration(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "multiBatteryInfo");
        }
    }

    /**
     * Its name lacks the Migration suffix its neighbours have, but it is the same kind of step:
     * one INTEGER column on LockCapabilitiesData. The class name has no effect on when it runs.
     */
    public static class DisableExternalOneTouchLock extends AlterTableMigration<LockCapabilitiesData> {
        public DisableExternalOneTouchLock(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "disableExternalOneTouchLock");
        }
    }

    /**
     * Adds requiresManualLock as INTEGER to LockCapabilitiesData. Existing rows get NULL.
     */
    public static class HasRequiresManualLockMigration extends AlterTableMigration<LockCapabilitiesData> {
        public HasRequiresManualLockMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "requiresManualLock");
        }
    }

    /**
     * One INTEGER column on LockCapabilitiesData, queued in onPreMigrate and created when migrate
     * runs.
     */
    public static class LockCapabilitiesInstallationOptionalButtonMigration extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesInstallationOptionalButtonMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "showInstallationOptionalButton");
        }
    }

    /**
     * This hasDoorbell column lives on the lock capabilities table. The DoorbellData table is a
     * different table and is left alone by this step.
     */
    public static class HasDoorbellMigration extends AlterTableMigration<LockCapabilitiesData> {
        public HasDoorbellMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "hasDoorbell");
        }
    }

    /**
     * Adds isForceInstallationInstruction as INTEGER to LockCapabilitiesData.
     */
    public static class LockCapabilitiesIsForceInstallMigration extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesIsForceInstallMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "isForceInstallationInstruction");
        }
    }

    /**
     * Adds p2pInfo as TEXT to LockData. Each lock row keeps its other columns; the new one starts
     * as NULL.
     */
    public static class P2PInfoMigration extends AlterTableMigration<LockData> {
        public P2PInfoMigration(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "p2pInfo");
        }
    }

    /**
     * Queues two TEXT columns. SQLite adds one column per ALTER TABLE statement, so migrate issues
     * two statements, one for each addColumn call.
     */
    public static class LockCapabilitiesQuickMessageAndVoiceChangerPitchMigration extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesQuickMessageAndVoiceChangerPitchMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "quickMessages");
            addColumn(SQLiteType.TEXT, "voiceChangerPitches");
        }
    }

    /**
     * Adds matterLockInfo to the LockData table. LockCapabilitiesMatterInfo and
     * LockCapabilitiesSupportsMatterMigration put their columns on LockCapabilitiesData, a
     * different table.
     */
    public static class MatterLockInfoMigration extends AlterTableMigration<LockData> {
        public MatterLockInfoMigration(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "matterLockInfo");
        }
    }

    /**
     * Adds remoteDevice as TEXT to LockData.
     */
    public static class RemoteDeviceMigration extends AlterTableMigration<LockData> {
        public RemoteDeviceMigration(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "remoteDevice");
        }
    }

    /**
     * Queues two INTEGER columns on LockCapabilitiesData, each added by its own ALTER TABLE
     * statement when migrate runs.
     */
    public static class LockCapabilitiesWifiSetupModeAndMotionDetectionMigration extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesWifiSetupModeAndMotionDetectionMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "wifiSetupMode");
            addColumn(SQLiteType.INTEGER, "supportsMotionDetection");
        }
    }

    /**
     * Adds supportsVideoStreaming as INTEGER to LockCapabilitiesData.
     */
    public static class LockCapabilitiesSupportsVideoStreamingMigration extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesSupportsVideoStreamingMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "supportsVideoStreaming");
        }
    }

    /**
     * Works on the HouseData table and adds isDefaultHousePhoto as INTEGER. Houses already stored
     * read NULL there until they are saved again.
     */
    public static class HouseDataIsDefaultHousePhotoMigration extends AlterTableMigration<HouseData> {
        public HouseDataIsDefaultHousePhotoMigration(Class<HouseData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "isDefaultHousePhoto");
        }
    }

    /**
     * Adds matterInfo as TEXT to LockCapabilitiesData. The class name has no Migration suffix,
     * which has no effect on how it runs.
     */
    public static class LockCapabilitiesMatterInfo extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesMatterInfo(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "matterInfo");
        }
    }

    /**
     * Adds supportsWifiPairingMode as INTEGER to LockCapabilitiesData. It is a separate column
     * from wifiSetupMode, which LockCapabilitiesWifiSetupModeAndMotionDetectionMigration adds.
     */
    public static class LockCapabilitiesSupportsWifiPairingMode extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesSupportsWifiPairingMode(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "supportsWifiPairingMode");
        }
    }

    /**
     * Adds two INTEGER columns to LockCapabilitiesData. LockCapabilitiesSupportsFace adds a
     * matching pair with Face in their names.
     */
    public static class LockCapabilitiesSupportsPalm extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesSupportsPalm(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "supportsPalmCredential");
            addColumn(SQLiteType.INTEGER, "supportsPalmOnlyAccess");
        }
    }

    /**
     * Adds supportsManualOperate as INTEGER to LockCapabilitiesData.
     */
    public static class SupportsManualOperateMigration extends AlterTableMigration<LockCapabilitiesData> {
        public SupportsManualOperateMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "supportsManualOperate");
        }
    }

    /**
     * Adds isHiddenDoorAjarNotification as INTEGER to LockCapabilitiesData. It is unrelated, in
     * the schema, to the doorAjarTiming TEXT column that another step adds to the same table.
     */
    public static class HiddenAjarNotificationMigration extends AlterTableMigration<LockCapabilitiesData> {
        public HiddenAjarNotificationMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "isHiddenDoorAjarNotification");
        }
    }

    /**
     * Adds two TEXT columns to LockCapabilitiesData: supportedRingtones and
     * supportedRingtoneVolumes.
     */
    public static class SupportedRingtonesFieldMigration extends AlterTableMigration<LockCapabilitiesData> {
        public SupportedRingtonesFieldMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "supportedRingtones");
            addColumn(SQLiteType.TEXT, "supportedRingtoneVolumes");
        }
    }

    /**
     * Adds pictureEtag as TEXT to HouseData. Existing houses hold NULL there until they are saved
     * again.
     */
    public static class HouseSupportsEtagMigration extends AlterTableMigration<HouseData> {
        public HouseSupportsEtagMigration(Class<HouseData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "pictureEtag");
        }
    }

    /**
     * Drops StoryData and then EventData within the one migrate call. Their rows are deleted, not
     * copied elsewhere. Because of IF EXISTS, a database without either table passes through this
     * step unchanged.
     */
    public static class DropStoryDataAndEventDataMigration extends BaseMigration {
        @Override
        public void migrate(@NonNull DatabaseWrapper database) {
            dropTables(database, "StoryData", "EventData");
        }
    }

    /**
     * Adds supportsMatter as INTEGER to LockCapabilitiesData.
     */
    public static class LockCapabilitiesSupportsMatterMigration extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesSupportsMatterMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "supportsMatter");
        }
    }

    /**
     * Adds two columns to LockData with different affinities: battery as REAL, which holds
     * floating-point values, and batteryInfoIconUrl as TEXT.
     */
    public static class BatteryInfoLevelAndIcon extends AlterTableMigration<LockData> {
        public BatteryInfoLevelAndIcon(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // REAL differs from the TEXT batteryLevel columns that Migration3 and
            // DoorPositionSensorDataMigration add to the keypad and sensor tables. Each table has
            // its own column under its own name and type.
            addColumn(SQLiteType.REAL, "battery");
            addColumn(SQLiteType.TEXT, "batteryInfoIconUrl");
        }
    }

    /**
     * Adds two columns to LockCapabilitiesData: batteryLevelVisualization as TEXT and
     * showBatteryLevelIcon as INTEGER.
     */
    public static class BatteryInfoVisualizationMigration extends AlterTableMigration<LockCapabilitiesData> {
        public BatteryInfoVisualizationMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "batteryLevelVisualization");
            addColumn(SQLiteType.INTEGER, "showBatteryLevelIcon");
        }
    }

    /**
     * Adds errorBannerMessage as TEXT to LockData.
     */
    public static class ErrorBannerMessageMigration extends AlterTableMigration<LockData> {
        public ErrorBannerMessageMigration(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "errorBannerMessage");
        }
    }

    /**
     * Adds two INTEGER columns to LockCapabilitiesData. Despite the similar name, it is a
     * different step from LockCapabilitiesExtendedFunctionsMigration, which adds the TEXT column
     * supportedExtendedFunctions.
     */
    public static class ExtendedFunctionsMigration extends AlterTableMigration<LockCapabilitiesData> {
        public ExtendedFunctionsMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "supportsVacationMode");
            addColumn(SQLiteType.INTEGER, "supportsLightToggle");
        }
    }

    /**
     * Adds batteryInfoState as TEXT to LockData.
     */
    public static class BatteryInfoState extends AlterTableMigration<LockData> {
        public BatteryInfoState(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "batteryInfoState");
        }
    }

    /**
     * Adds supportedExtendedFunctions as TEXT to LockCapabilitiesData.
     */
    public static class LockCapabilitiesExtendedFunctionsMigration extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesExtendedFunctionsMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "supportedExtendedFunctions");
        }
    }

    /**
     * Adds defaultRegion to UserData. It is a different column from region, which RegionMigration
     * adds, so a user row can hold a value in one and NULL in the other.
     */
    public static class DefaultRegionMigration extends AlterTableMigration<UserData> {
        public DefaultRegionMigration(Class<UserData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "defaultRegion");
        }
    }

    /**
     * Adds region as TEXT to UserData.
     */
    public static class RegionMigration extends AlterTableMigration<UserData> {
        public RegionMigration(Class<UserData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "region");
        }
    }

    /**
     * Adds supportsMultiPointLockingNotification as INTEGER to LockCapabilitiesData.
     */
    public static class LockCapabilitiesMultiPointNotificationMigration extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesMultiPointNotificationMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "supportsMultiPointLockingNotification");
        }
    }

    /**
     * The first DoorbellData step in this order. It adds contentToken as TEXT, and existing
     * doorbell rows start with NULL there.
     */
    public static class DoorbellContentTokenMigration extends AlterTableMigration<DoorbellData> {
        public DoorbellContentTokenMigration(Class<DoorbellData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "contentToken");
        }
    }

    /**
     * Moves each user's phone number and e-mail address from the plain legacy columns (phone,
     * email) into the encrypted ones (r1, r2) that R1R2Migration added, then blanks the legacy
     * columns. A user whose legacy columns are empty keeps the encrypted values as they are.
     */
    public static class EmailPhoneDataMigration extends BaseMigration {
        /**
         * Runs as a whole migrate body rather than queued columns. The raw SELECT needs the
         * userID, phone and email columns to exist in UserData; if any is missing, SQLite rejects
         * the query and the step fails.
         */
        @Override
        public void migrate(@NonNull DatabaseWrapper database) {
            // try-with-resources closes the cursor even when a query or update below throws.
            // Indexes 0, 1 and 2 follow the order of the SELECT list.
            try (Cursor cursor = database.rawQuery("SELECT `userID`, `phone`, `email` FROM `UserData`", null)) {
                while (cursor.moveToNext()) {
                    String phone = cursor.getString(1);
                    String email = cursor.getString(2);
                    // TextUtils.isEmpty is true for null and for the empty string. A row with
                    // phone NULL and email "" is skipped, and its other columns stay exactly as
                    // stored.
                    if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)) {
                        continue;
                    }
                    // Loads the full UserData row for this userID through the same
                    // DatabaseWrapper, so this read and the update below use the connection DBFlow
                    // is migrating with.
                    UserData user = SQLite.select().from(UserData.class)
                            .where(UserData_Table.userID.eq(cursor.getString(0))).querySingle(database);
                    // No row matched the userID, for example when it is NULL. Nothing is written
                    // for this cursor row.
                    if (user == null) {
                        continue;
                    }
                    // Only non-empty values are copied. For example, with phone "12345" and email
                    // NULL, setPhone receives "12345" while the email the model loaded is left
                    // untouched.
                    if (!TextUtils.isEmpty(phone)) {
                        user.setPhone(phone);
                    }
                    if (!TextUtils.isEmpty(email)) {
                        user.setEmail(email);
                    }
                    // Reached for every user with at least one non-empty legacy value, even when
                    // the other one was empty. update then writes all mapped columns of that row
                    // in one UPDATE keyed by its primary key.
                    user.clearLegacy();
                    user.update(database);
                }
            }
        }
    }

    /**
     * Adds r1 and r2 as TEXT. EmailPhoneDataMigration saves users through UserData.update, which
     * writes every column the model maps. These columns therefore have to exist before that step
     * runs, so this step must be filed under a lower version.
     */
    public static class R1R2Migration extends AlterTableMigration<UserData> {
        public R1R2Migration(Class<UserData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "r1");
            addColumn(SQLiteType.TEXT, "r2");
        }
    }

    /**
     * Drops CredentialData through the shared helper. A database without that table passes through
     * unchanged.
     */
    public static class DeleteCredentialMigration extends BaseMigration {
        @Override
        public void migrate(@NonNull DatabaseWrapper database) {
            dropTables(database, "CredentialData");
        }
    }

    /**
     * Adds hasConfigurableTamperNotifications as INTEGER to LockCapabilitiesData.
     */
    public static class HasConfigurableTamperNotificationsMigration extends AlterTableMigration<LockCapabilitiesData> {
        public HasConfigurableTamperNotificationsMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "hasConfigurableTamperNotifications");
        }
    }

    /**
     * Adds unsupportedSettings as TEXT to DoorbellData.
     */
    public static class DoorbellUnsupportedSettings extends AlterTableMigration<DoorbellData> {
        public DoorbellUnsupportedSettings(Class<DoorbellData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "unsupportedSettings");
        }
    }

    /**
     * Adds operates as TEXT to LockCapabilitiesData.
     */
    public static class LockCapabilitiesOperatesMigration extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesOperatesMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "operates");
        }
    }

    /**
     * Adds isHubOnline as INTEGER to LockData. Lock rows stored earlier hold NULL there, not 0.
     */
    public static class LockDataIsHubOnlineMigration extends AlterTableMigration<LockData> {
        public LockDataIsHubOnlineMigration(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "isHubOnline");
        }
    }

    /**
     * Adds supportsEnrollDotInLockSetup as INTEGER to LockCapabilitiesData.
     */
    public static class LockCapabilitiesSupportsEnrollDotInLockSetupMigration extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesSupportsEnrollDotInLockSetupMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "supportsEnrollDotInLockSetup");
        }
    }

    /**
     * Adds supportsAutoUnlockScheduled as INTEGER. This is a different column from
     * supportedAutoUnlockTypes, the TEXT column from AutoUnlockAtATimeMigration, and from
     * autoUnlock, which AutoUnlockFieldMigration adds.
     */
    public static class AutoUnlockAtATimeCapabilityFixMigration extends AlterTableMigration<LockCapabilitiesData> {
        public AutoUnlockAtATimeCapabilityFixMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "supportsAutoUnlockScheduled");
        }
    }

    /**
     * Adds supportsStatusDashboard as INTEGER to LockCapabilitiesData.
     */
    public static class SupportsStatusDashboardMigration extends AlterTableMigration<LockCapabilitiesData> {
        public SupportsStatusDashboardMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "supportsStatusDashboard");
        }
    }

    /**
     * Despite the name, this step alters LockData, not a capabilities table. It adds hubId and
     * systemId as two TEXT columns.
     */
    public static class SupportsRemoteHub extends AlterTableMigration<LockData> {
        public SupportsRemoteHub(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "hubId");
            addColumn(SQLiteType.TEXT, "systemId");
        }
    }

    /**
     * Adds insideDoorPinRegex as TEXT to LockCapabilitiesData.
     */
    public static class InsideDoorPinRegex extends AlterTableMigration<LockCapabilitiesData> {
        public InsideDoorPinRegex(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "insideDoorPinRegex");
        }
    }

    /**
     * Adds supportedAutoUnlockTypes as TEXT to LockCapabilitiesData.
     */
    public static class AutoUnlockAtATimeMigration extends AlterTableMigration<LockCapabilitiesData> {
        public AutoUnlockAtATimeMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "supportedAutoUnlockTypes");
        }
    }

    /**
     * Adds associatedDots to LockData. It is a separate column from supportedDots, which
     * SupportedDotsMigration adds to LockCapabilitiesData.
     */
    public static class AssociatedDotsMigration extends AlterTableMigration<LockData> {
        public AssociatedDotsMigration(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "associatedDots");
        }
    }

    /**
     * Adds supportsInsideDoorPinCredential as INTEGER to LockCapabilitiesData.
     */
    public static class SupportsInsideDoorPinCredential extends AlterTableMigration<LockCapabilitiesData> {
        public SupportsInsideDoorPinCredential(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "supportsInsideDoorPinCredential");
        }
    }

    /**
     * Adds supportsRotation as INTEGER to LockCapabilitiesData.
     */
    public static class SupportsRotation extends AlterTableMigration<LockCapabilitiesData> {
        public SupportsRotation(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "supportsRotation");
        }
    }

    /**
     * Adds supportedDots as TEXT to LockCapabilitiesData.
     */
    public static class SupportedDotsMigration extends AlterTableMigration<LockCapabilitiesData> {
        public SupportedDotsMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "supportedDots");
        }
    }

    /**
     * Adds supportsHandlePositionSensor as INTEGER to LockCapabilitiesData.
     */
    public static class SupportsHandlePositionSensor extends AlterTableMigration<LockCapabilitiesData> {
        public SupportsHandlePositionSensor(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "supportsHandlePositionSensor");
        }
    }

    /**
     * Adds doorAjarTiming as TEXT to LockCapabilitiesData.
     */
    public static class LockCapabilitiesDoorAjarTimingMigration extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesDoorAjarTimingMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "doorAjarTiming");
        }
    }

    /**
     * Adds two columns with different types: autoClose as TEXT and autoOpen as INTEGER.
     */
    public static class LockCapabilitiesAutoCloseAutoOpenMigration extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesAutoCloseAutoOpenMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "autoClose");
            addColumn(SQLiteType.INTEGER, "autoOpen");
        }
    }

    /**
     * Adds status as TEXT to DoorbellData.
     */
    public static class DoorbellStatusDataMigration extends AlterTableMigration<DoorbellData> {
        public DoorbellStatusDataMigration(Class<DoorbellData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "status");
        }
    }

    /**
     * Adds supportsBluetoothMTUExchange as INTEGER to LockCapabilitiesData.
     */
    public static class LockCapabilitiesSupportsBluetoothMTUExchange extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesSupportsBluetoothMTUExchange(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "supportsBluetoothMTUExchange");
        }
    }

    /**
     * Adds six columns to the DoorPositionSensorData table, issued as six ALTER TABLE statements
     * in the order queued. The table has to exist already, since ALTER TABLE cannot create it. Its
     * lockID and currentFirmwareVersion are separate from the LockData columns of similar name.
     */
    public static class DoorPositionSensorDataMigration extends AlterTableMigration<DoorPositionSensorData> {
        public DoorPositionSensorDataMigration(Class<DoorPositionSensorData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "serialNumber");
            addColumn(SQLiteType.TEXT, "lockID");
            addColumn(SQLiteType.TEXT, "houseID");
            addColumn(SQLiteType.TEXT, "location");
            addColumn(SQLiteType.TEXT, "currentFirmwareVersion");
            // This batteryLevel is TEXT, like the keypad column of the same name, unlike the REAL
            // battery column on LockData.
            addColumn(SQLiteType.TEXT, "batteryLevel");
        }
    }

    /**
     * Adds supportsShabbatMode as INTEGER to LockCapabilitiesData.
     */
    public static class LockCapabilitiesSupportsShabbatModeMigration extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesSupportsShabbatModeMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "supportsShabbatMode");
        }
    }

    /**
     * Adds locationName as TEXT to DoorbellData.
     */
    public static class DoorbellLocationNameMigration extends AlterTableMigration<DoorbellData> {
        public DoorbellLocationNameMigration(Class<DoorbellData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "locationName");
        }
    }

    /**
     * Adds doorPositionSensorID as TEXT to the LockData table, not to DoorPositionSensorData.
     */
    public static class DoorPositionSensorIdMigration extends AlterTableMigration<LockData> {
        public DoorPositionSensorIdMigration(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "doorPositionSensorID");
        }
    }

    /**
     * Adds supportsExternalFingerprintCredential as INTEGER to LockCapabilitiesData. It sits
     * beside the supportsFingerprintCredential column that
     * LockCapabilitiesAddNewTopLevelFieldsMigration adds.
     */
    public static class LockSupportsExternalFingerprintCredential extends AlterTableMigration<LockCapabilitiesData> {
        public LockSupportsExternalFingerprintCredential(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "supportsExternalFingerprintCredential");
        }
    }

    /**
     * Adds telemetryRaw as TEXT to DoorbellData.
     */
    public static class DoorbellTelemetryMigration extends AlterTableMigration<DoorbellData> {
        public DoorbellTelemetryMigration(Class<DoorbellData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "telemetryRaw");
        }
    }

    /**
     * Adds supportedDoorPositionSensors as TEXT to LockCapabilitiesData.
     */
    public static class LockCapabilitiesSupportedDoorPositionSensors extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesSupportedDoorPositionSensors(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "supportedDoorPositionSensors");
        }
    }

    /**
     * Adds houseName as TEXT to DoorbellData. It is independent of the HouseData table.
     */
    public static class DoorbellHouseNameMigration extends AlterTableMigration<DoorbellData> {
        public DoorbellHouseNameMigration(Class<DoorbellData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "houseName");
        }
    }

    /**
     * Adds two columns to LockData: accessScheduleAllowed as INTEGER and moduleEnrollmentStatus as
     * TEXT.
     */
    public static class LockAccessScheduleAndModuleEnrollmentMigration extends AlterTableMigration<LockData> {
        public LockAccessScheduleAndModuleEnrollmentMigration(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "accessScheduleAllowed");
            addColumn(SQLiteType.TEXT, "moduleEnrollmentStatus");
        }
    }

    /**
     * Adds alarmIDs as TEXT to HouseData.
     */
    public static class AlarmMigration extends AlterTableMigration<HouseData> {
        public AlarmMigration(Class<HouseData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "alarmIDs");
        }
    }

    /**
     * Adds waSystemIds as TEXT to HouseData. It is a different table and column from systemId on
     * LockData.
     */
    public static class HouseDataWaSystemIdsMigration extends AlterTableMigration<HouseData> {
        public HouseDataWaSystemIdsMigration(Class<HouseData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "waSystemIds");
        }
    }

    /**
     * Adds one TEXT column to DoorbellData.
     */
    public static class KinesisMigration extends AlterTableMigration<DoorbellData> {
        public KinesisMigration(Class<DoorbellData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "kinesisChannelARN");
        }
    }

    /**
     * Adds two INTEGER columns to LockCapabilitiesData, in the same pattern as
     * LockCapabilitiesSupportsPalm.
     */
    public static class LockCapabilitiesSupportsFace extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesSupportsFace(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "supportsFaceCredential");
            addColumn(SQLiteType.INTEGER, "supportsFaceOnlyAccess");
        }
    }

    /**
     * Adds moduleSerialNumber to LockData. It is a separate column from the lock's own
     * SerialNumber, which ClearLocksWithoutTypeOrSerial tests.
     */
    public static class LockModuleSerialNumberMigration extends AlterTableMigration<LockData> {
        public LockModuleSerialNumberMigration(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "moduleSerialNumber");
        }
    }

    /**
     * Adds noEntryCodeSchedule as INTEGER to LockCapabilitiesData.
     */
    public static class LockCapabilitiesNoEntryCodeSchedule extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesNoEntryCodeSchedule(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "noEntryCodeSchedule");
        }
    }

    /**
     * Adds pinLengthMin and pinLengthMax as INTEGER. The single pinLength column from
     * LockCapabilitiesAddNewTopLevelFieldsMigration stays alongside them as a third column.
     */
    public static class LockCapabilitiesPinLengthMinAndMax extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesPinLengthMinAndMax(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "pinLengthMin");
            addColumn(SQLiteType.INTEGER, "pinLengthMax");
        }
    }

    /**
     * Adds supportedModules as TEXT to LockCapabilitiesData.
     */
    public static class LockCapabilitiesSupportedModules extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesSupportedModules(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "supportedModules");
        }
    }

    /**
     * Adds masterPinSlot as INTEGER to LockCapabilitiesData.
     */
    public static class LockCapabilitiesMasterPinSlot extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesMasterPinSlot(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "masterPinSlot");
        }
    }

    /**
     * Adds two INTEGER columns to LockCapabilitiesData: supportsMasterCodeSetup and
     * supportsMasterCodeLockSetting.
     */
    public static class LockCapabilitiesSupportsMasterCode extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesSupportsMasterCode(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "supportsMasterCodeSetup");
            addColumn(SQLiteType.INTEGER, "supportsMasterCodeLockSetting");
        }
    }

    /**
     * Adds remoteOperateSecret as TEXT to LockData.
     */
    public static class RemoteOperateSecretMigration extends AlterTableMigration<LockData> {
        public RemoteOperateSecretMigration(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "remoteOperateSecret");
        }
    }

    /**
     * Adds three INTEGER columns to LockCapabilitiesData, issued as three ALTER TABLE statements
     * in the order listed.
     */
    public static class LockCapabilitiesSupportsDualLock extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesSupportsDualLock(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "supportsDualLockPrimary");
            addColumn(SQLiteType.INTEGER, "supportsDualLockSecondary");
            addColumn(SQLiteType.INTEGER, "supportsAutoHandingLock");
        }
    }

    /**
     * Adds supportedPartners as TEXT to LockCapabilitiesData.
     */
    public static class SupportedPartnersFieldMigration extends AlterTableMigration<LockCapabilitiesData> {
        public SupportedPartnersFieldMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "supportedPartners");
        }
    }

    /**
     * Adds autoUnlock as INTEGER to LockCapabilitiesData. It is a different table from UserData's
     * usedAutoUnlock and from the useAutoUnlock column on PersistentUserData.
     */
    public static class AutoUnlockFieldMigration extends AlterTableMigration<LockCapabilitiesData> {
        public AutoUnlockFieldMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "autoUnlock");
        }
    }

    /**
     * Drops PinData through the shared helper. Its rows are deleted along with the table.
     */
    public static class DropPinDataMigration extends BaseMigration {
        @Override
        public void migrate(@NonNull DatabaseWrapper database) {
            dropTables(database, "PinData");
        }
    }

    /**
     * Adds integrationMode as INTEGER to LockData. The supportsIntegrationMode column added
     * elsewhere belongs to LockCapabilitiesData.
     */
    public static class LockIsIntegrationModeEnabledMigration extends AlterTableMigration<LockData> {
        public LockIsIntegrationModeEnabledMigration(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "integrationMode");
        }
    }

    /**
     * Adds supportsFingerprintOnlyAccess as INTEGER to LockCapabilitiesData.
     */
    public static class LockCapabilitiesFingerprintOnlyAccessMigration extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesFingerprintOnlyAccessMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "supportsFingerprintOnlyAccess");
        }
    }

    /**
     * Adds hostLockRequiresAuthorization as INTEGER to LockCapabilitiesData.
     */
    public static class HostLockRequiresAuthorizationFieldMigration extends AlterTableMigration<LockCapabilitiesData> {
        public HostLockRequiresAuthorizationFieldMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "hostLockRequiresAuthorization");
        }
    }

    /**
     * Drops HostHardwareLockCapabilitiesData. LockCapabilitiesHostHardwareLockInfoMigration adds a
     * hostHardwareLockInfo column to LockCapabilitiesData, which is a separate table.
     */
    public static class DropHostHardwareLockCapabilitiesMigration extends BaseMigration {
        @Override
        public void migrate(@NonNull DatabaseWrapper database) {
            dropTables(database, "HostHardwareLockCapabilitiesData");
        }
    }

    /**
     * Adds supportsSchedulePerUser as INTEGER to LockCapabilitiesData.
     */
    public static class LockCapabilitiesSchedulePerUserMigration extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesSchedulePerUserMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "supportsSchedulePerUser");
        }
    }

    /**
     * Adds supportedLockLanguages as TEXT. It is separate from the languages column added by
     * LockCapabilitiesAddNewTopLevelFieldsMigration.
     */
    public static class SupportedLockLanguagesFieldMigration extends AlterTableMigration<LockCapabilitiesData> {
        public SupportedLockLanguagesFieldMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "supportedLockLanguages");
        }
    }

    /**
     * Adds supportsLowBatteryAutoUnlock as INTEGER to LockCapabilitiesData.
     */
    public static class LockCapabilitiesAddSupportsLowBatteryAutoUnlockFieldMigration extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesAddSupportsLowBatteryAutoUnlockFieldMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "supportsLowBatteryAutoUnlock");
        }
    }

    /**
     * Adds supportsDeliveryMode as INTEGER to LockCapabilitiesData.
     */
    public static class LockCapabilitiesAddSupportsDeliveryModeFieldMigration extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesAddSupportsDeliveryModeFieldMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "supportsDeliveryMode");
        }
    }

    /**
     * Queues seven INTEGER columns, four for RFID and three for secure mode. migrate issues seven
     * ALTER TABLE statements in this order, each leaving NULL in existing rows.
     */
    public static class LockCapabilitiesSecureModeRFIDMigration extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesSecureModeRFIDMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "supportsRFIDCredential");
            addColumn(SQLiteType.INTEGER, "supportsRFIDLegacy");
            addColumn(SQLiteType.INTEGER, "supportsRFIDOnlyAccess");
            addColumn(SQLiteType.INTEGER, "supportsRFIDWithCode");
            addColumn(SQLiteType.INTEGER, "supportsSecureMode");
            addColumn(SQLiteType.INTEGER, "supportsSecureModeCodeDisable");
            addColumn(SQLiteType.INTEGER, "supportsSecureModeMobileControl");
        }
    }

    /**
     * Adds one INTEGER column to LockData.
     */
    public static class LockIsHomekitEnabledMigration extends AlterTableMigration<LockData> {
        public LockIsHomekitEnabledMigration(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "isHomeKitEnabled");
        }
    }

    /**
     * Adds three TEXT columns to LockCapabilitiesData: chipPrimary, chipSecondary and
     * chipTertiary.
     */
    public static class LockCapabilitiesChipsetMigration extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesChipsetMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "chipPrimary");
            addColumn(SQLiteType.TEXT, "chipSecondary");
            addColumn(SQLiteType.TEXT, "chipTertiary");
        }
    }

    /**
     * The largest step in this file: seventeen columns on LockCapabilitiesData, thirteen INTEGER
     * and four TEXT (manufacturer, languages, volume, operatingModes, supportedProtocols are the
     * TEXT ones besides volume's neighbours as listed). Each becomes its own ALTER TABLE statement
     * in the order written.
     */
    public static class LockCapabilitiesAddNewTopLevelFieldsMigration extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesAddNewTopLevelFieldsMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "manufacturer");
            addColumn(SQLiteType.INTEGER, "insideLED");
            addColumn(SQLiteType.TEXT, "languages");
            addColumn(SQLiteType.INTEGER, "wrongCode");
            addColumn(SQLiteType.INTEGER, "shutdownTime");
            // volume is declared TEXT even though the columns around it are INTEGER. A maintainer
            // changing the model field's type must keep this declaration in step with it.
            addColumn(SQLiteType.TEXT, "volume");
            addColumn(SQLiteType.INTEGER, "oneTouch");
            addColumn(SQLiteType.INTEGER, "hasModelNumber");
            addColumn(SQLiteType.INTEGER, "hasSerialNumber");
            addColumn(SQLiteType.INTEGER, "integratedKeypad");
            addColumn(SQLiteType.INTEGER, "entryCodeSlots");
            addColumn(SQLiteType.TEXT, "operatingModes");
            addColumn(SQLiteType.TEXT, "supportedProtocols");
            addColumn(SQLiteType.INTEGER, "factoryResetRequiresBLEConnection");
            addColumn(SQLiteType.INTEGER, "supportsFingerprintCredential");
            addColumn(SQLiteType.INTEGER, "supportsIntegrationMode");
            addColumn(SQLiteType.INTEGER, "pinLength");
        }
    }

    /**
     * Drops HostLockCapabilitiesData, a different table from HostHardwareLockCapabilitiesData,
     * which DropHostHardwareLockCapabilitiesMigration drops.
     */
    public static class DropHostLockCapabilitiesMigration extends BaseMigration {
        @Override
        public void migrate(@NonNull DatabaseWrapper database) {
            dropTables(database, "HostLockCapabilitiesData");
        }
    }

    /**
     * Adds one INTEGER column to LockCapabilitiesData.
     */
    public static class LockCapabilitiesIsFirstLockMigration extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesIsFirstLockMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "isFirstAugustLock");
        }
    }

    /**
     * Adds udID as TEXT to LockCapabilitiesData.
     */
    public static class LockCapabilitiesUdIDMigration extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesUdIDMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "udID");
        }
    }

    /**
     * Adds serialID to LockCapabilitiesData. It is not the SerialNumber column of LockData.
     */
    public static class LockCapabilitiesSerialIDMigration extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesSerialIDMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "serialID");
        }
    }

    /**
     * Adds hostHardwareID as TEXT to LockData.
     */
    public static class LockHostHardwareIDMigration extends AlterTableMigration<LockData> {
        public LockHostHardwareIDMigration(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "hostHardwareID");
        }
    }

    /**
     * Adds hostHardwareLockInfo as TEXT to LockCapabilitiesData.
     */
    public static class LockCapabilitiesHostHardwareLockInfoMigration extends AlterTableMigration<LockCapabilitiesData> {
        public LockCapabilitiesHostHardwareLockInfoMigration(Class<LockCapabilitiesData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "hostHardwareLockInfo");
        }
    }

    /**
     * Adds one INTEGER column to UserData. Existing users read NULL there until they are saved
     * again.
     */
    public static class OptedInToOrchestra extends AlterTableMigration<UserData> {
        public OptedInToOrchestra(Class<UserData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "isEnrolledInOrchestraServices");
        }
    }

    /**
     * Deletes the locks stored without a type or a serial number; the next sync stores them again.
     */
    public static class ClearLocksWithoutTypeOrSerial extends BaseMigration {
        /**
         * IS NULL matches only SQL NULL. A lock with a type and SerialNumber "" is kept, while one
         * with type NULL is deleted whatever its serial. Only LockData rows are removed; rows in
         * other tables that name a deleted lock are left as they are.
         */
        @Override
        public void migrate(@NonNull DatabaseWrapper database) {
            SQLite.delete(LockData.class)
                    .where(LockData_Table.type.isNull())
                    .or(LockData_Table.SerialNumber.isNull())
                    .execute(database);
        }
    }

    /**
     * Adds features as TEXT to DoorbellData.
     */
    public static class DoorbellFeatures extends AlterTableMigration<DoorbellData> {
        public DoorbellFeatures(Class<DoorbellData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "features");
        }
    }

    /**
     * Adds pubsubProtocol to DoorbellData. LockMqttMigration1 adds a column of the same name to
     * LockData; each table gets its own column.
     */
    public static class DoorbellMqttMigration1 extends AlterTableMigration<DoorbellData> {
        public DoorbellMqttMigration1(Class<DoorbellData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "pubsubProtocol");
        }
    }

    /**
     * Adds pubsubURL to DoorbellData as a separate step from the protocol column before it, so
     * each of the two is filed under its own version.
     */
    public static class DoorbellMqttMigration2 extends AlterTableMigration<DoorbellData> {
        public DoorbellMqttMigration2(Class<DoorbellData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "pubsubURL");
        }
    }

    /**
     * Same column name as DoorbellMqttMigration1, but on the LockData table.
     */
    public static class LockMqttMigration1 extends AlterTableMigration<LockData> {
        public LockMqttMigration1(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "pubsubProtocol");
        }
    }

    /**
     * Adds pubsubURL to LockData, matching DoorbellMqttMigration2 on the doorbell side.
     */
    public static class LockMqttMigration2 extends AlterTableMigration<LockData> {
        public LockMqttMigration2(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "pubsubURL");
        }
    }

    /**
     * Adds webrtc as INTEGER to DoorbellData.
     */
    public static class WebrtcSupportMigration extends AlterTableMigration<DoorbellData> {
        public WebrtcSupportMigration(Class<DoorbellData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "webrtc");
        }
    }

    /**
     * Adds unityHostInfo as TEXT to LockData. The generic class name says nothing about which
     * column it adds.
     */
    public static class LockDataMigration extends AlterTableMigration<LockData> {
        public LockDataMigration(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "unityHostInfo");
        }
    }

    /**
     * Deletes the locks stored before LockData had a type; the next sync stores them again.
     */
    public static class ClearLocksWithoutType extends BaseMigration {
        /**
         * Narrower than ClearLocksWithoutTypeOrSerial: a row is deleted only when type IS NULL, so
         * a lock with a type but no serial number survives this step.
         */
        @Override
        public void migrate(@NonNull DatabaseWrapper database) {
            SQLite.delete(LockData.class).where(LockData_Table.type.isNull()).execute(database);
        }
    }

    /**
     * Adds hyperbridge as INTEGER to BridgeData.
     */
    public static class HyperbridgeBridgeMigration extends AlterTableMigration<BridgeData> {
        public HyperbridgeBridgeMigration(Class<BridgeData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "hyperbridge");
        }
    }

    /**
     * Alters the PersistentUserData table, not UserData. Its useAutoUnlock column is a different
     * one from UserData's usedAutoUnlock.
     */
    public static class PersistentUserSettingsMigration extends AlterTableMigration<PersistentUserData> {
        public PersistentUserSettingsMigration(Class<PersistentUserData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "useAutoUnlock");
        }
    }

    /**
     * Adds usedAutoUnlock as INTEGER to UserData.
     */
    public static class AutoUnlockUserMigration extends AlterTableMigration<UserData> {
        public AutoUnlockUserMigration(Class<UserData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "usedAutoUnlock");
        }
    }

    /**
     * Adds zwaveDSK as TEXT to LockData.
     */
    public static class LockZWaveDSKMigration extends AlterTableMigration<LockData> {
        public LockZWaveDSKMigration(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "zwaveDSK");
        }
    }

    /**
     * Adds zwaveEnabled as INTEGER to LockData.
     */
    public static class LockZWaveMigration extends AlterTableMigration<LockData> {
        public LockZWaveMigration(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "zwaveEnabled");
        }
    }

    /**
     * Adds one INTEGER column to LockData.
     */
    public static class LockGalileoMigration extends AlterTableMigration<LockData> {
        public LockGalileoMigration(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "isGalileoBundle");
        }
    }

    /**
     * Adds createdAt as INTEGER to BridgeData. KeypadDataCreatedAtMigration adds a column with the
     * same name and type to KeypadData.
     */
    public static class BridgeDataCreatedAtMigration extends AlterTableMigration<BridgeData> {
        public BridgeDataCreatedAtMigration(Class<BridgeData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "createdAt");
        }
    }

    /**
     * Adds createdAt as INTEGER to KeypadData.
     */
    public static class KeypadDataCreatedAtMigration extends AlterTableMigration<KeypadData> {
        public KeypadDataCreatedAtMigration(Class<KeypadData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "createdAt");
        }
    }

    /**
     * Adds two TEXT columns to DoorbellData: settingsRaw and userSettingsRaw.
     */
    public static class DoorbellDataMigration extends AlterTableMigration<DoorbellData> {
        public DoorbellDataMigration(Class<DoorbellData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "settingsRaw");
            addColumn(SQLiteType.TEXT, "userSettingsRaw");
        }
    }

    /**
     * Adds one TEXT column to DoorbellData.
     */
    public static class IVDoorbellCredMigration extends AlterTableMigration<DoorbellData> {
        public IVDoorbellCredMigration(Class<DoorbellData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "intellivisionDeviceID");
        }
    }

    /**
     * Adds tokens as TEXT to UserData.
     */
    public static class UserTokenMigration extends AlterTableMigration<UserData> {
        public UserTokenMigration(Class<UserData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "tokens");
        }
    }

    /**
     * Adds parametersToSet as TEXT to LockData.
     */
    public static class ParamsToSetMigration extends AlterTableMigration<LockData> {
        public ParamsToSetMigration(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "parametersToSet");
        }
    }

    /**
     * Adds timezone to RuleData. Migration16_1 adds a timezone column to LockData; the two are
     * separate columns in separate tables.
     */
    public static class Migration16 extends AlterTableMigration<RuleData> {
        public Migration16(Class<RuleData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "timezone");
        }
    }

    /**
     * Adds timezone as TEXT to LockData.
     */
    public static class Migration16_1 extends AlterTableMigration<LockData> {
        public Migration16_1(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "timezone");
        }
    }

    /**
     * With no onPreMigrate override, nothing is queued, so migrate issues no ALTER TABLE and
     * HouseData is left as it is. The class still has to exist, because the database definition
     * files it under its version.
     */
    public static class DarkVibrantColorMigration extends AlterTableMigration<HouseData> {
        public DarkVibrantColorMigration(Class<HouseData> table) {
            super(table);
        }
    }

    /**
     * Like DarkVibrantColorMigration, it queues no column and changes no table.
     */
    public static class DominantColorMigration extends AlterTableMigration<HouseData> {
        public DominantColorMigration(Class<HouseData> table) {
            super(table);
        }
    }

    /**
     * Adds macAddress as TEXT to LockData.
     */
    public static class MACMigration extends AlterTableMigration<LockData> {
        public MACMigration(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "macAddress");
        }
    }

    /**
     * Adds resetCode as TEXT to KeypadData.
     */
    public static class Migration18 extends AlterTableMigration<KeypadData> {
        public Migration18(Class<KeypadData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "resetCode");
        }
    }

    /**
     * Queues nothing, so running it leaves the LockData table unchanged.
     */
    public static class UserNotificationsMigration extends AlterTableMigration<LockData> {
        public UserNotificationsMigration(Class<LockData> table) {
            super(table);
        }
    }

    /**
     * Adds two TEXT columns to DoorbellData. recentImageTimestamp is TEXT here, unlike the INTEGER
     * createdAt columns on the bridge and keypad tables.
     */
    public static class Migration17 extends AlterTableMigration<DoorbellData> {
        public Migration17(Class<DoorbellData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "recentImageURL");
            addColumn(SQLiteType.TEXT, "recentImageTimestamp");
        }
    }

    /**
     * Adds keypadID as TEXT to LockData.
     */
    public static class Migration17_2 extends AlterTableMigration<LockData> {
        public Migration17_2(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "keypadID");
        }
    }

    /**
     * Adds invitedGuestIDs as TEXT to LockData.
     */
    public static class Migration15 extends AlterTableMigration<LockData> {
        public Migration15(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "invitedGuestIDs");
        }
    }

    /**
     * Adds bridgeID as TEXT to DoorbellData.
     */
    public static class Migration14 extends AlterTableMigration<DoorbellData> {
        public Migration14(Class<DoorbellData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "bridgeID");
        }
    }

    /**
     * Adds pictureUrl as TEXT to UserData.
     */
    public static class Migration13 extends AlterTableMigration<UserData> {
        public Migration13(Class<UserData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "pictureUrl");
        }
    }

    /**
     * Adds managedIDs as TEXT to LockData.
     */
    public static class Migration8 extends AlterTableMigration<LockData> {
        public Migration8(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "managedIDs");
        }
    }

    /**
     * Adds lockRules as TEXT to UserData. This is separate from the RuleData table that
     * Migration16 alters.
     */
    public static class Migration7 extends AlterTableMigration<UserData> {
        public Migration7(Class<UserData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "lockRules");
        }
    }

    /**
     * Adds invites as TEXT to DoorbellData.
     */
    public static class Migration6 extends AlterTableMigration<DoorbellData> {
        public Migration6(Class<DoorbellData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "invites");
        }
    }

    /**
     * Adds users as TEXT to DoorbellData.
     */
    public static class Migration5 extends AlterTableMigration<DoorbellData> {
        public Migration5(Class<DoorbellData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "users");
        }
    }

    /**
     * Adds deviceModel as TEXT to BridgeData.
     */
    public static class Migration4 extends AlterTableMigration<BridgeData> {
        public Migration4(Class<BridgeData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "deviceModel");
        }
    }

    /**
     * Adds batteryLevel as TEXT to KeypadData.
     */
    public static class Migration3 extends AlterTableMigration<KeypadData> {
        public Migration3(Class<KeypadData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "batteryLevel");
        }
    }

    /**
     * Adds pubsubChannel as TEXT to DoorbellData. It is separate from the pubsubProtocol and
     * pubsubURL columns added by the MQTT steps.
     */
    public static class Migration2 extends AlterTableMigration<DoorbellData> {
        public Migration2(Class<DoorbellData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "pubsubChannel");
        }
    }

    /**
     * Adds currentFirmwareVersion as TEXT to LockData. DoorPositionSensorDataMigration adds a
     * column of the same name to the sensor table, and the two do not affect each other.
     */
    public static class Migration1 extends AlterTableMigration<LockData> {
        public Migration1(Class<LockData> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "currentFirmwareVersion");
        }
    }

}
