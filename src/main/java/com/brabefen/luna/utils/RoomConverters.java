/*
 * Lets Room store capability sets, settings sets, chipset lists and enum-like types in single
 * columns by turning them into JSON text or ints and back. Each collection type has a writer that
 * serializes through the shared Gson instance and a reader that parses with the matching type. A
 * stored column must therefore be read back by the converter for the same element type. Room picks
 * converters by parameter and return type, which lets the two operatingMode and two streamQuality
 * overloads share names.
 */
package com.brabefen.luna.utils;

import androidx.room.TypeConverter;

import com.brabefen.ble2.LockInfo;
import com.brabefen.ble2.proto.UnitySettings;
import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.constants.GsonSingleton;
import com.brabefen.luna.model.capability.AutoLockCapability;
import com.brabefen.luna.model.capability.Chipset;
import com.brabefen.luna.model.capability.HardwareProfile;
import com.brabefen.luna.model.capability.LockPositionDetection;
import com.brabefen.luna.model.capability.WiFiFrequency;
import com.brabefen.luna.model.doorbell.StreamQuality;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Set;

public class RoomConverters {

    @TypeConverter
    public static String operatingMode(Set<UnitySettings.UnityOperatingMode> operatingMode) {
        // Gson writes a null set as the text null, and reading null text gives null back.
        return GsonSingleton.get().toJson(operatingMode);
    }

    @TypeConverter
    public static Set<UnitySettings.UnityOperatingMode> operatingMode(String operatingMode) {
        // The anonymous TypeToken subclass keeps the generic element type that erasure would drop,
        // so Gson rebuilds the elements as UnityOperatingMode values rather than generic JSON
        // values.
        return GsonSingleton.get().fromJson(operatingMode, new TypeToken<Set<UnitySettings.UnityOperatingMode>>() {
        }.getType());
    }

    @TypeConverter
    public static String fromLanguageList(Set<UnitySettings.UnityLanguage> languages) {
        return GsonSingleton.get().toJson(languages);
    }

    @TypeConverter
    public static String fromAutoLock(Set<AutoLockCapability> autoLockCapabilitySet) {
        return GsonSingleton.get().toJson(autoLockCapabilitySet);
    }

    @TypeConverter
    public static String fromLockPosition(LockPositionDetection lockPositionDetectionSet) {
        return GsonSingleton.get().toJson(lockPositionDetectionSet);
    }

    @TypeConverter
    public static String fromProfileList(Set<HardwareProfile> profiles) {
        return GsonSingleton.get().toJson(profiles);
    }

    @TypeConverter
    public static String fromWifiFrequencyList(Set<WiFiFrequency> wiFiFrequencyList) {
        return GsonSingleton.get().toJson(wiFiFrequencyList);
    }

    @TypeConverter
    public static String fromVolumeList(Set<UnitySettings.UnityVolume> volumeList) {
        return GsonSingleton.get().toJson(volumeList);
    }

    @TypeConverter
    public static String fromChipSetList(List<Chipset> chipsetList) {
        return GsonSingleton.get().toJson(chipsetList);
    }

    @TypeConverter
    public static String streamQuality(Set<StreamQuality> streamQuality) {
        return GsonSingleton.get().toJson(streamQuality);
    }

    @TypeConverter
    public static AAEDeviceType toAugDeviceType(int augDeviceType) {
        // Reads the ordinal that fromAugDeviceType writes, so fromInt and the enum's declaration
        // order must stay in step. A constant added anywhere but the end changes what existing
        // rows decode to.
        return AAEDeviceType.fromInt(augDeviceType);
    }

    @TypeConverter
    public static Set<WiFiFrequency> fromWiFiFrequencyJson(String serializedObj) {
        return GsonSingleton.get().fromJson(serializedObj, new TypeToken<Set<WiFiFrequency>>() {
        }.getType());
    }

    @TypeConverter
    public static Set<UnitySettings.UnityLanguage> fromUnityLanguageJson(String serializedObj) {
        return GsonSingleton.get().fromJson(serializedObj, new TypeToken<Set<UnitySettings.UnityLanguage>>() {
        }.getType());
    }

    @TypeConverter
    public static Set<HardwareProfile> fromHardwareProfileJson(String serializedObj) {
        return GsonSingleton.get().fromJson(serializedObj, new TypeToken<Set<HardwareProfile>>() {
        }.getType());
    }

    @TypeConverter
    public static Set<UnitySettings.UnityVolume> fromUnityVolumeJson(String serializedObj) {
        return GsonSingleton.get().fromJson(serializedObj, new TypeToken<Set<UnitySettings.UnityVolume>>() {
        }.getType());
    }

    @TypeConverter
    public static Set<AutoLockCapability> toAutoLock(String serializedObj) {
        return GsonSingleton.get().fromJson(serializedObj, new TypeToken<Set<AutoLockCapability>>() {
        }.getType());
    }

    @TypeConverter
    public static LockPositionDetection toLockPosition(String serializedObj) {
        // LockPositionDetection is not generic, so its class alone is enough for Gson to rebuild
        // it.
        return GsonSingleton.get().fromJson(serializedObj, LockPositionDetection.class);
    }

    @TypeConverter
    public static List<Chipset> fromChipssetJson(String serializedObj) {
        return GsonSingleton.get().fromJson(serializedObj, new TypeToken<List<Chipset>>() {
        }.getType());
    }

    @TypeConverter
    public static Set<StreamQuality> streamQuality(String serializedObj) {
        return GsonSingleton.get().fromJson(serializedObj, new TypeToken<Set<StreamQuality>>() {
        }.getType());
    }

    @TypeConverter
    public static int fromAugDeviceType(AAEDeviceType augDeviceType) {
        // A null device type throws here, since ordinal is called on it.
        return augDeviceType.ordinal();
    }

    @TypeConverter
    public static LockInfo.LockType toLockType(int lockType) {
        // Zero decodes straight to Helios, and any other value goes through LockType.valueOf.
        // fromLockType stores getIntType, so these two mappings must round-trip.
        return lockType == 0 ? LockInfo.LockType.Helios : LockInfo.LockType.valueOf(lockType);
    }

    @TypeConverter
    public static int fromLockType(LockInfo.LockType lockType) {
        return lockType.getIntType();
    }
}
