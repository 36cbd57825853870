/*
 * Holds setting values read from, or to be written to, a lock, and tracks in activeIndices which
 * of them have been loaded. Values come in through the map constructor, the individual setters or
 * mergeFrom, and every setter records its parameter in activeIndices. toMap then turns only loaded
 * parameters back into short wire values. Integer and enum setters go through selectIntValue and
 * selectEnumValue, so an unset incoming value keeps the current one. Boolean flags travel as 0xFF
 * for true and 0x00 for false, and nested enums convert volume, operating mode and language codes.
 */
package com.brabefen.ble2.proto;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnitySettings {

    public static final Logger logger = LoggerFactory.getLogger(UnitySettings.class);

    // if nothing is fetched
    private static final int UNSET = -129;

    /**
     * Setters add to this set and nothing here removes entries, so a parameter stays reported as
     * loaded once set. mergeFrom and toMap read it to decide which fields count.
     */
    public final Set<UnityParameterIndex> activeIndices = EnumSet.noneOf(UnityParameterIndex.class);

    /**
     * Fields start with defaults, but none counts as loaded until its setter runs, so toMap
     * ignores these defaults.
     */
    public UnityVolume volume = UnityVolume.SILENT;
    public int languageBleValue = 1;
    public int ringtoneBleValue = 0;
    public int ringtoneVolumeBleValue = 0;
    public int shutdownTiming = UNSET; //10-180
    public int wrongCodeLimit = UNSET; //3-10
    public UnityOperatingMode operatingMode = UnityOperatingMode.NORMAL;
    /**
     * Null means never set; the is... getters report null as false.
     */
    public Boolean indicatorLight = null;
    public Boolean oneTouchLock = null;
    public Boolean deliveryBoxMode = null;
    public Boolean lowBatteryUnlock = null;
    public Boolean entryCodeDisabled = null;
    public Boolean oldKeyTag = null;
    public Boolean handing = null;
    public Boolean vacationMode = null;
    public Boolean lightOn = null;
    public Boolean reLock = null;

    /**
     * Returns parameter unless it is UNSET, in which case the current field value is kept. For
     * example (30, 60) gives 60, (30, UNSET) gives 30 and (UNSET, UNSET) gives UNSET.
     */
    public static int selectIntValue(int fieldValue, int parameter){
        if(fieldValue == UNSET || parameter == UNSET){
            if(fieldValue != UNSET){
                return fieldValue;
            }else{
                return parameter;
            }
        }else{
            return parameter;
        }
    }

    /**
     * Applies the same rule with null in place of UNSET: a null parameter keeps the current field,
     * otherwise parameter wins. The casts back to T are unchecked.
     */
    public static <T extends Enum<T>> T selectEnumValue(Enum<T> fieldValue, Enum<T> parameter){
        if(fieldValue == null || parameter == null){
            if(fieldValue != null){
                return (T) fieldValue;
            }else{
                return (T) parameter;
            }
        }else{
            return (T) parameter;
        }
    }

    /**
     * Only exactly 0xFF (255) counts as true, so 0x01 or any other nonzero value reads as false.
     */
    public static boolean isShortTrue(short value){ return value == (short) 0xFF; }

    /**
     * Inverse of isShortTrue: true becomes 0xFF and false becomes 0x00.
     */
    public static short booleanToShort(boolean value){ return (short) (value ? 0xFF : 0x00); }

    public UnitySettings(){}

    /**
     * Routes each entry to its setter, so activeIndices ends up holding the map's keys. An
     * UNDEFINED key matches no case and is skipped, and short values widen to int for the integer
     * setters.
     */
    public UnitySettings(Map<UnityParameterIndex, Short> valueMap){
        for(Map.Entry<UnityParameterIndex, Short> mapEntry : valueMap.entrySet()){
            short value = mapEntry.getValue();
            switch(mapEntry.getKey()){
                case VOLUME:
                    // UnityVolume.from turns an unknown code into SILENT, so the field always
                    // receives a constant.
                    setVolume(UnityVolume.from(value)); break;
                case LANGUAGE:
                    setLanguageBleValue(mapEntry.getValue()); break;
                case SHUTDOWN_TIMER:
                    setShutdownTiming(value); break;
                case WRONG_CODE:
                    setWrongCodeLimit(value); break;
                case OPERATING_MODE:
                    // Unknown operating mode codes become NORMAL in the same way.
                    setOperatingMode(UnityOperatingMode.from(value)); break;
                case INDICATOR_LIGHT:
                    // Flag parameters arrive as shorts, and only 0xFF sets them true.
                    setIndicatorLight(isShortTrue(value)); break;
                case ONE_TOUCH_LOCK:
                    setOneTouchLock(isShortTrue(value)); break;
                case DELIVERY_MODE:
                    setDeliveryBoxMode(isShortTrue(value)); break;
                case LOW_BATTERY_UNLOCK:
                    setLowBatteryUnlock(isShortTrue(value)); break;
                case BLOCKING_USERCODE_IN_SECURE:
                    setEntryCodeDisabledInSecureMode(isShortTrue(value)); break;
                case OLD_KEYTAG:
                    setOldKeyTag(isShortTrue(value)); break;
                case HANDING_LOCK:
                    setHanding(isShortTrue(value)); break;
                case VACATION_MODE:
                    setVacationModeEnabled(isShortTrue(value)); break;
                case LIGHT:
                    setLightOn(isShortTrue(value)); break;
                case DOORBELL_VOLUME:
                    setRingtoneVolume(value); break;
                case RINGTONE:
                    setRingtone(value); break;
                case RELOCK:
                    setReLock(isShortTrue(value)); break;
            }
        }
    }

    /**
     * Copies only the parameters loaded in otherSettings, through this object's own setters, so
     * they also become loaded here. Parameters not loaded there keep their current values here.
     * Integer and enum values still pass through selectIntValue and selectEnumValue, so an UNSET
     * or null source value leaves the current one.
     */
    public void mergeFrom(UnitySettings otherSettings){
        for(UnityParameterIndex key : otherSettings.activeIndices){
            switch(key){
                case VOLUME:
                    setVolume(otherSettings.getVolume()); break;
                case LANGUAGE:
                    setLanguageBleValue(otherSettings.getLanguageBleValue()); break;
                case SHUTDOWN_TIMER:
                    setShutdownTiming(otherSettings.getShutdownTiming()); break;
                case WRONG_CODE:
                    setWrongCodeLimit(otherSettings.getWrongCodeLimit()); break;
                case OPERATING_MODE:
                    setOperatingMode(otherSettings.getOperatingMode()); break;
                case INDICATOR_LIGHT:
                    setIndicatorLight(otherSettings.isIndicatorLightEnabled()); break;
                case ONE_TOUCH_LOCK:
                    setOneTouchLock(otherSettings.isOneTouchLockEnabled()); break;
                case DELIVERY_MODE:
                    setDeliveryBoxMode(otherSettings.isDeliveryBoxModeEnabled()); break;
                case LOW_BATTERY_UNLOCK:
                    setLowBatteryUnlock(otherSettings.isLowBatteryUnlockEnabled()); break;
                case BLOCKING_USERCODE_IN_SECURE:
                    setEntryCodeDisabledInSecureMode(otherSettings.isEntryCodeDisabled()); break;
                case OLD_KEYTAG:
                    setOldKeyTag(otherSettings.isOldKeyTagEnabled()); break;
                case HANDING_LOCK:
                    setHanding(otherSettings.isHanding()); break;
                case VACATION_MODE:
                    setVacationModeEnabled(otherSettings.isVacationModeEnabled()); break;
                case LIGHT:
                    setLightOn(otherSettings.isLightOn()); break;
                case DOORBELL_VOLUME:
                    setRingtoneVolume(otherSettings.getRingtoneVolumeBleValue()); break;
                case RINGTONE:
                    setRingtone(otherSettings.getRingtoneBleValue()); break;
                case RELOCK:
                    setReLock(otherSettings.isReLockEnabled()); break;
            }
        }
    }

    /**
     * Builds the wire form for the requested parameters. Integers are narrowed to short, e.g. a
     * shutdownTiming of 60 becomes 60, and one that was marked loaded while still UNSET becomes
     * -129. The returned EnumMap iterates in declaration order.
     */
    public Map<UnityParameterIndex, Short> toMap(Set<UnityParameterIndex> scanIndices){
        EnumMap<UnityParameterIndex, Short> valueMap = new EnumMap<>(UnityParameterIndex.class);
        for(UnityParameterIndex paramIndex : scanIndices){
            // Requested but unloaded parameters are left out rather than filled with defaults, so
            // the result can be smaller than scanIndices. UNDEFINED is dropped by the default
            // branch below.
            if(!activeIndices.contains(paramIndex)){
                logger.warn("Error toMap()- requested key {} but it hasn't been loaded!", paramIndex);
                continue;
            }
            short value;
            switch(paramIndex){
                case VOLUME:
                    // Enums contribute their own wire codes, e.g. LOW gives 2 and PRIVACY gives 2.
                    value = volume.getLockCommValue(); break;
                case LANGUAGE:
                    value = (short) getLanguageBleValue(); break;
                case SHUTDOWN_TIMER:
                    value = (short) shutdownTiming; break;
                case WRONG_CODE:
                    value = (short) wrongCodeLimit; break;
                case OPERATING_MODE:
                    value = operatingMode.getLockCommValue(); break;
                case INDICATOR_LIGHT:
                    // Flags are converted to 0xFF or 0x00 through booleanToShort.
                    value = booleanToShort(indicatorLight); break;
                case ONE_TOUCH_LOCK:
                    value = booleanToShort(oneTouchLock); break;
                case DELIVERY_MODE:
                    value = booleanToShort(deliveryBoxMode); break;
                case LOW_BATTERY_UNLOCK:
                    value = booleanToShort(lowBatteryUnlock); break;
                case BLOCKING_USERCODE_IN_SECURE:
                    value = booleanToShort(entryCodeDisabled); break;
                case OLD_KEYTAG:
                    value = booleanToShort(oldKeyTag); break;
                case HANDING_LOCK:
                    value = booleanToShort(handing); break;
                case VACATION_MODE:
                    value = booleanToShort(vacationMode); break;
                case LIGHT:
                    value = booleanToShort(lightOn); break;
                case DOORBELL_VOLUME:
                    value = (short) getRingtoneVolumeBleValue(); break;
                case RINGTONE:
                    value = (short) getRingtoneBleValue(); break;
                case RELOCK:
                    value = booleanToShort(reLock); break;
                default: continue;
            }
            valueMap.put(paramIndex, value);
        }
        return valueMap;
    }

    @VisibleForTesting
    public Set<UnityParameterIndex> getActiveIndices(){
        // Returns the field itself, not a copy, so changes made through it alter what toMap and
        // mergeFrom see. getLoadedIndices returns the same set.
        return activeIndices;
    }

    public Set<UnityParameterIndex> getLoadedIndices(){
        return activeIndices;
    }

    /**
     * True when every given parameter is loaded; an empty argument set gives true.
     */
    public boolean containsIndex(Set<UnityParameterIndex> paramIndices){
        return activeIndices != null ? activeIndices.containsAll(paramIndices) : false;
    }

    /**
     * Single-parameter form of the check above.
     */
    public boolean containsIndex(UnityParameterIndex paramIndex){
        return activeIndices != null ? activeIndices.contains(paramIndex) : false;
    }

    @Nullable
    public UnityVolume getVolume(){ return volume; }

    /**
     * A null volume keeps the current one, yet VOLUME is still marked loaded.
     */
    public void setVolume(UnityVolume volume){
        this.volume = selectEnumValue(this.volume, volume);
        activeIndices.add(UnityParameterIndex.VOLUME);
    }

    @Nullable
    public int getLanguageBleValue() {
        return languageBleValue;
    }

    /**
     * Unlike the other integer fields, language starts at 1 rather than UNSET, so it always holds
     * a value.
     */
    public void setLanguageBleValue(int languageBleValue){
        this.languageBleValue = selectIntValue(this.languageBleValue, languageBleValue);
        activeIndices.add(UnityParameterIndex.LANGUAGE);
    }

    @IntRange(from = 10L, to = 180L)
    public int getShutdownTiming(){
        return shutdownTiming;
    }

    /**
     * The range annotation is only a lint hint and no check happens here. Passing UNSET keeps the
     * current value, but SHUTDOWN_TIMER is still marked loaded.
     */
    public void setShutdownTiming(@IntRange(from = 10L, to = 180L) int shutdownTiming){
        this.shutdownTiming = selectIntValue(this.shutdownTiming, shutdownTiming);
        activeIndices.add(UnityParameterIndex.SHUTDOWN_TIMER);
    }

    /**
     * Returns -129 until a value has been set.
     */
    @IntRange(from = 3L, to = 10L)
    public int getWrongCodeLimit(){
        return wrongCodeLimit;
    }

    /**
     * Follows the same rule as setShutdownTiming: no range check, and UNSET keeps the current
     * limit.
     */
    public void setWrongCodeLimit(@IntRange(from = 3L, to = 10L) int wrongCodeLimit){
        this.wrongCodeLimit = selectIntValue(this.wrongCodeLimit, wrongCodeLimit);
        activeIndices.add(UnityParameterIndex.WRONG_CODE);
    }

    @Nullable
    public UnityOperatingMode getOperatingMode(){
        return operatingMode;
    }

    /**
     * A null mode keeps the current one, but OPERATING_MODE is still marked loaded.
     */
    public void setOperatingMode(UnityOperatingMode operatingMode){
        this.operatingMode = selectEnumValue(this.operatingMode, operatingMode);
        activeIndices.add(UnityParameterIndex.OPERATING_MODE);
    }

    public boolean isIndicatorLightEnabled(){
        return (indicatorLight != null) && indicatorLight;
    }
    /**
     * Flag setters assign directly, since there is no unset value to skip.
     */
    public void setIndicatorLight(boolean indicatorLight){
        this.indicatorLight = indicatorLight;
        activeIndices.add(UnityParameterIndex.INDICATOR_LIGHT);
    }

    public boolean isOneTouchLockEnabled(){
        return (oneTouchLock != null) && oneTouchLock;
    }
    public void setOneTouchLock(boolean oneTouchLock){
        this.oneTouchLock = oneTouchLock;
        activeIndices.add(UnityParameterIndex.ONE_TOUCH_LOCK);
    }

    public boolean isDeliveryBoxModeEnabled(){
        return (deliveryBoxMode != null) && deliveryBoxMode;
    }
    public void setDeliveryBoxMode(boolean deliveryBoxMode){
        this.deliveryBoxMode = deliveryBoxMode;
        activeIndices.add(UnityParameterIndex.DELIVERY_MODE);
    }

    public boolean isLowBatteryUnlockEnabled(){
        return (lowBatteryUnlock != null) && lowBatteryUnlock;
    }

    @VisibleForTesting
    public Boolean getLowBatteryUnlock(){ //test only
        return lowBatteryUnlock;
    }
    public void setLowBatteryUnlock(boolean lowBatteryUnlock){
        this.lowBatteryUnlock = lowBatteryUnlock;
        activeIndices.add(UnityParameterIndex.LOW_BATTERY_UNLOCK);
    }

    /**
     * Returns a boxed value that is never null, because the expression is a plain boolean before
     * boxing.
     */
    public Boolean isEntryCodeDisabled(){
        return (entryCodeDisabled != null) && entryCodeDisabled;
    }
    public void setEntryCodeDisabledInSecureMode(Boolean entryCodeDisabled){
        this.entryCodeDisabled = entryCodeDisabled;
        activeIndices.add(UnityParameterIndex.BLOCKING_USERCODE_IN_SECURE);
    }

    public Boolean isOldKeyTagEnabled(){
        return (oldKeyTag != null) && oldKeyTag;
    }
    public void setOldKeyTag(Boolean oldKeyTag){
        this.oldKeyTag = oldKeyTag;
        activeIndices.add(UnityParameterIndex.OLD_KEYTAG);
    }

    public Boolean isHanding(){
        return (handing != null) && handing;
    }
    public void setHanding(Boolean handing){
        this.handing = handing;
        activeIndices.add(UnityParameterIndex.HANDING_LOCK);
    }

    public Boolean isVacationModeEnabled(){
        return (vacationMode != null) && vacationMode;
    }
    public void setVacationModeEnabled(Boolean vacationMode){
        this.vacationMode = vacationMode;
        activeIndices.add(UnityParameterIndex.VACATION_MODE);
    }

    public Boolean isLightOn(){
        return (lightOn != null) && lightOn;
    }
    public void setLightOn(Boolean lightOn){
        this.lightOn = lightOn;
        activeIndices.add(UnityParameterIndex.LIGHT);
    }

    public int getRingtoneVolumeBleValue(){
        return ringtoneVolumeBleValue;
    }

    /**
     * Assigns directly rather than through selectIntValue, so any value, UNSET included, replaces
     * the current one. setRingtone does the same.
     */
    public void setRingtoneVolume(int ringtoneVolume){
        this.ringtoneVolumeBleValue = ringtoneVolume;
        activeIndices.add(UnityParameterIndex.DOORBELL_VOLUME);
    }

    public int getRingtoneBleValue(){
        return ringtoneBleValue;
    }

    public void setRingtone(int ringtone){
        this.ringtoneBleValue = ringtone;
        activeIndices.add(UnityParameterIndex.RINGTONE);
    }

    public boolean isReLockEnabled(){
        return (reLock != null) && reLock;
    }
    public void setReLock(boolean relock){
        reLock = relock;
        activeIndices.add(UnityParameterIndex.RELOCK);
    }

    @Override
    public String toString() {
        return "UnitySettings{" +
                "activeIndices=" + activeIndices +
                ", volume=" + volume +
                ", language=" + languageBleValue +
                ", shutdownTiming=" + shutdownTiming +
                ", wrongCodeLimit=" + wrongCodeLimit +
                ", operatingMode=" + operatingMode +
                ", indicatorLight=" + indicatorLight +
                ", oneTouchLock=" + oneTouchLock +
                ", lowBatteryUnlock=" + lowBatteryUnlock +
                ", ringtoneVolume=" + ringtoneVolumeBleValue +
                ", ringtone=" + ringtoneBleValue +
                ", lightOn=" + lightOn +
                '}';
    }

    /**
     * Uses wire codes 1 to 3. from maps any other code, 0 included, to SILENT, which is also the
     * default of the volume field.
     */
    public enum UnityVolume {
        HIGH((byte) 0x01),
        LOW((byte) 0x02),
        SILENT((byte) 0x03);

        private final byte lockCommValue;

        UnityVolume(byte lockCommValue) {
            this.lockCommValue = lockCommValue;
        }

        public final short getLockCommValue() { return (short) lockCommValue;}

        public static UnityVolume from(short value){
            switch(value){
                case 0x01: return HIGH;
                case 0x02: return LOW;
                default: return SILENT;
            }
        }

        public String toString() {
            switch (this) {
                case HIGH: return "HIGH";
                case LOW: return "LOW";
                case SILENT: return "SILENT";
                default: return "Unknown";
            }
        }
    }

    /**
     * from maps any code other than 1 or 2 to NORMAL, e.g. 0x05 gives NORMAL.
     */
    public enum UnityOperatingMode {
        NORMAL((byte) 0x00),
        VACATION((byte) 0x01),
        PRIVACY((byte) 0x02);

        private final byte lockCommValue;

        UnityOperatingMode(byte lockCommValue) {
            this.lockCommValue = lockCommValue;
        }

        public final short getLockCommValue() {
            return (short) lockCommValue;
        }

        public static UnityOperatingMode from(short value) {
            switch(value){
                case 0x01: return VACATION;
                case 0x02: return PRIVACY;
                default: return NORMAL;
            }
        }

        public String toString() {
            switch (this) {
                case NORMAL: return "NORMAL";
                case VACATION: return "VACATION";
                case PRIVACY: return "PRIVACY";
                default: return "Unknown";
            }
        }
    }

    /**
     * from maps any code other than 2 or 3 to ENGLISH. languageBleValue stores the raw code, not
     * this enum.
     */
    public enum UnityLanguage {
        ENGLISH((byte) 0x01),
        SPANISH((byte) 0x02),
        FRENCH((byte) 0x03);

        private final byte lockCommValue;

        UnityLanguage(byte lockCommValue) {
            this.lockCommValue = lockCommValue;
        }

        public final short getLockCommValue() {
            return (short) lockCommValue;
        }

        public static UnityLanguage from(short value) {
            switch(value){
                case 0x02: return SPANISH;
                case 0x03: return FRENCH;
                default: return ENGLISH;
            }
        }

        public String toString() {
            switch (this) {
                case ENGLISH: return "ENGLISH";
                case SPANISH: return "SPANISH";
                case FRENCH: return "FRENCH";
                default: return "Unknown";
            }
        }
    }
}
