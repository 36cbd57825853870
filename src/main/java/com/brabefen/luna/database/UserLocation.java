package com.brabefen.luna.database;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.brabefen.luna.R;
import com.brabefen.luna.constants.GsonSingleton;
import com.brabefen.luna.database.security.authentication.EncryptionServices;
import com.raizlabs.android.dbflow.annotation.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A logged location event, stored in the UserLocation table.
 */
public class UserLocation extends BaseModel {

    public static final Logger logger = LoggerFactory.getLogger(UserLocation.class);

    /**
     * Set to the creation time in milliseconds. It is also the table's only key, so two entries
     * created in the same millisecond refer to the same row.
     */
    public long timestamp;

    /**
     * Historical location values.
     *
     * @see #location
     */
    public double longitude;

    /**
     * Plain coordinate columns. updateLocationFromLatitudeLongitude copies them into location and
     * then zeroes them.
     */
    public double latitude;

    /**
     * Location, stored as an encrypted combined string of latitude and longitude coordinates
     */
    public LocationData location;

    /**
     * The event that was logged for this entry.
     */
    public EventString actionTaken;

    public String deviceID;

    /**
     * DBFlow also uses this constructor, and loadFromCursor then overwrites the timestamp with the
     * stored value.
     */
    public UserLocation() {
        // Default constructor for DBFlow
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Creates a location entry for saving to the Luna database.
     */
    public UserLocation(@Nullable Location location) {
        this();

        // A null Location leaves location null, which is stored as NULL in the r1 column.
        if (location != null) {
            this.location = new LocationData(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * Return the Logger for use within this class and its inner classes.
     *
     * @return Logger for this class.
     */
    public static Logger getLogger() {
        return logger;
    }

    /**
     * Removes location history older than seven days from the database.
     */
    public static void clearOldLocations() {
        // This is the cutoff, not the current time: now minus seven days. Only rows strictly older
        // than it are deleted.
        long nowMillis = DateTime.now().minusDays(7).getMillis();

        SQLite.delete(UserLocation.class)
                .where(UserLocation_Table.timestamp.lessThan(nowMillis))
                .execute();
    }

    /**
     * Supplies a list of locations for the given deviceId, in descending time order.
     */
    public static List<UserLocation> getLocationsForDevice(String deviceID) {
        // Newest first. An unknown deviceID gives an empty list.
        return SQLite.select()
                .from(UserLocation.class)
                .where(UserLocation_Table.deviceID.eq(deviceID))
                .orderBy(UserLocation_Table.timestamp, false)
                .queryList();
    }

    /**
     * Get the latest logged Location.
     */
    @Nullable
    public static UserLocation latest() {
        // Returns null when the table is empty. Warning entries without a position count too.
        return SQLite.select()
                .from(UserLocation.class)
                .orderBy(UserLocation_Table.timestamp, false)
                .querySingle();
    }

    /**
     * Get the most recently logged Location for a device.
     */
    public static UserLocation latestForDevice(String deviceID) {
        // Returns null when the device has no entries.
        return SQLite.select()
                .from(UserLocation.class)
                .where(UserLocation_Table.deviceID.eq(deviceID))
                .orderBy(UserLocation_Table.timestamp, false)
                .querySingle();
    }

    /**
     * Logs a warning for the user that location services are not enabled if it has not been logged in the last day.
     */
    public static void logLocationDisabledWarning() {
        // The match compares the converted JSON text. It only finds entries whose EventString
        // serialized the same way, that is, with this action and no place name.
        UserLocation nearHome = SQLite.select()
                .from(UserLocation.class)
                .where(UserLocation_Table.actionTaken.eq(new EventString(EventString.Action.LOCATION_SERVICES_DISABLED)))
                .orderBy(UserLocation_Table.timestamp, false)
                .querySingle();

        // A warning newer than 24 hours suppresses a new one. Older or absent warnings allow
        // logging.
        if ((nearHome != null) && (nearHome.timestamp > DateTime.now().minusDays(1).getMillis())) {
            /*
            We do not want to log this every location update if the issue isn't cleared up.
            Only log every day at most.
             */
            return;
        }

        // The warning is attached to the first auto-unlock device only. With none enabled, nothing
        // is logged. The entry has no location, so it reads back as (0, 0).
        List<DeviceLocation> homes = DeviceLocation.getAllAutoUnlockEnabled();
        if (!homes.isEmpty()) {
            UserLocation location = new UserLocation();
            location.actionTaken = new EventString(EventString.Action.LOCATION_SERVICES_DISABLED);
            location.deviceID = homes.get(0).deviceID;
            location.save();
        }
    }

    /**
     * Logs a warning for the user that Wi-Fi is not enabled if it has not been logged in the last day.
     */
    public static void logWiFiDisabledWarning() {
        // Same daily throttle as the location-services warning, keyed on WIFI_DISABLED.
        UserLocation nearHome = SQLite.select()
                .from(UserLocation.class)
                .where(UserLocation_Table.actionTaken.eq(new EventString(EventString.Action.WIFI_DISABLED)))
                .orderBy(UserLocation_Table.timestamp, false)
                .querySingle();

        if ((nearHome != null) && (nearHome.timestamp > DateTime.now().minusDays(1).getMillis())) {
            /*
            We do not want to log this every location update if the issue isn't cleared up.
            Only log every day at most.
             */
            return;
        }

        List<DeviceLocation> homes = DeviceLocation.getAllAutoUnlockEnabled();
        if (!homes.isEmpty()) {
            UserLocation location = new UserLocation();
            location.actionTaken = new EventString(EventString.Action.WIFI_DISABLED);
            location.deviceID = homes.get(0).deviceID;
            location.save();
        }
    }

    /**
     * Updates all locations in the database based on the values of latitude and longitude.
     *
     * @param databaseWrapper The database wrapper to use while converting.
     */
    public static void updateLocationFromLatitudeLongitude(DatabaseWrapper databaseWrapper) {
        // Reads and writes go through the given wrapper rather than the default database.
        List<UserLocation> userLocations = SQLite.select()
                .from(UserLocation.class)
                .queryList(databaseWrapper);

        for (UserLocation userLocation : userLocations) {
            double currentLatitude = userLocation.latitude;
            double currentLongitude = userLocation.longitude;

            // Encryption happens later, when update binds this value into the r1 column.
            userLocation.location = new LocationData(currentLatitude, currentLongitude);

            // The plain coordinate columns are cleared once moved into the encrypted location
            userLocation.latitude  = 0;
            userLocation.longitude = 0;

            // update matches on timestamp, so each row is rewritten in place.
            userLocation.update(databaseWrapper);
        }
    }

    public double getLatitude() {
        // Throws if location is null, as on an unsaved entry built without a Location. Loaded
        // entries always have one, because loadFromCursor falls back to (0, 0).
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    /**
     * A string to indicate the action that occurred at this location.
     */
    public static class EventString {
        /**
         * Stored entries hold these constants inside their JSON, so renaming one changes how
         * existing rows read back and match.
         */
        public enum Action {
            LEFT_HOME, ARRIVED, ARRIVED_HOME, AUTOUNLOCKED, SUSPENDED, IN_AREA, LEFT_AREA,
            REPORTED_PROBLEM, MANUAL_HOME, MANUAL_AWAY, ENABLED_AUTOUNLOCK, DISABLED_AUTOUNLOCK, AUTO_DISABLED,
            WIFI_DISABLED, LOCATION_SERVICES_DISABLED
        }

        public final Action action;
        public final String placeName;

        public EventString(Action action) {
            this(action, null);
        }

        /**
         * placeId is stored as placeName. It is null for actions that have no place.
         */
        public EventString(Action action, String placeId) {
            this.action = action;
            this.placeName = placeId;
        }

        public Action getAction() {
            return action;
        }

        /**
         * openAutounlockVisible picks the "open" wording for some actions. Actions without a
         * placeholder ignore placeName.
         */
        public String getLocalizedString(Context context, boolean openAutounlockVisible) {
            switch (action) {
                case LEFT_HOME:
                    return context.getString(R.string.user_location_left_home, placeName);
                case ARRIVED:
                    return context.getString(R.string.user_location_arrived, placeName);
                case ARRIVED_HOME:
                    return context.getString(R.string.user_location_arrived_home, placeName);
                case AUTOUNLOCKED:
                    return context.getString(openAutounlockVisible ? R.string.user_location_open : R.string.user_location_autounlocked, placeName);
                case SUSPENDED:
                    return context.getString(openAutounlockVisible ? R.string.user_location_suspended_open : R.string.user_location_suspended);
                case IN_AREA:
                    return context.getString(R.string.user_location_in_area, placeName);
                case LEFT_AREA:
                    return context.getString(R.string.user_location_left_area, placeName);
                case REPORTED_PROBLEM:
                    return context.getString(R.string.user_location_reported_problem);
                case MANUAL_HOME:
                    return context.getString(R.string.user_location_manual_home);
                case MANUAL_AWAY:
                    return context.getString(R.string.user_location_manual_away);
                case ENABLED_AUTOUNLOCK:
                    return context.getString(openAutounlockVisible ? R.string.user_location_enabled_open : R.string.user_location_enabled_autounlock, placeName);
                case DISABLED_AUTOUNLOCK:
                    return context.getString(openAutounlockVisible ? R.string.user_location_disabled_open : R.string.user_location_disabled_autounlock, placeName);
                case AUTO_DISABLED:
                    return context.getString(openAutounlockVisible ? R.string.user_location_auto_disabled_open : R.string.user_location_auto_disabled_autounlock);
                case WIFI_DISABLED:
                    return context.getString(openAutounlockVisible ? R.string.au_history_wifi_disabled_open : R.string.au_history_wifi_disabled);
                case LOCATION_SERVICES_DISABLED:
                    return context.getString(openAutounlockVisible ? R.string.au_history_wifi_disabled_open : R.string.au_history_location_disabled);
                default:
                    return "";
            }
        }
    }

    /**
     * Type Converter used to encrypt location data coming in and out of the database.
     */
    @TypeConverter
    public static class LocationTypeConverter extends com.raizlabs.android.dbflow.converter.TypeConverter<String, LocationData> {

        /**
         * Maps stored ciphertext to its decrypted "lat,long" text. Only getModelValue fills it,
         * and it lives as long as this converter.
         */
        public final Map<String, String> decryptCache = new ConcurrentHashMap<>();

        /**
         * to encrypt the location into DB
         */
        @Override
        public String getDBValue(LocationData model) {
            try {
                //location data may be null
                if (null != model) {
                    // For example, 51.5 and -0.12 become "51.5,-0.12". Java double text never
                    // contains a comma, so getModelValue's split yields exactly two parts.
                    String toStore = model.getLatitude() + "," + model.getLongitude();
                    // Reuse the stored ciphertext if this exact value was decrypted before.
                    if (decryptCache.containsValue(toStore)) {
                        for (Map.Entry<String, String> entry : decryptCache.entrySet()) {
                            if (Objects.equals(toStore, entry.getValue())) {
                                return entry.getKey();
                            }
                        }
                    }
                    return EncryptionServices.encrypt(toStore);
                }
                // A null model, or any failure to encrypt, yields an empty string rather than
                // null.
                return "";
            } catch (Exception ex) {
                getLogger().error("Error Upon UserLocation Encryption", ex);
                return "";
            }
        }

        /**
         * Decrypts a stored location value in the format
         * lat,long
         */
        @Override
        public LocationData getModelValue(String data) {
            try {
                if (!TextUtils.isEmpty(data)) {
                    String response;
                    // Only non-empty results are cached, so a failed decryption is retried next
                    // time.
                    if (decryptCache.containsKey(data) && !TextUtils.isEmpty(decryptCache.get(data))) {
                        response = decryptCache.get(data);
                    } else {
                        response = EncryptionServices.decrypt(data);
                        if (!TextUtils.isEmpty(response)) {
                            //save it
                            decryptCache.put(data, response);
                        }
                    }
                    // Empty input, a failed decryption and any parse error all give (0, 0),
                    // indistinguishable from a real (0, 0) position.
                    if (TextUtils.isEmpty(response)) {
                        return new LocationData(0, 0);
                    }
                    String[] split = response.split(",");
                    double latitude = Double.parseDouble(split[0]);
                    double longitude = Double.parseDouble(split[1]);
                    return new LocationData(latitude, longitude);
                } else {
                    return new LocationData(0, 0);
                }
            } catch (Exception ex) {
                getLogger().error("Error Upon UserLocation Decryption", ex);
                return new LocationData(0, 0);
            }
        }
    }

    /**
     * Immutable latitude/longitude pair.
     */
    public static class LocationData {

        public final double latitude;
        public final double longitude;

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

    @TypeConverter
    public static final class EventStringConverter extends com.raizlabs.android.dbflow.converter.TypeConverter<String, EventString> {

        @Override
        public String getDBValue(EventString model) {
            // The JSON carries action and placeName, and the actionTaken eq queries compare
            // against this exact text.
            return GsonSingleton.get().toJson(model);
        }

        @Override
        public EventString getModelValue(String data) {
            return GsonSingleton.get().fromJson(data, EventString.class);
        }
    }
}
