/*
 * Defines the upgrade steps of the app's settings database as DBFlow migrations nested in one
 * holder class, together with the database's name and the version it is upgraded to. Almost every
 * step is an AlterTableMigration bound to either the AppFeaturesModel table or the LunaConfig
 * table. Such a step queues columns with addColumn in onPreMigrate, and the base class's migrate
 * then appends each queued column with its own ALTER TABLE statement. A step that queues nothing
 * changes nothing. Two steps differ: one takes its columns from the current AppFeaturesModel
 * creation statement, and one rewrites the stored LunaConfig row through the database being
 * upgraded.
 */
package com.brabefen.luna.database;

import androidx.annotation.NonNull;

import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.system.LunaConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's settings database: the single AppFeaturesModel row of feature flags and the LunaConfig
 * row (current user, encrypted access token, sync state). Its definition
 * (AppSettingsDatabaseAppSettingsDatabase_Database) files each migration below under the version
 * it upgrades to.
 *
 * Each step adds the columns of the flags that came in that version. Steps for flags the app has
 * since dropped add nothing now: their columns are no longer part of either model, and a column no
 * model reads is simply left alone in an older file.
 */
public class AppSettingsDatabase {
    /**
     * The database file is named from this value, so changing it makes the app open a separate,
     * empty database rather than upgrade the existing one.
     */
    public static final String NAME = "AppSettingsDatabase";
    /**
     * Opening a file stored at a lower version upgrades it to this one by running the steps filed
     * under each version above the file's, in ascending order: a file at 171 runs the steps of
     * 172, 173 and 174. A new column therefore needs a new step filed under a raised value here.
     */
    public static final int VERSION = 174;

    /**
     * Each AlterTableMigration here is tied to one table by its type parameter and by the Class
     * passed to its constructor; in every step of this class the two name the same model.
     */
    public static class EnableKeypadSetupFlow extends AlterTableMigration<AppFeaturesModel> {
        public EnableKeypadSetupFlow(Class<AppFeaturesModel> table) {
            super(table);
        }

