package com.brabefen.luna.database

import android.text.TextUtils
import androidx.room.TypeConverter
import com.brabefen.luna.alarms_cameras_common.geofence.LocationData
import com.brabefen.luna.constants.GsonSingleton
import com.brabefen.luna.database.security.authentication.EncryptionServices
import com.brabefen.luna.model.User
import com.brabefen.luna.model.capability.response.deviceCapabilities.VideoFormatOptions
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.concurrent.ConcurrentHashMap

class Converters {
    companion object {
        /**
         * The interface to the logging framework for concrete implementations.
         */
        val LOG: Logger = LoggerFactory.getLogger(Converters::class.java)

        /**
         * A private, shared, application-wide instance of Gson.
         */
        private val gson = GsonSingleton.get()

        /**
         * A private, shared, holder for mapping encrypted keys to decrypted locations
         */
        private val locationCache : MutableMap<String, String> = ConcurrentHashMap()
    }

    /**
     * Converts a LocationData to an encrypted string that represents it.
     */
    @TypeConverter
    fun alarmLocationToString(model: LocationData): String {
        // Results are cached by ciphertext on read only, so a location that has not been read back
        // yet is always encrypted afresh.
        try {
            // The plain form is "lat,lon", e.g. 12.5 and -3.25 give "12.5,-3.25";
            // stringToAlarmLocation splits on that comma.
            val generatedKey = model.latitude.toString() + ',' + model.longitude.toString()
            // lookup key for location exists
            if (locationCache.containsValue(generatedKey)) {
                // Reuse the ciphertext this location was already read from, so writing an
                // unchanged location stores the same string.
                locationCache.forEach { (key, value) ->
                    if (generatedKey == value) {
                        return key
                    }
                }
            }
            return EncryptionServices.encrypt(generatedKey)
        } catch (e: Exception) {
            // On failure the empty string is stored, which stringToAlarmLocation reads back as
            // 0,0.
            LOG.error("Error Upon Alarm LocationData Encryption", e)
        }
        return ""
    }

    /**
     * Converts a DateTime to the string that represents it.
     */
    @TypeConverter
    fun dateTimeToString(dateTime: DateTime?): String? {
        return dateTime?.let {
            // The pattern has no zone field, so the value is printed in the DateTime's own zone
            // and the offset is not stored.
            val formatter: DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")
            formatter.print(it)
        }
    }

    /**
     * Converts a JsonObject to a string that represents it.
     */
    @TypeConverter
    fun jsonToString(jsonObject: JsonObject?): String? {
        return jsonObject?.let {
            gson.toJson(jsonObject)
        }
    }

    /**
     * Converts a List of strings to a comma separated string that represents it.
     */
    @TypeConverter
    fun stringListToString(list: List<String>?): String {
        // Null and empty lists both become "", which stringToStringList reads back as an empty
        // list.
        if (list == null || list.isEmpty()) {
            return ""
        }
        // - 1 to skip last comma
        val builder = StringBuilder(list.size * 15)
        // Items must not contain commas; "a,b" as one item would read back as two items.
        list.forEach { builder.append(it).append(",") }
        // The list is non-empty here, so there is always one trailing comma to drop; ["a","b"]
        // gives "a,b".
        if (builder.isNotEmpty()) {
            builder.replace(builder.length - 1, builder.length, "")
        }
        return builder.toString()
    }

    /**
     * Converts an encrypted String that represents a LocationData to a LocationData, if the string
     * fails to convert, a LocationData at 0,0 is returned.
     */
    @TypeConverter
    fun stringToAlarmLocation(data: String): LocationData {
        try {
            // Empty input, a failed decryption and any parse error all give 0,0 rather than null.
            if (TextUtils.isEmpty(data)) {
                return LocationData(0.0, 0.0)
            }
            var decryptedData = ""
            if (locationCache.contains(data) && !TextUtils.isEmpty(locationCache[data])) {
                decryptedData = locationCache[data] ?: ""
            } else {
                decryptedData = EncryptionServices.decrypt(data)
                // Only non-empty results are cached, so a failed decryption is retried on the next
                // read.
                if (!TextUtils.isEmpty(decryptedData)){
                    locationCache[data] = decryptedData  // add to cache
                }
            }

            if (TextUtils.isEmpty(decryptedData)) {
                return LocationData(0.0, 0.0)
            }
            // A value without a comma throws on index 1 and falls into the catch, giving 0,0.
            val latLong = decryptedData.split(",").toTypedArray()
            val lat = latLong[0].toDouble()
            val lon = latLong[1].toDouble()
            return LocationData(lat, lon)
        } catch (e: Exception) {
            LOG.error("Error Upon Alarm Decryption Encryption", e)
            return LocationData(0.0, 0.0)
        }
    }

    /**
     * Converts a String to a DateTime.
     */
    @TypeConverter
    fun stringToDateTime(value: String?): DateTime? {
        return value?.let {
            DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseDateTime(it)
        } ?: run {
            null
        }
    }

    /**
     * Converts a String to a JsonObject.
     */
    @TypeConverter
    fun stringToJson(value: String?): JsonObject? {
        if (value == null) {
            return null
        }
        return gson.fromJson(value, JsonObject::class.java)
    }

    /**
     * Converts a String to a List of strings.  This uses a split of a comma
     * character ","
     */
    @TypeConverter
    fun stringToStringList(value: String?): List<String> {
        return if (value == null || value.isEmpty()) {
            emptyList()
        } else {
            value.split(",")
        }
    }

    /**
     * Converts a String to a list of UserInfo objects.
     */
    @TypeConverter
    fun stringToUserList(data: String?): List<User.UserInfo>? {
        // Null reads back as an empty list, while userListToString writes a null list as null.
        if (data == null) {
            return emptyList()
        }

        val listType = object :
            TypeToken<List<User.UserInfo>>() {}.type
        return gson.fromJson(data, listType)
    }

    /**
     * Converts a String to a list of VideoFormatOptions objects.
     * VideoFormatOptions never used
     */
    @Deprecated("VideoFormatOptions never used", ReplaceWith("emptyList()"))
    @TypeConverter
    fun stringToVideoFormatOptions(value: String?): List<VideoFormatOptions> {
        // Always empty, whatever is stored.
        return emptyList()
    }

    /**
     * Converts a List of UserInfo objects to a String
     */
    @TypeConverter
    fun userListToString(userMap: List<User.UserInfo>?): String? {
        if (userMap == null) {
            return null
        }
        val listType = object :
            TypeToken<List<User.UserInfo>>() {}.type
        return gson.toJson(userMap, listType)
    }

    /**
     * Converts a List of VideoFormatOptions objects to a String.
     * VideoFormatOptions never used
     */
    @Deprecated("VideoFormatOptions never used")
    @TypeConverter
    fun videoFormatOptionsListToString(list: List<VideoFormatOptions>?): String {
        return ""
    }
}
