/*
 * Persists doorbell capability records in a single SQLite table through Room, turning each
 * entity's 27 properties into columns and back. Three statement adapters, built once in the
 * constructor, do the writes: an insert-or-replace, a delete keyed on the serial number, and an
 * update keyed on the same column. The three write methods and the single-row lookup suspend and
 * run through Room's coroutine executors, while the whole-table read blocks the calling thread.
 * Nullable booleans are stored as 1, 0 or NULL, and the video format list goes through a shared
 * Converters instance as a string. The bind order in the adapters and the constructor argument
 * order in the readers must stay in step with the column lists in the SQL.
 */
package com.brabefen.luna.database.devices.deviceCapabilities.doorbell;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brabefen.luna.database.Converters;
import com.brabefen.luna.model.capability.response.deviceCapabilities.VideoFormatOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements the doorbell DAO contract against one RoomDatabase. Every write goes through one of
 * the three adapters held in the fields below, and every read maps cursor columns back into a new
 * DoorbellCapabilitiesEntity. The instance holds no per-call state beyond those adapters and the
 * converter object, so one instance can serve all callers of the database it was built with.
 */
public final class DoorbellCapabilitiesDao_Impl implements DoorbellCapabilitiesDao {
    /**
     * One converter instance is shared by the insert and update binders and by both readers. It
     * turns the entity's list of VideoFormatOptions into the string stored in the
     * videoFormatOptions column and back again. Keeping a single instance means the same
     * conversion logic is used in both directions.
     */
    public final Converters __converters = new Converters();
    /**
     * The database every adapter was built against and every query runs on. Transactions are begun
     * and ended on it in the write methods, and it is handed to CoroutinesRoom.execute so Room can
     * pick the executor.
     */
    public final RoomDatabase __db;
    /**
     * Handles deletion: its statement removes the row whose doorbellSerialNumber equals the
     * entity's serial number, so only the key of the passed entity matters here, not its other
     * properties.
     */
    public final EntityDeletionOrUpdateAdapter<DoorbellCapabilitiesEntity> __deletionAdapterOfDoorbellCapabilitiesEntity;
    /**
     * Handles saving: binds all 27 columns into an INSERT OR REPLACE, so saving an entity whose
     * key already exists overwrites the stored row instead of failing.
     */
    public final EntityInsertionAdapter<DoorbellCapabilitiesEntity> __insertionAdapterOfDoorbellCapabilitiesEntity;
    /**
     * Handles updating: binds all 27 columns plus the serial number a second time for the WHERE
     * clause, 28 parameters in all.
     */
    public final EntityDeletionOrUpdateAdapter<DoorbellCapabilitiesEntity> __updateAdapterOfDoorbellCapabilitiesEntity;

