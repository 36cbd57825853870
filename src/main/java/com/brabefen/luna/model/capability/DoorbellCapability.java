/*
 * Records which features a doorbell model has, filled from a JSON capability object by a custom
 * Gson adapter. The factory supplies that adapter only for this class. The adapter starts from the
 * no-argument constructor's defaults and applies one static setter per recognised key, so keys
 * missing from the JSON keep their defaults. Room cannot use the no-argument constructor because
 * it is marked @Ignore, and equals and hashCode both cover all ten fields.
 */
package com.brabefen.luna.model.capability;

import androidx.annotation.NonNull;
import androidx.room.Ignore;

import com.brabefen.luna.model.doorbell.StreamQuality;
import com.brabefen.luna.utils.TypeAdapterUtils;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

/**
 * Because of this annotation, Gson routes every read of this class through the factory below, even
 * on a Gson instance built without registering it.
 */
@JsonAdapter(DoorbellCapability.DoorbellCapabilityTypeAdapterFactory.class)
public class DoorbellCapability {

    @NonNull
    private boolean hasDock;

    @NonNull
    private boolean hasFloodlight;

    @NonNull
    private boolean canManageIndoorChime;

    @NonNull
    private boolean supportsBLE;

    @NonNull
    private boolean supportsChime;

    /**
     * These three qualities stay when the JSON has no videoFormatOptions key; a parsed list
     * replaces this set outright rather than adding to it.
     */
    private Set<StreamQuality> resolutionQuality = EnumSet.of(
      StreamQuality._480p,
      StreamQuality._720p,
      StreamQuality._960p
    );

    @NonNull
    private boolean isBatteryPowered;

    /**
     * 13.9 stays when the JSON has no minVoltage key.
     */
    private float minVoltage = 13.9f;

    private String installInstructionsURL;

    private String troubleshootingURL;

    /**
     * The adapter builds on this constructor, so every field starts at its declared default:
     * booleans false, both URLs null, and the set and voltage shown above.
     */
    @Ignore
    public DoorbellCapability() {
        // Do nothing
    }

    public DoorbellCapability(boolean hasDock, boolean hasFloodlight, boolean canManageIndoorChime, boolean supportsBLE,
                              boolean supportsChime, Set<StreamQuality> resolutionQuality, boolean isBatteryPowered,
                              float minVoltage, String installInstructionsURL, String troubleshootingURL) {
        this.hasDock = hasDock;
        this.hasFloodlight = hasFloodlight;
        this.canManageIndoorChime = canManageIndoorChime;
        this.supportsBLE = supportsBLE;
        this.supportsChime = supportsChime;
        // Stores the caller's set reference without copying, so later changes to that set show
        // through this object; equals and hashCode tolerate null here.
        this.resolutionQuality = resolutionQuality;
        this.isBatteryPowered = isBatteryPowered;
        this.minVoltage = minVoltage;
        this.installInstructionsURL = installInstructionsURL;
        this.troubleshootingURL = troubleshootingURL;
    }

    public static class DoorbellCapabilityTypeAdapterFactory implements TypeAdapterFactory {

        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {

            // Returning null tells Gson this factory does not handle the type, so Gson moves on to
            // its other factories.
            if (type.getRawType() != DoorbellCapability.class) {
                return null;
            }

            // Looked up once per create call and reused for every element of the
            // videoFormatOptions array.
            TypeAdapter<StreamQuality> qualityAdapter = gson.getAdapter(StreamQuality.class);

            return (TypeAdapter<T>) new DoorbellCapabilityTypeAdapter(qualityAdapter);
        }

        public static class DoorbellCapabilityTypeAdapter extends TypeAdapter<DoorbellCapability> {

            private final TypeAdapter<StreamQuality> qualityAdapter;

            public DoorbellCapabilityTypeAdapter(TypeAdapter<StreamQuality> qualityAdapter) {
                this.qualityAdapter = qualityAdapter;
            }

            @Override
            public void write(JsonWriter out, DoorbellCapability value) throws IOException {
                // Do nothing
            }

            @Override
            public DoorbellCapability read(JsonReader reader) throws IOException {

                DoorbellCapability capability = new DoorbellCapability();

                reader.beginObject();
                while(reader.hasNext()) {

                    String name = reader.nextName();

                    // Several keys differ from the field they set: canDisableWiredChime sets
                    // canManageIndoorChime, hasIntegratedBridge sets supportsBLE,
                    // batteryPoweredOnly sets isBatteryPowered, and videoFormatOptions sets
                    // resolutionQuality.
                    switch (name) {
                        case "installationInstructionsUrl":
                            // nextString throws on a JSON null, so a null URL value fails the
                            // whole read rather than leaving the field null.
                            setInstallInstructionsURL(capability, reader.nextString());
                            break;
                        case "canDisableWiredChime":
                            setCanManageIndoorChime(capability, reader.nextBoolean());
                            break;
                        case "hasDock":
                            setHasDock(capability, reader.nextBoolean());
                            break;
                        case "hasFloodlight":
                            setHasFloodlight(capability, reader.nextBoolean());
                            break;
                        case "hasIntegratedBridge":
                            setSupportsBLE(capability, reader.nextBoolean());
                            break;
                        case "supportsAugustChime":
                            setSupportsChime(capability, reader.nextBoolean());
                            break;
                        case "batteryPoweredOnly":
                            setBatteryPowered(capability, reader.nextBoolean());
                            break;
                        case "minVoltage":
                            // nextDouble also accepts a quoted number; for example, 12 becomes
                            // 12.0f, and the cast to float rounds values that carry more
                            // precision.
                            setMinVoltage(capability, (float) reader.nextDouble());
                            break;
                        case "troubleshootingUrl":
                            setTroubleshootingURL(capability, reader.nextString());
                            break;
                        case "videoFormatOptions":
                            setResolutionQuality(capability, TypeAdapterUtils.parseSet(reader, qualityAdapter, StreamQuality.class));
                            break;
                        default:
                            // Unrecognised keys are skipped whole, nested objects included, so
                            // extra keys do not break parsing.
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();

                // Example: {"hasDock":true,"minVoltage":12,"foo":[1]} yields hasDock true and
                // minVoltage 12.0f, skips foo, and leaves the three default qualities and null
                // URLs.
                return capability;
            }
        }
    }

