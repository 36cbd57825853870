/*
 * Persists per-device home-location settings through DBFlow and answers lookups over them: the row
 * nearest a coordinate, the row of one device, the rows of one house, and the rows with
 * auto-unlock on. Coordinates live in a LocationData that LocationTypeConverter turns into an
 * encrypted "lat,lon" string for storage and back on load, caching decryptions by their
 * ciphertext. The deprecated plain latitude and longitude fields are copied into location by
 * updateLocationFromLatitudeLongitude, which then zeroes them. The previous-action fields record
 * whether the device last left or entered, and recording an entry resets the stored distance.
 */
package com.brabefen.luna.database;

import android.location.Location;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.brabefen.luna.database.security.authentication.EncryptionServices;
import com.brabefen.luna.model.Lock;
import com.raizlabs.android.dbflow.annotation.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceLocation extends BaseModel {

    public static final Logger logger = LoggerFactory.getLogger(DeviceLocation.class);

    /**
     * Source-retained string constraint, so lint checks that values passed to setPreviousAction
     * and returned by getPreviousAction are one of the two constants below.
     */
    @StringDef({ACTION_LEFT, ACTION_ENTERED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
    }

    public static final String ACTION_LEFT = "wentOut";
    public static final String ACTION_ENTERED = "cameHome";

    /**
     * Primary key column, so there is at most one row per device.
     */
    public String deviceID;
    public String houseID;
    @Deprecated
    public double latitude;
    @Deprecated
    public double longitude;
    /**
     * Stored in the encrypted r1 column through LocationTypeConverter. A freshly constructed
     * object has it null, so getLatitude and getLongitude need setLocation first. Every loaded row
     * gets a non-null value, which is (0,0) when the column is absent or unreadable.
     */
    public LocationData location;
    public String previousAction;
    /**
     * Reset to 0 by setPreviousAction whenever the device is recorded as entering.
     */
    public double previousDistance;
    public boolean autoUnlockEnabled;
    public long uploadTimestamp;
    public long autoUnlockingUntilTimestamp;
    public long exitedHomeTimestamp;
    public String homeWiFiSSID;
    public String homeWiFiMAC;
    public String transitMode;
    public boolean statusNotificationsEnabled;

    public DeviceLocation() {
    }

    /**
     * Keys the row by the lock's ID; every other field keeps its default.
     */
    public DeviceLocation(Lock lock) {
        this();
        deviceID = lock.getID();
    }

    /**
     * @return The DeviceLocation entity(includes location etc), or null if there is no Device Location {@link Lock}.
     */
    @Nullable
    public static DeviceLocation nearest(double comparisonLatitude, double comparisonLongitude) {
        // distanceBetween puts the distance in metres in slot 0 and, because the array has three
        // slots, the initial and final bearings in slots 1 and 2; only slot 0 is compared.
        float[] distance = new float[3];
        // Starting at Float.MAX_VALUE lets the first row always become the record; with no rows
        // the loop never runs and null is returned.
        float distanceRecord = Float.MAX_VALUE;
        DeviceLocation deviceLocationRecord = null;

        List<DeviceLocation> location = getAll();

        for (DeviceLocation deviceLocation : location) {
            Location.distanceBetween(deviceLocation.getLatitude(), deviceLocation.getLongitude(),
                    comparisonLatitude, comparisonLongitude, distance);
            // Strict comparison keeps the earlier of two equally distant rows; for example, rows
            // at 120 m and then 80 m leave the 80 m row as the result.
            if (distance[0] < distanceRecord) {
                distanceRecord = distance[0];
                deviceLocationRecord = deviceLocation;
            }
        }
        return deviceLocationRecord;
    }

    @Nullable
    public static DeviceLocation ofDevice(String deviceID) {
        final DeviceLocation location = SQLite.select().from(DeviceLocation.class)
                .where(DeviceLocation_Table.deviceID.eq(deviceID)).querySingle();
        return location;
    }

    @NonNull
    public static List<DeviceLocation> getAll() {
        return SQLite.select().from(DeviceLocation.class).queryList();
    }

    @NonNull
    public static List<DeviceLocation> getAllAutoUnlockEnabled() {
        return SQLite.select().from(DeviceLocation.class).where(DeviceLocation_Table.autoUnlockEnabled.eq(true)).queryList();
    }

    @NonNull
    public static List<DeviceLocation> getAllAutoUnlockEnabled(SQLOperator... operators) {
        // The caller's operators are joined to the auto-unlock condition with AND, so they can
        // only narrow the result.
        return SQLite.select().from(DeviceLocation.class).where(operators).and(DeviceLocation_Table.autoUnlockEnabled.eq(true)).queryList();
    }

    @NonNull
    public static List<DeviceLocation> getAllInHouse(String houseID) {

        // A null or empty house ID returns an immutable empty list without running a query.
        if (!TextUtils.isEmpty(houseID)) {
            return SQLite.select().from(DeviceLocation.class)
                    .where(DeviceLocation_Table.houseID.eq(houseID)).queryList();
        } else {
            return Collections.emptyList();
        }
    }

    public static boolean isAutoUnlockSetUpForAnyDevice() {
        // True when at least one row has auto-unlock on.
        return !SQLite.select().from(DeviceLocation.class)
                .where(DeviceLocation_Table.autoUnlockEnabled.is(true)).queryList().isEmpty();
    }

    public static Logger getLogger() {
        return logger;
    }

    /**
     * Uses the passed wrapper for both the query and each update, so every row is read and written
     * through the same database handle.
     */
    public static void updateLocationFromLatitudeLongitude(DatabaseWrapper wrapper) {
        List<DeviceLocation> deviceLocations = SQLite.select().from(DeviceLocation.class).queryList(wrapper);
        for (DeviceLocation deviceLocation: deviceLocations) {
            double latitude = deviceLocation.latitude;
            double longitude = deviceLocation.longitude;
            // Copies the legacy values into location and then zeroes them, so after update() the
            // plain columns hold 0 and the coordinates remain only in the encrypted r1 column.
            deviceLocation.location = new LocationData(latitude, longitude);
            deviceLocation.latitude = 0;
            deviceLocation.longitude = 0;
            deviceLocation.update(wrapper);
        }
    }

    public final void setPreviousDistance(double previousDistance) {
        this.previousDistance = previousDistance;
    }

    public void enableAutoUnlock(boolean enable) {
        autoUnlockEnabled = enable;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getHomeWiFiSSID() {
        return homeWiFiSSID;
    }

    public String getHouseID() {
        return houseID;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    @Action
    @NonNull
    public String getPreviousAction() {
        // A row with no stored action reads as ACTION_LEFT, and the default is kept in the field
        // so that a later save writes it.
        if (previousAction == null) {
            previousAction = ACTION_LEFT;
        }
        return previousAction;
    }

    public boolean hasAutoUnlockEnabled() {
        return autoUnlockEnabled;
    }

    public boolean hasNotificationsEnabled() {
        return statusNotificationsEnabled;
    }

    public void setHomeWiFiSSID(String homeWiFiSSID) {
        this.homeWiFiSSID = homeWiFiSSID;
    }

    public void setHouseID(String houseID) {
        this.houseID = houseID;
    }

    public void setLocation(double deviceLatitude, double deviceLongitude) {
        this.location = new LocationData(deviceLatitude, deviceLongitude);
    }

    public void setPreviousAction(@Action String previousAction) {
        // equals is called on the argument, so a null argument throws; an entry resets the
        // distance to 0 before the action is stored.
        if (previousAction.equals(ACTION_ENTERED)) {
            setPreviousDistance(0);
        }
        this.previousAction = previousAction;
    }

    public void setStatusNotificationsEnabled(boolean enabled) {
        statusNotificationsEnabled = enabled;
    }

    /**
     * Holder of one coordinate pair and the unit that the converter encrypts as a whole.
     */
    public static class LocationData {

        public double latitude;
        public double longitude;

        public LocationData(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    /**
     * Encrypt location values to save them to db.
     * Decrypted values are cached by their encrypted form.
     */
    @TypeConverter
    public static class LocationTypeConverter extends com.raizlabs.android.dbflow.converter.TypeConverter<String, LocationData> {

        /**
         * Maps ciphertext to its decrypted "lat,lon" text. Only getModelValue fills it. getDBValue
         * reads it in reverse, so a location loaded earlier is written back with the same
         * ciphertext instead of being encrypted again.
         */
        public final Map<String, String> valueCache = new ConcurrentHashMap<>();

        @Override
        public String getDBValue(LocationData model) {
            // An empty string is returned for a null model or when encryption throws.
            String result = "";

            try {
                if (model != null) {
                    // Double concatenation, e.g. (52.5, 13.4) gives "52.5,13.4"; this must match
                    // the format that getModelValue splits.
                    String toBeEncrypted = model.getLatitude() + "," + model.getLongitude();
                    // containsValue scans all values, then the loop scans again to find the key;
                    // the ciphertext of the first matching entry is reused.
                    if (valueCache.containsValue(toBeEncrypted)) {
                        for (Map.Entry<String, String> entry : valueCache.entrySet()) {
                            if (Objects.equals(toBeEncrypted, entry.getValue())) {
                                result = entry.getKey();
                                break;
                            }
                        }

                    } else {
                        result = EncryptionServices.encrypt(toBeEncrypted);
                    }
                }
            } catch (Exception e) {
                getLogger().error("Error Upon DeviceLocation Encryption", e);
            }

            return result;
        }

        @Override
        public LocationData getModelValue(String data) {
            LocationData result;
            String decrypted = "";

            try {
                // A null or empty column value yields (0,0) rather than null, so loaded models
                // always have a location.
                if (TextUtils.isEmpty(data)) {
                    result = new LocationData(0.0, 0.0);
                    return result;

                } else {

                    // A cached entry is used only if it is non-empty. Empty decryptions are never
                    // cached, so they are decrypted again on each load.
                    if (valueCache.containsKey(data) && !TextUtils.isEmpty(valueCache.get(data))) {
                        decrypted = valueCache.get(data);

                    } else {
                        decrypted = EncryptionServices.decrypt(data);
                        if (!TextUtils.isEmpty(decrypted)) {
                            valueCache.put(data, decrypted);
                        }
                    }

                }

                // Decryption produced nothing, so the row falls back to (0,0).
                if (TextUtils.isEmpty(decrypted)) {
                    result = new LocationData(0.0, 0.0);
                    return result;
                }

                // Expects exactly "lat,lon", e.g. "52.5,13.4" splits into 52.5 and 13.4. A missing
                // comma throws ArrayIndexOutOfBoundsException and a non-number throws
                // NumberFormatException; both land in the catch below.
                String[] valueParts = decrypted.split(",");
                double latitude = Double.parseDouble(valueParts[0]);
                double longitude = Double.parseDouble(valueParts[1]);

                result = new LocationData(latitude, longitude);
                return result;

            } catch (Exception e) {
                // Any failure, including one thrown by decrypt, is logged and yields (0,0) instead
                // of failing the load.
                getLogger().error("Error Upon DeviceLocation Decryption", e);
                result = new LocationData(0.0, 0.0);
                return result;
            }
        }
    }
}