    /**
     * Returns an empty list, so the database builder is not asked for any converter instances for
     * this DAO; the Converters object it uses is created directly in the field above.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Stores the database and builds the three adapters once, so every later call reuses the same
     * SQL text and binding logic. The adapters close over this instance to reach the shared
     * converter.
     */
    public DoorbellCapabilitiesDao_Impl(@NonNull RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        // The insert adapter pairs the SQL below with a binder that fills its 27 placeholders in
        // the same column order as the INSERT column list.
        this.__insertionAdapterOfDoorbellCapabilitiesEntity = new EntityInsertionAdapter<DoorbellCapabilitiesEntity>(roomDatabase) {
            @Override
            @NonNull
            public String createQuery() {
                // Column order here fixes the parameter indexes used in bind: doorbellSerialNumber
                // is 1, videoFormatOptions is 11, tcpKeepAlive is 27. OR REPLACE means a row that
                // clashes on a unique constraint, such as the key, is deleted and the new row is
                // written in its place.
                return "INSERT OR REPLACE INTO `DoorbellCapabilitiesEntity` (`doorbellSerialNumber`,`setupIP`,`hasDock`,`hasFloodlight`,`canDisableWiredChime`,`supportsPowerModes`,`supportsImageQualityAdjustment`,`hasIntegratedBridge`,`supportsAugustChime`,`videoAspectRatio`,`videoFormatOptions`,`batteryPoweredOnly`,`hasReplaceableFaceplate`,`motionSensitivityBounds`,`minVoltage`,`resetPatternType`,`installationInstructionsUrl`,`troubleshootingUrl`,`type`,`supportsWAC`,`aiModule`,`hasClientCertificate`,`localStorage`,`marsAuthMechanism`,`ringButton`,`softAPVersion`,`tcpKeepAlive`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills every placeholder for one entity. Nullable strings and numbers become NULL
            // when absent, booleans become 1 or 0, and the format list is turned into a string
            // first. Each index must match the position of its column in the INSERT list above.
            @Override
            public void bind(@NonNull SupportSQLiteStatement supportSQLiteStatement, @NonNull DoorbellCapabilitiesEntity doorbellCapabilitiesEntity) {
                // The serial number is bound with no null check, unlike every other column, so the
                // code relies on every saved entity carrying one.
                supportSQLiteStatement.bindString(1, doorbellCapabilitiesEntity.getDoorbellSerialNumber());
                // Optional text columns follow one pattern: bindNull when the getter returns null,
                // otherwise bindString, so an absent value is stored as SQL NULL rather than as
                // text.
                if (doorbellCapabilitiesEntity.getSetupIP() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, doorbellCapabilitiesEntity.getSetupIP());
                }
                // Booleans are stored as integers with a null branch. Example: hasDock true gives
                // bindLong(3, 1), false gives bindLong(3, 0), and null gives bindNull(3), so
                // "unknown" stays distinct from "false".
                Boolean hasDock = doorbellCapabilitiesEntity.getHasDock();
                // Declared here but only assigned at the end, where it holds the tcpKeepAlive
                // value as 1, 0 or null before binding index 27.
                Integer num = null;
                Integer valueOf = hasDock == null ? null : Integer.valueOf(hasDock.booleanValue() ? 1 : 0);
                if (valueOf == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindLong(3, (long) valueOf.intValue());
                }
                Boolean hasFloodlight = doorbellCapabilitiesEntity.getHasFloodlight();
                Integer valueOf2 = hasFloodlight == null ? null : Integer.valueOf(hasFloodlight.booleanValue() ? 1 : 0);
                if (valueOf2 == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindLong(4, (long) valueOf2.intValue());
                }
                Boolean canDisableWiredChime = doorbellCapabilitiesEntity.getCanDisableWiredChime();
                Integer valueOf3 = canDisableWiredChime == null ? null : Integer.valueOf(canDisableWiredChime.booleanValue() ? 1 : 0);
                if (valueOf3 == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindLong(5, (long) valueOf3.intValue());
                }
                Boolean supportsPowerModes = doorbellCapabilitiesEntity.getSupportsPowerModes();
                Integer valueOf4 = supportsPowerModes == null ? null : Integer.valueOf(supportsPowerModes.booleanValue() ? 1 : 0);
                if (valueOf4 == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindLong(6, (long) valueOf4.intValue());
                }
                Boolean supportsImageQualityAdjustment = doorbellCapabilitiesEntity.getSupportsImageQualityAdjustment();
                Integer valueOf5 = supportsImageQualityAdjustment == null ? null : Integer.valueOf(supportsImageQualityAdjustment.booleanValue() ? 1 : 0);
                if (valueOf5 == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindLong(7, (long) valueOf5.intValue());
                }
                Boolean hasIntegratedBridge = doorbellCapabilitiesEntity.getHasIntegratedBridge();
                Integer valueOf6 = hasIntegratedBridge == null ? null : Integer.valueOf(hasIntegratedBridge.booleanValue() ? 1 : 0);
                if (valueOf6 == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindLong(8, (long) valueOf6.intValue());
                }
                Boolean supportsAugustChime = doorbellCapabilitiesEntity.getSupportsAugustChime();
                Integer valueOf7 = supportsAugustChime == null ? null : Integer.valueOf(supportsAugustChime.booleanValue() ? 1 : 0);
                if (valueOf7 == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindLong(9, (long) valueOf7.intValue());
                }
                // videoAspectRatio is stored as text as-is, at index 10, with no conversion.
                if (doorbellCapabilitiesEntity.getVideoAspectRatio() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, doorbellCapabilitiesEntity.getVideoAspectRatio());
                }
                // The list is passed through the shared converter, and whatever string comes back
                // is bound at index 11. A null result is stored as NULL, so the reader later
                // passes null back into the reverse conversion.
                String videoFormatOptionsListToString = DoorbellCapabilitiesDao_Impl.this.__converters.videoFormatOptionsListToString(doorbellCapabilitiesEntity.getVideoFormatOptions());
                if (videoFormatOptionsListToString == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, videoFormatOptionsListToString);
                }
                Boolean batteryPoweredOnly = doorbellCapabilitiesEntity.getBatteryPoweredOnly();
                Integer valueOf8 = batteryPoweredOnly == null ? null : Integer.valueOf(batteryPoweredOnly.booleanValue() ? 1 : 0);
                if (valueOf8 == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindLong(12, (long) valueOf8.intValue());
                }
                Boolean hasReplaceableFaceplate = doorbellCapabilitiesEntity.getHasReplaceableFaceplate();
                Integer valueOf9 = hasReplaceableFaceplate == null ? null : Integer.valueOf(hasReplaceableFaceplate.booleanValue() ? 1 : 0);
                if (valueOf9 == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindLong(13, (long) valueOf9.intValue());
                }
                if (doorbellCapabilitiesEntity.getMotionSensitivityBounds() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, doorbellCapabilitiesEntity.getMotionSensitivityBounds());
                }
                // Integer-valued columns are widened to long because SQLite bind calls take longs.
                // Example: a minVoltage of 16 binds 16L at index 15, and a null binds NULL.
                if (doorbellCapabilitiesEntity.getMinVoltage() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindLong(15, (long) doorbellCapabilitiesEntity.getMinVoltage().intValue());
                }
                // resetPatternType is stored as its raw integer at index 16; no mapping to or from
                // any other form happens here.
                if (doorbellCapabilitiesEntity.getResetPatternType() == null) {
                    supportSQLiteStatement.bindNull(16);
                } else {
                    supportSQLiteStatement.bindLong(16, (long) doorbellCapabilitiesEntity.getResetPatternType().intValue());
                }
                if (doorbellCapabilitiesEntity.getInstallationInstructionsUrl() == null) {
                    supportSQLiteStatement.bindNull(17);
                } else {
                    supportSQLiteStatement.bindString(17, doorbellCapabilitiesEntity.getInstallationInstructionsUrl());
                }
                if (doorbellCapabilitiesEntity.getTroubleshootingUrl() == null) {
                    supportSQLiteStatement.bindNull(18);
                } else {
                    supportSQLiteStatement.bindString(18, doorbellCapabilitiesEntity.getTroubleshootingUrl());
                }
                if (doorbellCapabilitiesEntity.getType() == null) {
                    supportSQLiteStatement.bindNull(19);
                } else {
                    supportSQLiteStatement.bindString(19, doorbellCapabilitiesEntity.getType());
                }
                Boolean supportsWAC = doorbellCapabilitiesEntity.getSupportsWAC();
                Integer valueOf10 = supportsWAC == null ? null : Integer.valueOf(supportsWAC.booleanValue() ? 1 : 0);
                if (valueOf10 == null) {
                    supportSQLiteStatement.bindNull(20);
                } else {
                    supportSQLiteStatement.bindLong(20, (long) valueOf10.intValue());
                }
                Boolean aiModule = doorbellCapabilitiesEntity.getAiModule();
                Integer valueOf11 = aiModule == null ? null : Integer.valueOf(aiModule.booleanValue() ? 1 : 0);
                if (valueOf11 == null) {
                    supportSQLiteStatement.bindNull(21);
                } else {
                    supportSQLiteStatement.bindLong(21, (long) valueOf11.intValue());
                }
                Boolean hasClientCertificate = doorbellCapabilitiesEntity.getHasClientCertificate();
                Integer valueOf12 = hasClientCertificate == null ? null : Integer.valueOf(hasClientCertificate.booleanValue() ? 1 : 0);
                if (valueOf12 == null) {
                    supportSQLiteStatement.bindNull(22);
                } else {
                    supportSQLiteStatement.bindLong(22, (long) valueOf12.intValue());
                }
                Boolean localStorage = doorbellCapabilitiesEntity.getLocalStorage();
                Integer valueOf13 = localStorage == null ? null : Integer.valueOf(localStorage.booleanValue() ? 1 : 0);
                if (valueOf13 == null) {
                    supportSQLiteStatement.bindNull(23);
                } else {
                    supportSQLiteStatement.bindLong(23, (long) valueOf13.intValue());
                }
                if (doorbellCapabilitiesEntity.getMarsAuthMechanism() == null) {
                    supportSQLiteStatement.bindNull(24);
                } else {
                    supportSQLiteStatement.bindString(24, doorbellCapabilitiesEntity.getMarsAuthMechanism());
                }
                Boolean ringButton = doorbellCapabilitiesEntity.getRingButton();
                Integer valueOf14 = ringButton == null ? null : Integer.valueOf(ringButton.booleanValue() ? 1 : 0);
                if (valueOf14 == null) {
                    supportSQLiteStatement.bindNull(25);
                } else {
                    supportSQLiteStatement.bindLong(25, (long) valueOf14.intValue());
                }
                // softAPVersion is stored as an integer at index 26, null becoming NULL like the
                // other numeric columns.
                if (doorbellCapabilitiesEntity.getSoftAPVersion() == null) {
                    supportSQLiteStatement.bindNull(26);
                } else {
                    supportSQLiteStatement.bindLong(26, (long) doorbellCapabilitiesEntity.getSoftAPVersion().intValue());
                }
                // The last column reuses the early local: it stays null unless tcpKeepAlive is
                // set, so null leads to bindNull(27), true to 1 and false to 0.
                Boolean tcpKeepAlive = doorbellCapabilitiesEntity.getTcpKeepAlive();
                if (tcpKeepAlive != null) {
                    num = Integer.valueOf(tcpKeepAlive.booleanValue() ? 1 : 0);
                }
                if (num == null) {
                    supportSQLiteStatement.bindNull(27);
                } else {
                    supportSQLiteStatement.bindLong(27, (long) num.intValue());
                }
            }
        };
        // The delete adapter needs only the key, so its binder ignores every other property of the
        // entity.
        this.__deletionAdapterOfDoorbellCapabilitiesEntity = new EntityDeletionOrUpdateAdapter<DoorbellCapabilitiesEntity>(roomDatabase) {
            @Override
            @NonNull
            public String createQuery() {
                // Matches on the serial number exactly. Unlike the single-row lookup, this uses =
                // rather than LIKE, so no wildcard or case folding applies.
                return "DELETE FROM `DoorbellCapabilitiesEntity` WHERE `doorbellSerialNumber` = ?";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement supportSQLiteStatement, @NonNull DoorbellCapabilitiesEntity doorbellCapabilitiesEntity) {
                // Binds the key with no null check, the same assumption the insert binder makes.
                supportSQLiteStatement.bindString(1, doorbellCapabilitiesEntity.getDoorbellSerialNumber());
            }
        };
        // The update adapter reuses the insert's binding layout for the first 27 parameters and
        // appends the key for the WHERE clause.
        this.__updateAdapterOfDoorbellCapabilitiesEntity = new EntityDeletionOrUpdateAdapter<DoorbellCapabilitiesEntity>(roomDatabase) {
            @Override
            @NonNull
            public String createQuery() {
                // SET parameters 1 to 27 follow the insert's column order, and parameter 28 is the
                // WHERE key. Because index 1 and index 28 both come from the same getter, the key
                // column is rewritten with the value it already has. If no stored row has that
                // serial number, nothing changes. OR ABORT makes a constraint clash fail the
                // statement with an exception rather than replacing a row.
                return "UPDATE OR ABORT `DoorbellCapabilitiesEntity` SET `doorbellSerialNumber` = ?,`setupIP` = ?,`hasDock` = ?,`hasFloodlight` = ?,`canDisableWiredChime` = ?,`supportsPowerModes` = ?,`supportsImageQualityAdjustment` = ?,`hasIntegratedBridge` = ?,`supportsAugustChime` = ?,`videoAspectRatio` = ?,`videoFormatOptions` = ?,`batteryPoweredOnly` = ?,`hasReplaceableFaceplate` = ?,`motionSensitivityBounds` = ?,`minVoltage` = ?,`resetPatternType` = ?,`installationInstructionsUrl` = ?,`troubleshootingUrl` = ?,`type` = ?,`supportsWAC` = ?,`aiModule` = ?,`hasClientCertificate` = ?,`localStorage` = ?,`marsAuthMechanism` = ?,`ringButton` = ?,`softAPVersion` = ?,`tcpKeepAlive` = ? WHERE `doorbellSerialNumber` = ?";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement supportSQLiteStatement, @NonNull DoorbellCapabilitiesEntity doorbellCapabilitiesEntity) {
                // Indexes 1 to 27 below must stay identical to the insert binder's, since the SET
                // list uses the same column order.
                supportSQLiteStatement.bindString(1, doorbellCapabilitiesEntity.getDoorbellSerialNumber());
                if (doorbellCapabilitiesEntity.getSetupIP() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, doorbellCapabilitiesEntity.getSetupIP());
                }
                Boolean hasDock = doorbellCapabilitiesEntity.getHasDock();
                // Holds the tcpKeepAlive value for index 27, as in the insert binder.
                Integer num = null;
                Integer valueOf = hasDock == null ? null : Integer.valueOf(hasDock.booleanValue() ? 1 : 0);
                if (valueOf == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindLong(3, (long) valueOf.intValue());
                }
                Boolean hasFloodlight = doorbellCapabilitiesEntity.getHasFloodlight();
                Integer valueOf2 = hasFloodlight == null ? null : Integer.valueOf(hasFloodlight.booleanValue() ? 1 : 0);
                if (valueOf2 == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindLong(4, (long) valueOf2.intValue());
                }
                Boolean canDisableWiredChime = doorbellCapabilitiesEntity.getCanDisableWiredChime();
                Integer valueOf3 = canDisableWiredChime == null ? null : Integer.valueOf(canDisableWiredChime.booleanValue() ? 1 : 0);
                if (valueOf3 == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindLong(5, (long) valueOf3.intValue());
                }
                Boolean supportsPowerModes = doorbellCapabilitiesEntity.getSupportsPowerModes();
                Integer valueOf4 = supportsPowerModes == null ? null : Integer.valueOf(supportsPowerModes.booleanValue() ? 1 : 0);
                if (valueOf4 == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindLong(6, (long) valueOf4.intValue());
                }
                Boolean supportsImageQualityAdjustment = doorbellCapabilitiesEntity.getSupportsImageQualityAdjustment();
                Integer valueOf5 = supportsImageQualityAdjustment == null ? null : Integer.valueOf(supportsImageQualityAdjustment.booleanValue() ? 1 : 0);
                if (valueOf5 == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindLong(7, (long) valueOf5.intValue());
                }
                Boolean hasIntegratedBridge = doorbellCapabilitiesEntity.getHasIntegratedBridge();
                Integer valueOf6 = hasIntegratedBridge == null ? null : Integer.valueOf(hasIntegratedBridge.booleanValue() ? 1 : 0);
                if (valueOf6 == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindLong(8, (long) valueOf6.intValue());
                }
                Boolean supportsAugustChime = doorbellCapabilitiesEntity.getSupportsAugustChime();
                Integer valueOf7 = supportsAugustChime == null ? null : Integer.valueOf(supportsAugustChime.booleanValue() ? 1 : 0);
                if (valueOf7 == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindLong(9, (long) valueOf7.intValue());
                }
                if (doorbellCapabilitiesEntity.getVideoAspectRatio() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, doorbellCapabilitiesEntity.getVideoAspectRatio());
                }
                // Same list-to-string conversion as the insert path, so an updated row stores the
                // format list exactly as a freshly saved one would.
                String videoFormatOptionsListToString = DoorbellCapabilitiesDao_Impl.this.__converters.videoFormatOptionsListToString(doorbellCapabilitiesEntity.getVideoFormatOptions());
                if (videoFormatOptionsListToString == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, videoFormatOptionsListToString);
                }
                Boolean batteryPoweredOnly = doorbellCapabilitiesEntity.getBatteryPoweredOnly();
                Integer valueOf8 = batteryPoweredOnly == null ? null : Integer.valueOf(batteryPoweredOnly.booleanValue() ? 1 : 0);
                if (valueOf8 == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindLong(12, (long) valueOf8.intValue());
                }
                Boolean hasReplaceableFaceplate = doorbellCapabilitiesEntity.getHasReplaceableFaceplate();
                Integer valueOf9 = hasReplaceableFaceplate == null ? null : Integer.valueOf(hasReplaceableFaceplate.booleanValue() ? 1 : 0);
                if (valueOf9 == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindLong(13, (long) valueOf9.intValue());
                }
                if (doorbellCapabilitiesEntity.getMotionSensitivityBounds() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, doorbellCapabilitiesEntity.getMotionSensitivityBounds());
                }
                if (doorbellCapabilitiesEntity.getMinVoltage() == null) {
                    supportSQLiteStatement.bindNull(15);
                } else {
                    supportSQLiteStatement.bindLong(15, (long) doorbellCapabilitiesEntity.getMinVoltage().intValue());
                }
                if (doorbellCapabilitiesEntity.getResetPatternType() == null) {
                    supportSQLiteStatement.bindNull(16);
                } else {
                    supportSQLiteStatement.bindLong(16, (long) doorbellCapabilitiesEntity.getResetPatternType().intValue());
                }
                if (doorbellCapabilitiesEntity.getInstallationInstructionsUrl() == null) {
                    supportSQLiteStatement.bindNull(17);
                } else {
                    supportSQLiteStatement.bindString(17, doorbellCapabilitiesEntity.getInstallationInstructionsUrl());
                }
                if (doorbellCapabilitiesEntity.getTroubleshootingUrl() == null) {
                    supportSQLiteStatement.bindNull(18);
                } else {
                    supportSQLiteStatement.bindString(18, doorbellCapabilitiesEntity.getTroubleshootingUrl());
                }
                if (doorbellCapabilitiesEntity.getType() == null) {
                    supportSQLiteStatement.bindNull(19);
                } else {
                    supportSQLiteStatement.bindString(19, doorbellCapabilitiesEntity.getType());
                }
                Boolean supportsWAC = doorbellCapabilitiesEntity.getSupportsWAC();
                Integer valueOf10 = supportsWAC == null ? null : Integer.valueOf(supportsWAC.booleanValue() ? 1 : 0);
                if (valueOf10 == null) {
                    supportSQLiteStatement.bindNull(20);
                } else {
                    supportSQLiteStatement.bindLong(20, (long) valueOf10.intValue());
                }
                Boolean aiModule = doorbellCapabilitiesEntity.getAiModule();
                Integer valueOf11 = aiModule == null ? null : Integer.valueOf(aiModule.booleanValue() ? 1 : 0);
                if (valueOf11 == null) {
                    supportSQLiteStatement.bindNull(21);
                } else {
                    supportSQLiteStatement.bindLong(21, (long) valueOf11.intValue());
                }
                Boolean hasClientCertificate = doorbellCapabilitiesEntity.getHasClientCertificate();
                Integer valueOf12 = hasClientCertificate == null ? null : Integer.valueOf(hasClientCertificate.booleanValue() ? 1 : 0);
                if (valueOf12 == null) {
                    supportSQLiteStatement.bindNull(22);
                } else {
                    supportSQLiteStatement.bindLong(22, (long) valueOf12.intValue());
                }
                Boolean localStorage = doorbellCapabilitiesEntity.getLocalStorage();
                Integer valueOf13 = localStorage == null ? null : Integer.valueOf(localStorage.booleanValue() ? 1 : 0);
                if (valueOf13 == null) {
                    supportSQLiteStatement.bindNull(23);
                } else {
                    supportSQLiteStatement.bindLong(23, (long) valueOf13.intValue());
                }
                if (doorbellCapabilitiesEntity.getMarsAuthMechanism() == null) {
                    supportSQLiteStatement.bindNull(24);
                } else {
                    supportSQLiteStatement.bindString(24, doorbellCapabilitiesEntity.getMarsAuthMechanism());
                }
                Boolean ringButton = doorbellCapabilitiesEntity.getRingButton();
                Integer valueOf14 = ringButton == null ? null : Integer.valueOf(ringButton.booleanValue() ? 1 : 0);
                if (valueOf14 == null) {
                    supportSQLiteStatement.bindNull(25);
                } else {
                    supportSQLiteStatement.bindLong(25, (long) valueOf14.intValue());
                }
                if (doorbellCapabilitiesEntity.getSoftAPVersion() == null) {
                    supportSQLiteStatement.bindNull(26);
                } else {
                    supportSQLiteStatement.bindLong(26, (long) doorbellCapabilitiesEntity.getSoftAPVersion().intValue());
                }
                Boolean tcpKeepAlive = doorbellCapabilitiesEntity.getTcpKeepAlive();
                if (tcpKeepAlive != null) {
                    num = Integer.valueOf(tcpKeepAlive.booleanValue() ? 1 : 0);
                }
                if (num == null) {
                    supportSQLiteStatement.bindNull(27);
                } else {
                    supportSQLiteStatement.bindLong(27, (long) num.intValue());
                }
                // The 28th parameter feeds the WHERE clause; without it the statement would have
                // an unbound parameter, which SQLite treats as NULL, and the key comparison
                // against NULL would match no row.
                supportSQLiteStatement.bindString(28, doorbellCapabilitiesEntity.getDoorbellSerialNumber());
            }
        };
    }

    /**
     * Takes a Continuation and returns an Object, the Java shape of a Kotlin suspend function; the
     * result is Unit once the row is written.
     */
    @Override
    public Object saveDoorbellCapabilities(final DoorbellCapabilitiesEntity doorbellCapabilitiesEntity, Continuation<? super Unit> continuation) {
        // The true flag asks Room to run the Callable on its transaction executor and suspend the
        // caller until it finishes.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // The insert is wrapped in an explicit transaction so it either commits whole or
                // is rolled back.
                DoorbellCapabilitiesDao_Impl.this.__db.beginTransaction();
                try {
                    // Runs INSERT OR REPLACE with all 27 columns bound from the entity.
                    DoorbellCapabilitiesDao_Impl.this.__insertionAdapterOfDoorbellCapabilitiesEntity.insert(doorbellCapabilitiesEntity);
                    // Marking success before the finally block is what makes endTransaction
                    // commit; if insert throws, this line is skipped and the transaction is rolled
                    // back.
                    DoorbellCapabilitiesDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Runs on every path, including exceptions and the return above, so the
                    // transaction is never left open.
                    DoorbellCapabilitiesDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Deletes the stored row with the entity's serial number; passing an entity whose key matches
     * no row removes nothing and raises no error.
     */
    @Override
    public Object deleteDoorbellCapabilities(final DoorbellCapabilitiesEntity doorbellCapabilitiesEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                DoorbellCapabilitiesDao_Impl.this.__db.beginTransaction();
                try {
                    // handle runs the bound DELETE; it returns the number of affected rows, which
                    // this method discards.
                    DoorbellCapabilitiesDao_Impl.this.__deletionAdapterOfDoorbellCapabilitiesEntity.handle(doorbellCapabilitiesEntity);
                    DoorbellCapabilitiesDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DoorbellCapabilitiesDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Rewrites every column of the row whose serial number matches the entity's, inside a
     * transaction like the other writes.
     */
    @Override
    public Object updateDoorbellCapabilities(final DoorbellCapabilitiesEntity doorbellCapabilitiesEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                DoorbellCapabilitiesDao_Impl.this.__db.beginTransaction();
                try {
                    // A constraint clash raises an exception here under OR ABORT, which skips
                    // setTransactionSuccessful and rolls back.
                    DoorbellCapabilitiesDao_Impl.this.__updateAdapterOfDoorbellCapabilitiesEntity.handle(doorbellCapabilitiesEntity);
                    DoorbellCapabilitiesDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DoorbellCapabilitiesDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Looks up a single record by serial number and resumes the caller with the entity, or with
     * null when no row matches.
     */
    @Override
    public Object getDoorbellCapabilities(String str, Continuation<? super DoorbellCapabilitiesEntity> continuation) {
        // The query is acquired from Room's shared pool with one argument slot and must be
        // released after use. The lowercase table name still names the same table, since SQLite
        // compares identifiers without regard to case. Matching uses LIKE, so ASCII letters
        // compare case-insensitively and any % or _ in the argument acts as a wildcard.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * from doorbellCapabilitiesEntity where doorbellSerialNumber like ? ", 1);
        // The serial number is bound before the Callable runs, so the query is ready when the
        // executor picks it up.
        acquire.bindString(1, str);
        // The false flag runs this as a plain read, outside a transaction, and execute is also
        // given a cancellation signal object.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<DoorbellCapabilitiesEntity>() {
            @Override
            @NonNull
            public DoorbellCapabilitiesEntity call() throws Exception {
                DoorbellCapabilitiesEntity doorbellCapabilitiesEntity;
                Boolean valueOf;
                Boolean valueOf2;
                // Opens a cursor over the bound query; false asks for the live cursor rather than
                // a copy held in memory.
                Cursor query = DBUtil.query(DoorbellCapabilitiesDao_Impl.this.__db, acquire, false, null);
                try {
                    // Column positions are looked up by name once, before any row is read; a
                    // missing column throws at once rather than yielding wrong values later.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "doorbellSerialNumber");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "setupIP");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "hasDock");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "hasFloodlight");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "canDisableWiredChime");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "supportsPowerModes");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "supportsImageQualityAdjustment");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "hasIntegratedBridge");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "supportsAugustChime");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "videoAspectRatio");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "videoFormatOptions");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "batteryPoweredOnly");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "hasReplaceableFaceplate");
                    int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "motionSensitivityBounds");
                    int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "minVoltage");
                    int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "resetPatternType");
                    int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "installationInstructionsUrl");
                    int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "troubleshootingUrl");
                    int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "type");
                    int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "supportsWAC");
                    int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "aiModule");
                    int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "hasClientCertificate");
                    int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query, "localStorage");
                    int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query, "marsAuthMechanism");
                    int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query, "ringButton");
                    int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(query, "softAPVersion");
                    int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(query, "tcpKeepAlive");
                    // Only the first matching row is read. If LIKE matches several rows, the rest
                    // are ignored, and which row comes first is not fixed by an ORDER BY.
                    if (query.moveToFirst()) {
                        // Holds the tcpKeepAlive integer, read last; it stays null when that
                        // column is NULL.
                        Integer num = null;
                        // The key column is read with no isNull check, matching the writers, which
                        // never bind NULL there.
                        String string = query.getString(columnIndexOrThrow);
                        String string2 = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                        // Booleans are decoded in two steps: NULL stays null, and any other
                        // integer becomes true unless it is 0. Example: stored 1 gives true, 0
                        // gives false, and a stray 2 would also give true.
                        Integer valueOf3 = query.isNull(columnIndexOrThrow3) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow3));
                        if (valueOf3 == null) {
                            valueOf = null;
                        } else {
                            valueOf = Boolean.valueOf(valueOf3.intValue() != 0);
                        }
                        Integer valueOf4 = query.isNull(columnIndexOrThrow4) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow4));
                        if (valueOf4 == null) {
                            valueOf2 = null;
                        } else {
                            valueOf2 = Boolean.valueOf(valueOf4.intValue() != 0);
                        }
                        Integer valueOf5 = query.isNull(columnIndexOrThrow5) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow5));
                        Boolean valueOf6 = valueOf5 == null ? null : Boolean.valueOf(valueOf5.intValue() != 0);
                        Integer valueOf7 = query.isNull(columnIndexOrThrow6) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow6));
                        Boolean valueOf8 = valueOf7 == null ? null : Boolean.valueOf(valueOf7.intValue() != 0);
                        Integer valueOf9 = query.isNull(columnIndexOrThrow7) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow7));
                        Boolean valueOf10 = valueOf9 == null ? null : Boolean.valueOf(valueOf9.intValue() != 0);
                        Integer valueOf11 = query.isNull(columnIndexOrThrow8) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow8));
                        Boolean valueOf12 = valueOf11 == null ? null : Boolean.valueOf(valueOf11.intValue() != 0);
                        Integer valueOf13 = query.isNull(columnIndexOrThrow9) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow9));
                        Boolean valueOf14 = valueOf13 == null ? null : Boolean.valueOf(valueOf13.intValue() != 0);
                        String string3 = query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10);
                        // The reverse conversion receives null when the column is NULL, otherwise
                        // the stored string, and its result goes straight into the entity.
                        List<VideoFormatOptions> stringToVideoFormatOptions = DoorbellCapabilitiesDao_Impl.this.__converters.stringToVideoFormatOptions(query.isNull(columnIndexOrThrow11) ? null : query.getString(columnIndexOrThrow11));
                        Integer valueOf15 = query.isNull(columnIndexOrThrow12) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow12));
                        Boolean valueOf16 = valueOf15 == null ? null : Boolean.valueOf(valueOf15.intValue() != 0);
                        Integer valueOf17 = query.isNull(columnIndexOrThrow13) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow13));
                        Boolean valueOf18 = valueOf17 == null ? null : Boolean.valueOf(valueOf17.intValue() != 0);
                        String string4 = query.isNull(columnIndexOrThrow14) ? null : query.getString(columnIndexOrThrow14);
                        // minVoltage and resetPatternType come back as boxed integers, with null
                        // for NULL, mirroring how they were bound.
                        Integer valueOf19 = query.isNull(columnIndexOrThrow15) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow15));
                        Integer valueOf20 = query.isNull(columnIndexOrThrow16) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow16));
                        String string5 = query.isNull(columnIndexOrThrow17) ? null : query.getString(columnIndexOrThrow17);
                        String string6 = query.isNull(columnIndexOrThrow18) ? null : query.getString(columnIndexOrThrow18);
                        String string7 = query.isNull(columnIndexOrThrow19) ? null : query.getString(columnIndexOrThrow19);
                        Integer valueOf21 = query.isNull(columnIndexOrThrow20) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow20));
                        Boolean valueOf22 = valueOf21 == null ? null : Boolean.valueOf(valueOf21.intValue() != 0);
                        Integer valueOf23 = query.isNull(columnIndexOrThrow21) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow21));
                        Boolean valueOf24 = valueOf23 == null ? null : Boolean.valueOf(valueOf23.intValue() != 0);
                        Integer valueOf25 = query.isNull(columnIndexOrThrow22) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow22));
                        Boolean valueOf26 = valueOf25 == null ? null : Boolean.valueOf(valueOf25.intValue() != 0);
                        Integer valueOf27 = query.isNull(columnIndexOrThrow23) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow23));
                        Boolean valueOf28 = valueOf27 == null ? null : Boolean.valueOf(valueOf27.intValue() != 0);
                        String string8 = query.isNull(columnIndexOrThrow24) ? null : query.getString(columnIndexOrThrow24);
                        Integer valueOf29 = query.isNull(columnIndexOrThrow25) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow25));
                        Boolean valueOf30 = valueOf29 == null ? null : Boolean.valueOf(valueOf29.intValue() != 0);
                        Integer valueOf31 = query.isNull(columnIndexOrThrow26) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow26));
                        // The last column uses the early local instead of a new variable, so num
                        // is null unless a value is present.
                        if (!query.isNull(columnIndexOrThrow27)) {
                            num = Integer.valueOf(query.getInt(columnIndexOrThrow27));
                        }
                        Boolean bool = num == null ? null : Boolean.valueOf(num.intValue() != 0);
                        // Arguments follow the column order of the table, 27 in all; swapping two
                        // of the same type, such as two Booleans, would compile but store values
                        // in the wrong properties.
                        doorbellCapabilitiesEntity = new DoorbellCapabilitiesEntity(string, string2, valueOf, valueOf2, valueOf6, valueOf8, valueOf10, valueOf12, valueOf14, string3, stringToVideoFormatOptions, valueOf16, valueOf18, string4, valueOf19, valueOf20, string5, string6, string7, valueOf22, valueOf24, valueOf26, valueOf28, string8, valueOf30, valueOf31, bool);
                    } else {
                        // An empty result gives null rather than an exception, so callers must
                        // handle a missing record.
                        doorbellCapabilitiesEntity = null;
                    }
                    return doorbellCapabilitiesEntity;
                } finally {
                    // Closing the cursor and releasing the pooled query happen whether mapping
                    // succeeds or throws, so neither is leaked.
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    /**
     * Reads every stored record synchronously on the calling thread and returns them as a list,
     * with no suspension.
     */
    @Override
    public List<DoorbellCapabilitiesEntity> getAllDoorbellCapabilities() {
        Boolean valueOf;
        Boolean valueOf2;
        // Zero argument slots, since the query has no placeholders; the query object still comes
        // from the pool and is released in finally.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * from doorbellCapabilitiesEntity", 0);
        // Fails fast when called from inside a suspending transaction, where a blocking read on
        // this thread is not allowed.
        this.__db.assertNotSuspendingTransaction();
        // Same live-cursor query as the single-row read, but with no cancellation signal, since
        // this path is not a coroutine.
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "doorbellSerialNumber");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "setupIP");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "hasDock");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "hasFloodlight");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "canDisableWiredChime");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "supportsPowerModes");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "supportsImageQualityAdjustment");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "hasIntegratedBridge");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "supportsAugustChime");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "videoAspectRatio");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "videoFormatOptions");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "batteryPoweredOnly");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "hasReplaceableFaceplate");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "motionSensitivityBounds");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "minVoltage");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "resetPatternType");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "installationInstructionsUrl");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "troubleshootingUrl");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "supportsWAC");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "aiModule");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "hasClientCertificate");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query, "localStorage");
            int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query, "marsAuthMechanism");
            int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query, "ringButton");
            int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(query, "softAPVersion");
            int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(query, "tcpKeepAlive");
            // Pre-sizing to the row count avoids growth while filling. An empty table yields an
            // empty list, never null.
            ArrayList<DoorbellCapabilitiesEntity> arrayList = new ArrayList<>(query.getCount());
            // Each pass maps one row; moveToNext starts before the first row, so the first call
            // lands on row one and returns false at the end.
            while (query.moveToNext()) {
                // Declared inside the loop, so each row starts with num null and a NULL
                // tcpKeepAlive cannot inherit the previous row's value.
                Integer num = null;
                String string = query.getString(columnIndexOrThrow);
                String string2 = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                Integer valueOf3 = query.isNull(columnIndexOrThrow3) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow3));
                if (valueOf3 == null) {
                    valueOf = null;
                } else {
                    valueOf = Boolean.valueOf(valueOf3.intValue() != 0);
                }
                Integer valueOf4 = query.isNull(columnIndexOrThrow4) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow4));
                if (valueOf4 == null) {
                    valueOf2 = null;
                } else {
                    valueOf2 = Boolean.valueOf(valueOf4.intValue() != 0);
                }
                Integer valueOf5 = query.isNull(columnIndexOrThrow5) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow5));
                Boolean valueOf6 = valueOf5 == null ? null : Boolean.valueOf(valueOf5.intValue() != 0);
                Integer valueOf7 = query.isNull(columnIndexOrThrow6) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow6));
                Boolean valueOf8 = valueOf7 == null ? null : Boolean.valueOf(valueOf7.intValue() != 0);
                Integer valueOf9 = query.isNull(columnIndexOrThrow7) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow7));
                Boolean valueOf10 = valueOf9 == null ? null : Boolean.valueOf(valueOf9.intValue() != 0);
                Integer valueOf11 = query.isNull(columnIndexOrThrow8) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow8));
                Boolean valueOf12 = valueOf11 == null ? null : Boolean.valueOf(valueOf11.intValue() != 0);
                Integer valueOf13 = query.isNull(columnIndexOrThrow9) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow9));
                Boolean valueOf14 = valueOf13 == null ? null : Boolean.valueOf(valueOf13.intValue() != 0);
                String string3 = query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10);
                // Unlike the single-row reader, the stored string is held in a local before
                // conversion; the null handling is the same, with NULL passed on as null.
                String string4 = query.isNull(columnIndexOrThrow11) ? null : query.getString(columnIndexOrThrow11);
                List<VideoFormatOptions> stringToVideoFormatOptions = this.__converters.stringToVideoFormatOptions(string4);
                Integer valueOf15 = query.isNull(columnIndexOrThrow12) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow12));
                Boolean valueOf16 = valueOf15 == null ? null : Boolean.valueOf(valueOf15.intValue() != 0);
                Integer valueOf17 = query.isNull(columnIndexOrThrow13) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow13));
                Boolean valueOf18 = valueOf17 == null ? null : Boolean.valueOf(valueOf17.intValue() != 0);
                String string5 = query.isNull(columnIndexOrThrow14) ? null : query.getString(columnIndexOrThrow14);
                Integer valueOf19 = query.isNull(columnIndexOrThrow15) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow15));
                Integer valueOf20 = query.isNull(columnIndexOrThrow16) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow16));
                String string6 = query.isNull(columnIndexOrThrow17) ? null : query.getString(columnIndexOrThrow17);
                String string7 = query.isNull(columnIndexOrThrow18) ? null : query.getString(columnIndexOrThrow18);
                String string8 = query.isNull(columnIndexOrThrow19) ? null : query.getString(columnIndexOrThrow19);
                Integer valueOf21 = query.isNull(columnIndexOrThrow20) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow20));
                Boolean valueOf22 = valueOf21 == null ? null : Boolean.valueOf(valueOf21.intValue() != 0);
                Integer valueOf23 = query.isNull(columnIndexOrThrow21) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow21));
                Boolean valueOf24 = valueOf23 == null ? null : Boolean.valueOf(valueOf23.intValue() != 0);
                Integer valueOf25 = query.isNull(columnIndexOrThrow22) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow22));
                Boolean valueOf26 = valueOf25 == null ? null : Boolean.valueOf(valueOf25.intValue() != 0);
                Integer valueOf27 = query.isNull(columnIndexOrThrow23) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow23));
                Boolean valueOf28 = valueOf27 == null ? null : Boolean.valueOf(valueOf27.intValue() != 0);
                String string9 = query.isNull(columnIndexOrThrow24) ? null : query.getString(columnIndexOrThrow24);
                Integer valueOf29 = query.isNull(columnIndexOrThrow25) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow25));
                Boolean valueOf30 = valueOf29 == null ? null : Boolean.valueOf(valueOf29.intValue() != 0);
                Integer valueOf31 = query.isNull(columnIndexOrThrow26) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow26));
                if (!query.isNull(columnIndexOrThrow27)) {
                    num = Integer.valueOf(query.getInt(columnIndexOrThrow27));
                }
                Boolean bool = num == null ? null : Boolean.valueOf(num.intValue() != 0);
                // Builds the entity with the same argument order as the single-row reader; both
                // must change together if a column is added or moved.
                arrayList.add(new DoorbellCapabilitiesEntity(string, string2, valueOf, valueOf2, valueOf6, valueOf8, valueOf10, valueOf12, valueOf14, string3, stringToVideoFormatOptions, valueOf16, valueOf18, string5, valueOf19, valueOf20, string6, string7, string8, valueOf22, valueOf24, valueOf26, valueOf28, string9, valueOf30, valueOf31, bool));
            }
            return arrayList;
        } finally {
            // Runs even if mapping a row throws, closing the cursor and returning the query to the
            // pool.
            query.close();
            acquire.release();
        }
    }
}