    /**
     * These static setters let the nested adapter fill one field per key; each one throws
     * NullPointerException on a null capability and does not check the value.
     */
    public static void setHasDock(DoorbellCapability capability, boolean hasDock) {
        capability.hasDock = hasDock;
    }

    public static void setHasFloodlight(DoorbellCapability capability, boolean hasFloodlight) {
        capability.hasFloodlight = hasFloodlight;
    }

    public static void setCanManageIndoorChime(DoorbellCapability capability, boolean canManageIndoorChime) {
        capability.canManageIndoorChime = canManageIndoorChime;
    }

    public static void setSupportsBLE(DoorbellCapability capability, boolean supportsBLE) {
        capability.supportsBLE = supportsBLE;
    }

    public static void setSupportsChime(DoorbellCapability capability, boolean supportsChime) {
        capability.supportsChime = supportsChime;
    }

    public static void setBatteryPowered(DoorbellCapability capability, boolean isBatteryPowered) {
        capability.isBatteryPowered = isBatteryPowered;
    }

    public static void setMinVoltage(DoorbellCapability capability, float minVoltage) {
        capability.minVoltage = minVoltage;
    }

    public static void setInstallInstructionsURL(DoorbellCapability capability, String installInstructionsURL) {
        capability.installInstructionsURL = installInstructionsURL;
    }

    public static void setTroubleshootingURL(DoorbellCapability capability, String troubleshootingURL) {
        capability.troubleshootingURL = troubleshootingURL;
    }

    /**
     * Replaces the whole set reference without copying it.
     */
    public static void setResolutionQuality(DoorbellCapability capability, Set resolutionQuality) {
        capability.resolutionQuality = resolutionQuality;
    }

    public boolean hasDock() {
        return hasDock;
    }

    public boolean hasFloodlight() {
        return hasFloodlight;
    }

    public boolean canManageIndoorChime() {
        return canManageIndoorChime;
    }

    public boolean supportsBLE() {
        return supportsBLE;
    }

    public boolean supportsChime() {
        return supportsChime;
    }

    public boolean isBatteryPowered() {
        return isBatteryPowered;
    }

    public float getMinVoltage() {
        return minVoltage;
    }

    public String getInstallInstructionsURL() {
        return installInstructionsURL;
    }

    public String getTroubleshootingURL() {
        return troubleshootingURL;
    }

    /**
     * Returns the stored reference itself, which is null if the constructor was given null.
     */
    public Set<StreamQuality> getResolutionQuality() {
        return resolutionQuality;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DoorbellCapability that = (DoorbellCapability) o;
        if (hasDock != that.hasDock) return false;
        if (hasFloodlight != that.hasFloodlight) return false;
        if (canManageIndoorChime != that.canManageIndoorChime) return false;
        if (supportsBLE != that.supportsBLE) return false;
        if (supportsChime != that.supportsChime) return false;
        if (isBatteryPowered != that.isBatteryPowered) return false;
        // Float.compare treats NaN as equal to NaN and tells 0.0f apart from -0.0f, unlike ==.
        if (Float.compare(that.minVoltage, minVoltage) != 0) return false;
        if (!Objects.equals(resolutionQuality, that.resolutionQuality)) return false;
        if (!Objects.equals(installInstructionsURL, that.installInstructionsURL)) return false;

        return Objects.equals(troubleshootingURL, that.troubleshootingURL);
    }

    @Override
    public int hashCode() {
        // A 31-multiplier chain over the same ten fields that equals compares, so equal objects
        // always hash alike.
        int result = (hasDock ? 1 : 0);
        result = 31 * result + (hasFloodlight ? 1 : 0);
        result = 31 * result + (canManageIndoorChime ? 1 : 0);
        result = 31 * result + (supportsBLE ? 1 : 0);
        result = 31 * result + (supportsChime ? 1 : 0);
        result = 31 * result + (resolutionQuality != null ? resolutionQuality.hashCode() : 0);
        result = 31 * result + (isBatteryPowered ? 1 : 0);
        // -0.0f compares equal to +0.0f here, so both zeros hash to 0 even though equals tells
        // them apart; this is allowed because only equal objects must share a hash.
        result = 31 * result + (minVoltage != +0.0f ? Float.floatToIntBits(minVoltage) : 0);
        result = 31 * result + (installInstructionsURL != null ? installInstructionsURL.hashCode() : 0);
        result = 31 * result + (troubleshootingURL != null ? troubleshootingURL.hashCode() : 0);
        return result;
    }
}