        /**
         * DBFlow calls onPreMigrate before migrate, and migrate is what turns the queued columns
         * into ALTER TABLE statements; a column queued after migrate has run would never be added.
         */
        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // A flag column is INTEGER and holds 0 or 1. The statement gives no default, so every
            // row already in the table gets NULL in the new column.
            addColumn(SQLiteType.INTEGER, "enableKeypadSetupFlow");
        }
    }

    /**
     * Only the string passed to addColumn reaches the database; the class name is never used as a
     * column name.
     */
    public static class EnableNewEmailUpdate extends AlterTableMigration<AppFeaturesModel> {
        public EnableNewEmailUpdate(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // super is called before the column is queued, so whatever the base class prepares in
            // onPreMigrate is in place first.
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "enableNewEmailUpdate");
        }
    }

    /**
     * No step in this class renames or removes a column; each step appends columns, appends none,
     * or rewrites a stored row.
     */
    public static class EnableNewCreatePassword extends AlterTableMigration<AppFeaturesModel> {
        public EnableNewCreatePassword(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "enableNewCreatePassword");
        }
    }

    /**
     * This step queues no column and names no rename, so the base migrate has no statement to run
     * here and the upgrade goes on to the next step.
     */
    public static class EnableAllowVerifyEmail extends AlterTableMigration<AppFeaturesModel> {
        public EnableAllowVerifyEmail(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * Changing a step only affects files that later upgrade across its version. A file already
     * past that version does not run the step again, so a column added here would be missing from
     * those files.
     */
    public static class EnableLockSubscription extends AlterTableMigration<AppFeaturesModel> {
        public EnableLockSubscription(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "enableLockSubscription");
        }
    }

    /**
     * The table altered is the one DBFlow maps to AppFeaturesModel, whatever this step class is
     * called.
     */
    public static class EnableLockSetupEntireFlow extends AlterTableMigration<AppFeaturesModel> {
        public EnableLockSetupEntireFlow(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "enableLockSetupEntireFlow");
        }
    }

    /**
     * Two flags arrive in one step. SQLite's ADD COLUMN takes one column per statement, so the
     * base migrate issues a separate ALTER statement for each column queued here.
     */
    public static class EnableInAppMarketing extends AlterTableMigration<AppFeaturesModel> {
        public EnableInAppMarketing(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "enableInAppMarketing");
            // This column is queued second, so it is appended after enableInAppMarketing.
            addColumn(SQLiteType.INTEGER, "enabledMarketingOptIn");
        }
    }

    /**
     * A file that already has the column is left as it is: before altering, the base migrate reads
     * the table's current columns and issues statements only for the missing ones.
     */
    public static class EnableBridgeSetup extends AlterTableMigration<AppFeaturesModel> {
        public EnableBridgeSetup(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "enableBridgeSetup");
        }
    }

    /**
     * Only this string reaches the database, and its case differs from the class name; SQLite
     * matches column names without regard to case.
     */
    public static class EnableWifiOTA extends AlterTableMigration<AppFeaturesModel> {
        public EnableWifiOTA(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "enableWiFiOTA");
        }
    }

    /**
     * Columns are appended at the end of the table, so a file upgraded step by step can hold its
     * columns in a different order from one created directly at VERSION.
     */
    public static class EnablePermissionOrder extends AlterTableMigration<AppFeaturesModel> {
        public EnablePermissionOrder(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "enablePermissionOrder");
        }
    }

    /**
     * Two columns in one step, appended in the order queued: enableAlarmSchedules first, then
     * enableCameraSchedules.
     */
    public static class EnableCameraAndAlarmSchedules extends AlterTableMigration<AppFeaturesModel> {
        public EnableCameraAndAlarmSchedules(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "enableAlarmSchedules");
            addColumn(SQLiteType.INTEGER, "enableCameraSchedules");
        }
    }

    /**
     * A file carried over from the China build of the app holds an AppFeaturesModel table with
     * other flag columns: every column of this build's table that the file lacks is added (the
     * stand-in's AlterTableMigration skips the ones it has).
     */
    public static class MigrateAppFeatureModelFromChinaApp extends AlterTableMigration<AppFeaturesModel> {
        /**
         * Matches each backtick-quoted name followed by one space and one of the four SQLite type
         * names; group 1 is the name and group 2 the type. A quoted name followed by anything else
         * is not matched.
         */
        private static final Pattern COLUMN = Pattern.compile("`(\\w+)` (INTEGER|TEXT|REAL|BLOB)");

        public MigrateAppFeatureModelFromChinaApp(Class<AppFeaturesModel> table) {
            super(table);
        }

        /**
         * Instead of a fixed list, this step takes its columns from the creation statement of
         * AppFeaturesModel as it is now, so it covers every column that statement declares with
         * one of the four types.
         */
        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // getModelAdapter returns DBFlow's adapter for the model, and getCreationQuery is the
            // CREATE TABLE text that adapter would use for a new file.
            Matcher matcher = COLUMN.matcher(FlowManager.getModelAdapter(AppFeaturesModel.class).getCreationQuery());
            // For example, if the statement holds `mockHubId` TEXT, the match gives mockHubId as
            // group 1 and TEXT as group 2, and the loop queues a TEXT column named mockHubId.
            while (matcher.find()) {
                // SQLiteType.valueOf cannot fail here, since the pattern admits only INTEGER,
                // TEXT, REAL and BLOB, and each of these is a constant of SQLiteType.
                addColumn(SQLiteType.valueOf(matcher.group(2)), matcher.group(1));
            }
        }
    }

    /**
     * This step adds nothing; files upgrading across its version pass through it with the table
     * unchanged.
     */
    public static class EnableLockSetupMainFlow extends AlterTableMigration<AppFeaturesModel> {
        public EnableLockSetupMainFlow(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class EnableVideoStreaming extends AlterTableMigration<AppFeaturesModel> {
        public EnableVideoStreaming(Class<AppFeaturesModel> table) {
            super(table);
        }

        /**
         * As in every flag step, the column is queued here and the statement is left to the base
         * class's migrate.
         */
        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // Existing rows read NULL in this column until the row is next written with a value.
            addColumn(SQLiteType.INTEGER, "enableVideoStreaming");
        }
    }

    public static class EnableMultiFingerprint extends AlterTableMigration<AppFeaturesModel> {
        public EnableMultiFingerprint(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "enableMultiFingerprint");
        }
    }

    /**
     * The column name is copied into the statement as it stands. It has to match the name the
     * model's table uses, or the model's own column stays missing.
     */
    public static class EnableXMWiFiSetup extends AlterTableMigration<AppFeaturesModel> {
        public EnableXMWiFiSetup(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "enableXMWiFiSetup");
        }
    }

    public static class EnablePalmScan extends AlterTableMigration<AppFeaturesModel> {
        public EnablePalmScan(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "enablePalmScan");
        }
    }

    /**
     * One column per step is the usual shape here; a file several versions behind runs each such
     * step in turn and gains one column at a time.
     */
    public static class EnableDeleteEmptyHouse extends AlterTableMigration<AppFeaturesModel> {
        public EnableDeleteEmptyHouse(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "enableDeleteEmptyHouse");
        }
    }

    public static class EnableGatemanPrecaution extends AlterTableMigration<AppFeaturesModel> {
        public EnableGatemanPrecaution(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "enableGatemanPrecaution");
        }
    }

    /**
     * An empty step: the list of statements stays empty, so nothing is executed for it.
     */
    public static class EnableEuro02UnlockButton extends AlterTableMigration<AppFeaturesModel> {
        public EnableEuro02UnlockButton(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * Queued as INTEGER. When it is read back as a flag, both 0 and NULL occur in upgraded files,
     * with NULL only in rows that existed before this step.
     */
    public static class EnableRingtone extends AlterTableMigration<AppFeaturesModel> {
        public EnableRingtone(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "enableRingtone");
        }
    }

    /**
     * The column is enableCompleteCredential, without the word Migration that ends the class name;
     * the class name plays no part in the schema.
     */
    public static class EnableCompleteCredentialMigration extends AlterTableMigration<AppFeaturesModel> {
        public EnableCompleteCredentialMigration(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "enableCompleteCredential");
        }
    }

    /**
     * This step adds nothing to the table; a file passing through its version keeps its columns as
     * they were.
     */
    public static class EnableMatter extends AlterTableMigration<AppFeaturesModel> {
        public EnableMatter(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * This version counter goes into the AppFeaturesModel table, not into LunaConfig, because the
     * step is typed to AppFeaturesModel.
     */
    public static class DatabaseSyncVersionMigration extends AlterTableMigration<AppFeaturesModel> {
        public DatabaseSyncVersionMigration(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "databaseSyncVersion");
        }
    }

    /**
     * Empty, like the step after it: neither overrides onPreMigrate, so neither queues a column.
     */
    public static class LogoutValidationEnabledMigration extends AlterTableMigration<AppFeaturesModel> {
        public LogoutValidationEnabledMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class UserRegionEnabledMigration extends AlterTableMigration<AppFeaturesModel> {
        public UserRegionEnabledMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * Encrypts the access token that older versions stored in plain text (LunaConfig's
     * userAccessToken column), through the database being upgraded.
     */
    public static class UserTokenDataMigration extends BaseMigration {
        /**
         * This step overrides migrate itself rather than queuing columns, so the whole step is the
         * code below, run when a file upgrades across its version.
         */
        @Override
        public void migrate(@NonNull DatabaseWrapper database) {
            // The query and the later update both take the DatabaseWrapper passed in, so they work
            // on the file being upgraded instead of opening it again through the app's usual
            // database access.
            LunaConfig config = SQLite.select().from(LunaConfig.class).querySingle(database);
            // With no stored config, as in a file that has no LunaConfig row, there is nothing to
            // convert and the step ends without a write.
            if (config != null) {
                config.migrateUserToken();
                // update writes the converted row back through the same wrapper; without it, the
                // conversion would exist only in memory.
                config.update(database);
            }
        }
    }

    /**
     * The constructor only passes on the model class; all of the step's work happens in
     * onPreMigrate below.
     */
    public static class UniversalDeviceSetupMigration extends AlterTableMigration<AppFeaturesModel> {
        public UniversalDeviceSetupMigration(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "universalDeviceSetup");
        }
    }

    public static class InAppReviewMigration extends AlterTableMigration<AppFeaturesModel> {
        public InAppReviewMigration(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // An INTEGER column in SQLite holds whole numbers of up to eight bytes, so this column
            // fits a flag or a counter alike.
            addColumn(SQLiteType.INTEGER, "inAppReview");
        }
    }

    /**
     * Typed to AppFeaturesModel but empty, so that table gets no column from this step.
     */
    public static class LockUnlockAtTimeMigration extends AlterTableMigration<AppFeaturesModel> {
        public LockUnlockAtTimeMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class EnableInviteFingerPrintOnlyMigration extends AlterTableMigration<AppFeaturesModel> {
        public EnableInviteFingerPrintOnlyMigration(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // The column's spelling, enableInviteFingerprintOnly, differs in case from the class
            // name; SQLite treats both spellings of a column name as the same.
            addColumn(SQLiteType.INTEGER, "enableInviteFingerprintOnly");
        }
    }

    /**
     * This step adds nothing. A column for this flag would have to come from a new step under a
     * raised VERSION, since files past this version skip this step.
     */
    public static class EnableCeresLock extends AlterTableMigration<AppFeaturesModel> {
        public EnableCeresLock(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * The same empty shape as the step before; the constructor only passes the model class on.
     */
    public static class EnableYaleDot extends AlterTableMigration<AppFeaturesModel> {
        public EnableYaleDot(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class Enable400SeriesFingerPrintMigration extends AlterTableMigration<AppFeaturesModel> {
        public Enable400SeriesFingerPrintMigration(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // Spelled Fingerprint with a lower-case p, which is how the table receives it.
            addColumn(SQLiteType.INTEGER, "enable400SeriesFingerprint");
        }
    }

    /**
     * No columns: the base class's migrate finds nothing queued and returns without a statement.
     */
    public static class EnableAnnouncementAlert extends AlterTableMigration<AppFeaturesModel> {
        public EnableAnnouncementAlert(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * Unlike the empty steps around it, this one overrides onPreMigrate, and that override is all
     * that separates a step that alters the table from one that does not.
     */
    public static class EnableCheckForBridgeIsOnline extends AlterTableMigration<AppFeaturesModel> {
        public EnableCheckForBridgeIsOnline(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "enableCheckForBridgeIsOnline");
        }
    }

    public static class EnableBatteryOptNotification extends AlterTableMigration<AppFeaturesModel> {
        public EnableBatteryOptNotification(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * Empty, as is the step before it; both keep only the constructor that the migration base
     * class requires.
     */
    public static class EnableOmniHub extends AlterTableMigration<AppFeaturesModel> {
        public EnableOmniHub(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * The digits in the class name are part of an identifier and never reach the database; this
     * step queues nothing.
     */
    public static class IsPhoenixV1_0Enabled extends AlterTableMigration<AppFeaturesModel> {
        public IsPhoenixV1_0Enabled(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class EnableShabbatMode extends AlterTableMigration<AppFeaturesModel> {
        public EnableShabbatMode(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * An empty step: the flags table keeps exactly the columns it had before.
     */
    public static class EnableDatabaseEncryption extends AlterTableMigration<AppFeaturesModel> {
        public EnableDatabaseEncryption(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class EnableBatteryOptimization extends AlterTableMigration<AppFeaturesModel> {
        public EnableBatteryOptimization(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class EnablePandoraFingerprint extends AlterTableMigration<AppFeaturesModel> {
        public EnablePandoraFingerprint(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // Queued in onPreMigrate, the one hook this class overrides; migrate itself is
            // inherited.
            addColumn(SQLiteType.INTEGER, "enablePandoraFingerprint");
        }
    }

    public static class SupportAppToAppLink extends AlterTableMigration<AppFeaturesModel> {
        public SupportAppToAppLink(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * Appends one INTEGER column. Existing rows hold NULL in it, as with every column this class
     * adds, since none is given a default.
     */
    public static class EnableSettingEntryCodeFromLockSetup extends AlterTableMigration<AppFeaturesModel> {
        public EnableSettingEntryCodeFromLockSetup(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "enableSettingEntryCodeFromLockSetup");
        }
    }

    public static class EnableWASetupAndSettingsAndDashboard extends AlterTableMigration<AppFeaturesModel> {
        public EnableWASetupAndSettingsAndDashboard(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class EnableFaceCredential extends AlterTableMigration<AppFeaturesModel> {
        public EnableFaceCredential(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * The class name starts with Is but the column, pandoraOtaEnabled, does not; only the column
     * string matters to the table.
     */
    public static class IsPandoraOtaEnabled extends AlterTableMigration<AppFeaturesModel> {
        public IsPandoraOtaEnabled(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "pandoraOtaEnabled");
        }
    }

    /**
     * Like the step after it, this one appends a single pandora column to the flags table.
     */
    public static class PandoraSettingEnabled extends AlterTableMigration<AppFeaturesModel> {
        public PandoraSettingEnabled(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "pandoraSettingEnabled");
        }
    }

    public static class PandoraShortTermSettingEnabled extends AlterTableMigration<AppFeaturesModel> {
        public PandoraShortTermSettingEnabled(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "pandoraShortTermSettingEnabled");
        }
    }

    public static class IsPandoraSetupEnabled extends AlterTableMigration<AppFeaturesModel> {
        public IsPandoraSetupEnabled(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "pandoraSetupEnabled");
        }
    }

    public static class MockAlarmHubId extends AlterTableMigration<AppFeaturesModel> {
        public MockAlarmHubId(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // A TEXT column: unlike the flag columns it holds a string, and existing rows get
            // NULL, not an empty string.
            addColumn(SQLiteType.TEXT, "mockHubId");
        }
    }

    public static class IsPandoraEnabled extends AlterTableMigration<AppFeaturesModel> {
        public IsPandoraEnabled(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * Queues nothing, so the base class's migrate has no column and no rename to apply.
     */
    public static class EagleMigration extends AlterTableMigration<AppFeaturesModel> {
        public EagleMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * The full pattern in small: a constructor that passes on the table, then onPreMigrate calling
     * super and queuing one column.
     */
    public static class AutoUnlockWithRemoteOp extends AlterTableMigration<AppFeaturesModel> {
        public AutoUnlockWithRemoteOp(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "autoUnlockWithRemoteOp");
        }
    }

    public static class DebugWebViewUrlVersionMigration extends AlterTableMigration<AppFeaturesModel> {
        public DebugWebViewUrlVersionMigration(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // Stored as TEXT, so a whole URL string fits in one column.
            addColumn(SQLiteType.TEXT, "debugWebViewUrl");
        }
    }

    public static class CalibrationVersion extends AlterTableMigration<AppFeaturesModel> {
        public CalibrationVersion(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // An INTEGER column holding a version number rather than a flag; SQLite stores it in
            // up to eight bytes.
            addColumn(SQLiteType.INTEGER, "calibrationVersion");
        }
    }

    public static class KeypadSettingVersion extends AlterTableMigration<AppFeaturesModel> {
        public KeypadSettingVersion(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // Another version-number column, appended as INTEGER like calibrationVersion.
            addColumn(SQLiteType.INTEGER, "keypadSettingVersion");
        }
    }

    public static class IntegratedWifiSupport5GHz extends AlterTableMigration<AppFeaturesModel> {
        public IntegratedWifiSupport5GHz(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "integratedWifiSupport5GHz");
        }
    }

    public static class LockSetupSyncModeMigration extends AlterTableMigration<AppFeaturesModel> {
        public LockSetupSyncModeMigration(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // lockSetupSyncMode is an INTEGER, so it can hold more than two values; this step
            // fixes no range for it.
            addColumn(SQLiteType.INTEGER, "lockSetupSyncMode");
        }
    }

    /**
     * Empty: nothing is queued, so no ALTER statement is built for this step.
     */
    public static class IsPhoenixEnabled extends AlterTableMigration<AppFeaturesModel> {
        public IsPhoenixEnabled(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class SupportsExternalModules extends AlterTableMigration<AppFeaturesModel> {
        public SupportsExternalModules(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * No override, so the table gains nothing when a file crosses this step's version.
     */
    public static class LockHandingVersion extends AlterTableMigration<AppFeaturesModel> {
        public LockHandingVersion(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class SupportCoronado extends AlterTableMigration<AppFeaturesModel> {
        public SupportCoronado(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * An empty step on the flags table, kept with the constructor signature the base class needs.
     */
    public static class BridgeSettingVersion extends AlterTableMigration<AppFeaturesModel> {
        public BridgeSettingVersion(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class BridgeSetupVersionMigration extends AlterTableMigration<AppFeaturesModel> {
        public BridgeSetupVersionMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * Queues nothing, so this step leaves the flags table unchanged.
     */
    public static class MasterPinManager extends AlterTableMigration<AppFeaturesModel> {
        public MasterPinManager(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class ToggleBluetoothMigration extends AlterTableMigration<AppFeaturesModel> {
        public ToggleBluetoothMigration(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // SQLite appends toggleBluetooth at the end of the table, so the earlier columns keep
            // their positions.
            addColumn(SQLiteType.INTEGER, "toggleBluetooth");
        }
    }

    public static class EnforceOTAMigration extends AlterTableMigration<AppFeaturesModel> {
        public EnforceOTAMigration(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // enforceOTA keeps the capitals of its spelling, though SQLite would match it in any
            // case.
            addColumn(SQLiteType.INTEGER, "enforceOTA");
        }
    }

    public static class UnityModuleRegistrationVersion extends AlterTableMigration<AppFeaturesModel> {
        public UnityModuleRegistrationVersion(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * An empty step; a file upgraded across it sees no schema change.
     */
    public static class LocalDBVersion extends AlterTableMigration<AppFeaturesModel> {
        public LocalDBVersion(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class AppShowLinkedLockSetupMigration extends AlterTableMigration<AppFeaturesModel> {
        public AppShowLinkedLockSetupMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class LockSetupFLowVersionMigration extends AlterTableMigration<AppFeaturesModel> {
        public LockSetupFLowVersionMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class BluetoothSLPMigration extends AlterTableMigration<AppFeaturesModel> {
        public BluetoothSLPMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * Empty; a file crossing this version keeps the same columns.
     */
    public static class RemoteFactoryResetForLocksMigration extends AlterTableMigration<AppFeaturesModel> {
        public RemoteFactoryResetForLocksMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class WifiSetupVersionMigration extends AlterTableMigration<AppFeaturesModel> {
        public WifiSetupVersionMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class DayNightEnabledMigration extends AlterTableMigration<AppFeaturesModel> {
        public DayNightEnabledMigration(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // The column is supportDarkTheme, a name unlike the class's; the table only ever sees
            // this string.
            addColumn(SQLiteType.INTEGER, "supportDarkTheme");
        }
    }

    public static class DisplayAllPartnersMigration extends AlterTableMigration<AppFeaturesModel> {
        public DisplayAllPartnersMigration(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "displayAllPartners");
        }
    }

    /**
     * Empty: unlike the step before, it has no onPreMigrate, so no column is added.
     */
    public static class PartnersVersionMigration extends AlterTableMigration<AppFeaturesModel> {
        public PartnersVersionMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * Empty: only a constructor, which every AlterTableMigration subclass needs in order to pass
     * its table class to the base.
     */
    public static class AppQrSetupGatemanMigration extends AlterTableMigration<AppFeaturesModel> {
        public AppQrSetupGatemanMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class UseGuestManagementV2Migration extends AlterTableMigration<AppFeaturesModel> {
        public UseGuestManagementV2Migration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class TitanPromoMigration extends AlterTableMigration<AppFeaturesModel> {
        public TitanPromoMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class UseActivityFeedV4Migration extends AlterTableMigration<AppFeaturesModel> {
        public UseActivityFeedV4Migration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class ClearThreeDotsUi extends AlterTableMigration<AppFeaturesModel> {
        public ClearThreeDotsUi(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // use3dots is the column this step appends; its name has no link to the class name,
            // which the schema ignores.
            addColumn(SQLiteType.INTEGER, "use3dots");
        }
    }

    public static class FixColumName extends AlterTableMigration<AppFeaturesModel> {
        public FixColumName(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // Adds isRemoteLockingUnlockingUsed under a class name that names no column; only the
            // string queued here reaches the table.
            addColumn(SQLiteType.INTEGER, "isRemoteLockingUnlockingUsed");
        }
    }

    public static class ActivityFeedV3_1 extends AlterTableMigration<AppFeaturesModel> {
        public ActivityFeedV3_1(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class QRCodeSetup extends AlterTableMigration<AppFeaturesModel> {
        public QRCodeSetup(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * No onPreMigrate here, so this step adds no column.
     */
    public static class ActivityFeedV2 extends AlterTableMigration<AppFeaturesModel> {
        public ActivityFeedV2(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class RemoteOperationSuperFast extends AlterTableMigration<AppFeaturesModel> {
        public RemoteOperationSuperFast(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class DebugModeVersionMigration extends AlterTableMigration<AppFeaturesModel> {
        public DebugModeVersionMigration(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // isDebugModeEnabled is stored as an INTEGER 0 or 1 in the flags table, not in
            // LunaConfig.
            addColumn(SQLiteType.INTEGER, "isDebugModeEnabled");
        }
    }

    public static class SecuritySettingsMigration extends AlterTableMigration<AppFeaturesModel> {
        public SecuritySettingsMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class OrchestraVersionMigration extends AlterTableMigration<AppFeaturesModel> {
        public OrchestraVersionMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * Typed to LunaConfig, so the column queued below goes into that model's table rather than the
     * flags table.
     */
    public static class IsISSsyncedMigration extends AlterTableMigration<LunaConfig> {
        public IsISSsyncedMigration(Class<LunaConfig> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // isISSsynced is appended as INTEGER to the LunaConfig table; existing config rows get
            // NULL in it.
            addColumn(SQLiteType.INTEGER, "isISSsynced");
        }
    }

    /**
     * Back on the flags table: the type parameter, not the step's position in this class, decides
     * which table a step alters.
     */
    public static class IsOrchestraEnabledMigration extends AlterTableMigration<AppFeaturesModel> {
        public IsOrchestraEnabledMigration(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "isOrchestraEnabled");
        }
    }

    public static class UseActivityFeedV3Migration extends AlterTableMigration<AppFeaturesModel> {
        public UseActivityFeedV3Migration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class SpikesMigration extends AlterTableMigration<AppFeaturesModel> {
        public SpikesMigration(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // spike is appended as INTEGER, and rows already present get NULL in it.
            addColumn(SQLiteType.INTEGER, "spike");
        }
    }

    /**
     * Two INTEGER columns in one step, appended in the order queued; each gets its own ALTER
     * statement.
     */
    public static class VulcanReconnectOptionsMigration extends AlterTableMigration<AppFeaturesModel> {
        public VulcanReconnectOptionsMigration(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "vulcanReconnectAttempts");
            addColumn(SQLiteType.INTEGER, "vulcanReconnectTimeout");
        }
    }

    public static class ShowTitanAndTerra extends AlterTableMigration<AppFeaturesModel> {
        public ShowTitanAndTerra(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * Empty, as is the LunaConfig-typed step after it; the two target different tables, but
     * neither queues a column.
     */
    public static class HydraBatteryLevelRequiredMigration2 extends AlterTableMigration<AppFeaturesModel> {
        public HydraBatteryLevelRequiredMigration2(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class HydraBatteryLevelRequiredMigration extends AlterTableMigration<LunaConfig> {
        public HydraBatteryLevelRequiredMigration(Class<LunaConfig> table) {
            super(table);
        }
    }

    public static class VideoNotificationMigration2 extends AlterTableMigration<LunaConfig> {
        public VideoNotificationMigration2(Class<LunaConfig> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // This step alters the LunaConfig table, not the flags table, and
            // videoInNotificationEnabled is appended there.
            addColumn(SQLiteType.INTEGER, "videoInNotificationEnabled");
        }
    }

    public static class TcpAggressive extends AlterTableMigration<AppFeaturesModel> {
        public TcpAggressive(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class TcpWakeup extends AlterTableMigration<AppFeaturesModel> {
        public TcpWakeup(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class NordicScanning extends AlterTableMigration<AppFeaturesModel> {
        public NordicScanning(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // The column is nsScanning, not a name taken from the class, and it is appended as
            // INTEGER.
            addColumn(SQLiteType.INTEGER, "nsScanning");
        }
    }

    /**
     * Typed to LunaConfig, so vulcanDebugging lands in the config table.
     */
    public static class VulcanDebug extends AlterTableMigration<LunaConfig> {
        public VulcanDebug(Class<LunaConfig> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "vulcanDebugging");
        }
    }

    public static class VisitorAnnounce extends AlterTableMigration<AppFeaturesModel> {
        public VisitorAnnounce(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class Emtek extends AlterTableMigration<AppFeaturesModel> {
        public Emtek(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class SaleMigration extends AlterTableMigration<AppFeaturesModel> {
        public SaleMigration(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // storesale is a TEXT column that holds a string; rows present before the step hold
            // NULL, not an empty string.
            addColumn(SQLiteType.TEXT, "storesale");
        }
    }

    /**
     * Queues nothing, so the flags table is not altered by this step.
     */
    public static class NixForceMigration extends AlterTableMigration<AppFeaturesModel> {
        public NixForceMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class DynamicWebViewUrl extends AlterTableMigration<AppFeaturesModel> {
        public DynamicWebViewUrl(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class UJetAppFeatures extends AlterTableMigration<AppFeaturesModel> {
        public UJetAppFeatures(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class Group extends AlterTableMigration<AppFeaturesModel> {
        public Group(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // group is an SQL keyword. addColumn quotes the column name with backticks, which lets
            // the ALTER statement use it as a name.
            addColumn(SQLiteType.TEXT, "group");
        }
    }

    public static class HydraAmazonFix extends AlterTableMigration<AppFeaturesModel> {
        public HydraAmazonFix(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * Empty; files crossing this version keep their flags table unchanged.
     */
    public static class SyncToLock extends AlterTableMigration<AppFeaturesModel> {
        public SyncToLock(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class FixAppFeatures extends AlterTableMigration<AppFeaturesModel> {
        public FixAppFeatures(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class ForceVideProtocol extends AlterTableMigration<AppFeaturesModel> {
        public ForceVideProtocol(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class SyncedLockCapabilities extends AlterTableMigration<LunaConfig> {
        public SyncedLockCapabilities(Class<LunaConfig> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // hasSyncedLockCapabilities goes into the LunaConfig table, the type this step is
            // bound to.
            addColumn(SQLiteType.INTEGER, "hasSyncedLockCapabilities");
        }
    }

    public static class FastbridgeUnity extends AlterTableMigration<AppFeaturesModel> {
        public FastbridgeUnity(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class VideoScalePan extends AlterTableMigration<AppFeaturesModel> {
        public VideoScalePan(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class UnityMigration2 extends AlterTableMigration<AppFeaturesModel> {
        public UnityMigration2(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class UnityMigration extends AlterTableMigration<AppFeaturesModel> {
        public UnityMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class SeamlessMigration extends AlterTableMigration<AppFeaturesModel> {
        public SeamlessMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class AddSeamlessMigration extends AlterTableMigration<AppFeaturesModel> {
        public AddSeamlessMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class showAamLockSubscriptionsMigration extends AlterTableMigration<AppFeaturesModel> {
        public showAamLockSubscriptionsMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class FixShowAugustStore extends AlterTableMigration<AppFeaturesModel> {
        public FixShowAugustStore(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * Empty: without an onPreMigrate override the list of queued columns stays empty, and migrate
     * has nothing to append.
     */
    public static class AddHyperbridgeMigration extends AlterTableMigration<AppFeaturesModel> {
        public AddHyperbridgeMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class ShowBrabeFenStore extends AlterTableMigration<AppFeaturesModel> {
        public ShowBrabeFenStore(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class AddGalileoMigration extends AlterTableMigration<AppFeaturesModel> {
        public AddGalileoMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class MarsImageQualitySliders extends AlterTableMigration<AppFeaturesModel> {
        public MarsImageQualitySliders(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class NextGenASIN extends AlterTableMigration<AppFeaturesModel> {
        public NextGenASIN(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * Empty; like its neighbours, it only passes the model class on.
     */
    public static class StagingBetaMigration extends AlterTableMigration<AppFeaturesModel> {
        public StagingBetaMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class ActiveMonitoringBeta extends AlterTableMigration<AppFeaturesModel> {
        public ActiveMonitoringBeta(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * Empty; this step and its neighbours leave the flags table unchanged.
     */
    public static class ActiveMonitoringMigration extends AlterTableMigration<AppFeaturesModel> {
        public ActiveMonitoringMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class Onboarding2017Migration extends AlterTableMigration<AppFeaturesModel> {
        public Onboarding2017Migration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class TestsMigration extends AlterTableMigration<AppFeaturesModel> {
        public TestsMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class BlueSteelMigration extends AlterTableMigration<AppFeaturesModel> {
        public BlueSteelMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class BleDialogMigration extends AlterTableMigration<AppFeaturesModel> {
        public BleDialogMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * Queues nothing, so no statement runs for this step.
     */
    public static class ForceAmazonPopupMigration extends AlterTableMigration<AppFeaturesModel> {
        public ForceAmazonPopupMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class SubscriptionOwnerDialogMigration extends AlterTableMigration<AppFeaturesModel> {
        public SubscriptionOwnerDialogMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class OneTouchMigration extends AlterTableMigration<AppFeaturesModel> {
        public OneTouchMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class AmazonDeviceReviewMigration extends AlterTableMigration<AppFeaturesModel> {
        public AmazonDeviceReviewMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class HighPowerAppFeatureMigration extends AlterTableMigration<AppFeaturesModel> {
        public HighPowerAppFeatureMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class MotionSwitchAppFeatureMigration extends AlterTableMigration<AppFeaturesModel> {
        public MotionSwitchAppFeatureMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * Typed to LunaConfig yet empty, so the config table gets nothing from it.
     */
    public static class VideoNotificationMigration extends AlterTableMigration<LunaConfig> {
        public VideoNotificationMigration(Class<LunaConfig> table) {
            super(table);
        }
    }

    /**
     * Also typed to LunaConfig, and also empty.
     */
    public static class LiveVideoWiFiMigration extends AlterTableMigration<LunaConfig> {
        public LiveVideoWiFiMigration(Class<LunaConfig> table) {
            super(table);
        }
    }

    public static class PremiumURLMigration extends AlterTableMigration<AppFeaturesModel> {
        public PremiumURLMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class PremiumUIMigration extends AlterTableMigration<AppFeaturesModel> {
        public PremiumUIMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class FastbridgeConnectMigration extends AlterTableMigration<AppFeaturesModel> {
        public FastbridgeConnectMigration(Class<AppFeaturesModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // The column is fastBridgeHeliosEnabled, whose words differ from the class name; the
            // table only gets this string.
            addColumn(SQLiteType.INTEGER, "fastBridgeHeliosEnabled");
        }
    }

    public static class AutoUnlockFeedbackMigration extends AlterTableMigration<LunaConfig> {
        public AutoUnlockFeedbackMigration(Class<LunaConfig> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // Typed to LunaConfig, so autoUnlockDebugNotifications is appended to the config
            // table.
            addColumn(SQLiteType.INTEGER, "autoUnlockDebugNotifications");
        }
    }

    public static class AutoUnlockFeatures extends AlterTableMigration<AppFeaturesModel> {
        public AutoUnlockFeatures(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class SubscriptionAnnouncementMigration extends AlterTableMigration<AppFeaturesModel> {
        public SubscriptionAnnouncementMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class VideoQualityMigration extends AlterTableMigration<AppFeaturesModel> {
        public VideoQualityMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class iCalRuleMigration extends AlterTableMigration<AppFeaturesModel> {
        public iCalRuleMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * Empty; its version passes without a schema change.
     */
    public static class FilterMigration extends AlterTableMigration<AppFeaturesModel> {
        public FilterMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class PaginationMigration extends AlterTableMigration<AppFeaturesModel> {
        public PaginationMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class LiveActivityFeedMigration extends AlterTableMigration<AppFeaturesModel> {
        public LiveActivityFeedMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * Empty and typed to LunaConfig, like VideoNotificationMigration.
     */
    public static class DVRWhatsNewAnnouncementMigration extends AlterTableMigration<LunaConfig> {
        public DVRWhatsNewAnnouncementMigration(Class<LunaConfig> table) {
            super(table);
        }
    }

    public static class FastbridgeMigration extends AlterTableMigration<AppFeaturesModel> {
        public FastbridgeMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class FunAllowedMigration extends AlterTableMigration<AppFeaturesModel> {
        public FunAllowedMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * An empty step on the flags table.
     */
    public static class DVRShareMigration extends AlterTableMigration<AppFeaturesModel> {
        public DVRShareMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class DVREnabledMigration extends AlterTableMigration<AppFeaturesModel> {
        public DVREnabledMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    public static class SpeedTestMigration extends AlterTableMigration<AppFeaturesModel> {
        public SpeedTestMigration(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * Empty; the flags table is unchanged by this step.
     */
    public static class Migration3 extends AlterTableMigration<AppFeaturesModel> {
        public Migration3(Class<AppFeaturesModel> table) {
            super(table);
        }
    }

    /**
     * Typed to LunaConfig: favoriteHouseID is appended to the config table as TEXT, so existing
     * config rows hold NULL there.
     */
    public static class Migration2 extends AlterTableMigration<LunaConfig> {
        public Migration2(Class<LunaConfig> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, "favoriteHouseID");
        }
    }

    /**
     * Typed to LunaConfig: the INTEGER column databaseSyncTime queued below joins the config
     * table, apart from the databaseSyncVersion column that the flags table gains in another step.
     */
    public static class Migration1 extends AlterTableMigration<LunaConfig> {
        public Migration1(Class<LunaConfig> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, "databaseSyncTime");
        }
    }

}
