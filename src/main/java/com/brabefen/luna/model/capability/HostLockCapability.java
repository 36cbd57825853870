/*
 * Describes a lock's features as flags, sets of supported enum values and install-instruction
 * texts, and builds that description from JSON. Gson finds the nested factory through the class
 * annotation. The factory hands out an adapter that walks the JSON object key by key and fills a
 * fresh instance through the static setters, so keys that are absent keep their defaults. Values
 * under volume, languages and operatingModes are decoded by three small enum adapters that
 * upper-case the text and look it up by constant name. The full constructor sets every field at
 * once, and equals and hashCode cover all fifteen fields.
 */
package com.brabefen.luna.model.capability;

import androidx.annotation.NonNull;
import androidx.room.Ignore;

import com.brabefen.ble2.proto.UnitySettings;
import com.brabefen.luna.utils.TypeAdapterUtils;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;

/**
 * Gson uses the annotated factory for this class instead of reflecting over its fields, so the
 * field names here need not match the JSON keys.
 */
@JsonAdapter(HostLockCapability.HostLockCapabilityTypeAdapterFactory.class)
public class HostLockCapability {
    private boolean hasInsideLED;
    /**
     * Defaults to an immutable empty set, so an instance read from JSON without this key still has
     * a non-null value; adding to this default throws UnsupportedOperationException.
     */
    @NonNull
    private Set<UnitySettings.UnityLanguage> supportedLanguages = Collections.emptySet();
    private boolean supportsWrongCodeLimit;
    private boolean supportsShutdownTime;
    @NonNull
    private Set<UnitySettings.UnityVolume> supportedVolumes = Collections.emptySet();
    private boolean supportsOneTouchLock;
    private boolean hasModelNumber;
    private boolean hasSerialNumber;
    private boolean hasKeypad;
    private boolean hasIntegratedDeadbolt;
    private boolean usesKeyCodeSlots;
    @NonNull
    private Set<UnitySettings.UnityOperatingMode> operatingModes = Collections.emptySet();
    /**
     * Stays empty when the JSON has no installInstructions object or that object lacks the
     * matching key.
     */
    @NonNull
    private String hostInstallInstructions = "";
    @NonNull
    private String moduleInstallInstructions = "";
    @NonNull
    private String magnetInstallInstructions = "";

    public static class HostLockCapabilityTypeAdapterFactory implements TypeAdapterFactory {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Matches the exact raw type only; subclasses and every other type get null, which
            // tells Gson to try its other factories.
            if (type.getRawType() == HostLockCapability.class)
                return (TypeAdapter<T>)new HostLockCapabilityTypeAdapter(
                        new UnityVolumeTypeAdapter(null),
                        new UnityLanguageTypeAdapter(null),
                        new UnityOperatingModeTypeAdapter(null)
                );
            return null;
        }

        /**
         * Reads one capability object, using the three enum adapters supplied by the factory for
         * the elements of the matching sets.
         */
        public static class HostLockCapabilityTypeAdapter extends TypeAdapter<HostLockCapability> {
            private final TypeAdapter<UnitySettings.UnityVolume> volumeAdapter;
            private final TypeAdapter<UnitySettings.UnityLanguage> languageAdapter;
            private final TypeAdapter<UnitySettings.UnityOperatingMode> operatingModeAdapter;

            public HostLockCapabilityTypeAdapter(TypeAdapter<UnitySettings.UnityVolume> volumeAdapter, TypeAdapter<UnitySettings.UnityLanguage> languageAdapter, TypeAdapter<UnitySettings.UnityOperatingMode> operatingModeAdapter) {
                this.volumeAdapter = volumeAdapter;
                this.languageAdapter = languageAdapter;
                this.operatingModeAdapter = operatingModeAdapter;
            }

            @Override
            public void write(JsonWriter out, HostLockCapability value) {
                // Writing is a no-op
            }

            @Override
            public HostLockCapability read(JsonReader in) throws IOException {
                // Consumes the opening brace; it throws if the next token is not an object.
                in.beginObject();
                // Starts from defaults, so missing keys leave false, empty sets and empty strings.
                HostLockCapability result = new HostLockCapability();
                while (in.hasNext()) {
                    // A key seen twice overwrites the earlier value, because each case simply
                    // calls a setter.
                    switch (in.nextName()) {
                        case "volume":
                            setSupportedVolumes(result, TypeAdapterUtils.parseSet(in, volumeAdapter, UnitySettings.UnityVolume.class));
                            break;
                        case "languages":
                            setSupportedLanguages(result, TypeAdapterUtils.parseSet(in, languageAdapter, UnitySettings.UnityLanguage.class));
                            break;
                        case "operatingModes":
                            setOperatingModes(result, TypeAdapterUtils.parseSet(in, operatingModeAdapter, UnitySettings.UnityOperatingMode.class));
                            break;
                        case "insideLED":
                            // nextBoolean accepts only a JSON true or false and throws on any
                            // other token.
                            setHasInsideLED(result, in.nextBoolean());
                            break;
                        case "wrongCode":
                            setSupportsWrongCodeLimit(result, in.nextBoolean());
                            break;
                        case "shutdownTime":
                            setSupportsShutdownTime(result, in.nextBoolean());
                            break;
                        case "oneTouch":
                            setSupportsOneTouchLock(result, in.nextBoolean());
                            break;
                        case "hasModelNumber":
                            setHasModelNumber(result, in.nextBoolean());
                            break;
                        case "hasSerialNumber":
                            setHasSerialNumber(result, in.nextBoolean());
                            break;
                        case "integratedKeypad":
                            setHasKeypad(result, in.nextBoolean());
                            break;
                        case "integratedDeadbolt":
                            setHasIntegratedDeadbolt(result, in.nextBoolean());
                            break;
                        case "entryCodeSlots":
                            setUsesKeyCodeSlots(result, in.nextBoolean());
                            break;
                        // Nested object: host, module and magnet fill the three instruction
                        // strings and other keys inside it are skipped; endObject must run so the
                        // reader is back at the outer level for the next key.
                        case "installInstructions":
                            in.beginObject();
                            while (in.hasNext()) {
                                switch (in.nextName()) {
                                    case "host":
                                        setHostInstallInstructions(result, in.nextString());
                                        break;
                                    case "module":
                                        setModuleInstallInstructions(result, in.nextString());
                                        break;
                                    case "magnet":
                                        setMagnetInstallInstructions(result, in.nextString());
                                        break;
                                    default:
                                        in.skipValue();
                                }
                            }
                            in.endObject();
                            break;
                        default:
                            // Skips the whole value of an unknown key, so the JSON can carry
                            // fields this class does not model without breaking the read.
                            in.skipValue();
                    }
                }
                // Consumes the closing brace; if it is skipped, the caller's reader would be left
                // inside this object.
                in.endObject();
                return result;
            }
        }

        /**
         * Decodes one volume from a JSON string by constant name.
         */
        public static class UnityVolumeTypeAdapter extends TypeAdapter<UnitySettings.UnityVolume> {
            // The tag argument is ignored
            public UnityVolumeTypeAdapter(UnityVolumeAdapterTag tag) {
                this();
            }

            /**
             * Private, so outside code has to go through the tag constructor.
             */
            private UnityVolumeTypeAdapter() {}

            @Override
            public UnitySettings.UnityVolume read(JsonReader in) throws IOException {
                // Locale.ROOT keeps the case mapping independent of the device locale; for example
                // "abc" becomes "ABC", which must equal a constant name exactly or valueOf throws
                // IllegalArgumentException.
                return UnitySettings.UnityVolume.valueOf(in.nextString().toUpperCase(Locale.ROOT));
            }

            @Override
            public void write(JsonWriter out, UnitySettings.UnityVolume value) throws IOException {
                out.value(value.name().toUpperCase());
            }
        }

        public static class UnityLanguageTypeAdapter extends TypeAdapter<UnitySettings.UnityLanguage> {
            // The tag argument is ignored
            public UnityLanguageTypeAdapter(UnityLanguageAdapterTag tag) {
                this();
            }

            private UnityLanguageTypeAdapter() {}

            @Override
            public UnitySettings.UnityLanguage read(JsonReader in) throws IOException {
                // Same lookup as for volumes: upper-cases with Locale.ROOT, then matches the
                // constant name or throws IllegalArgumentException.
                return UnitySettings.UnityLanguage.valueOf(in.nextString().toUpperCase(Locale.ROOT));
            }

            @Override
            public void write(JsonWriter out, UnitySettings.UnityLanguage value) throws IOException {
                out.value(value.name().toUpperCase());
            }
        }

        public static class UnityOperatingModeTypeAdapter extends TypeAdapter<UnitySettings.UnityOperatingMode> {
            // The tag argument is ignored
            public UnityOperatingModeTypeAdapter(UnityOperatingModeAdapterTag tag) {
                this();
            }

            private UnityOperatingModeTypeAdapter() {}

            @Override
            public UnitySettings.UnityOperatingMode read(JsonReader in) throws IOException {
                // Upper-cases the input first, so "x" and "X" both resolve to a constant named X.
                return UnitySettings.UnityOperatingMode.valueOf(in.nextString().toUpperCase(Locale.ROOT));
            }

            @Override
            public void write(JsonWriter out, UnitySettings.UnityOperatingMode value) throws IOException {
                // Emits the lower-case name, which read maps back to the same constant because it
                // upper-cases its input.
                out.value(value.name().toLowerCase());
            }
        }
    }

    @Ignore
    public HostLockCapability() {
    }

    /**
     * Stores each argument as given, keeping references to the passed sets rather than copies.
     */
    public HostLockCapability(boolean hasInsideLED, @NonNull Set<UnitySettings.UnityLanguage> supportedLanguages, boolean supportsWrongCodeLimit, boolean supportsShutdownTime, @NonNull Set<UnitySettings.UnityVolume> supportedVolumes, boolean supportsOneTouchLock, boolean hasModelNumber, boolean hasSerialNumber, boolean hasKeypad, boolean hasIntegratedDeadbolt, boolean usesKeyCodeSlots, @NonNull Set<UnitySettings.UnityOperatingMode> operatingModes, @NonNull String hostInstallInstructions, @NonNull String moduleInstallInstructions, @NonNull String magnetInstallInstructions) {
        this.hasInsideLED = hasInsideLED;
        this.supportedLanguages = supportedLanguages;
        this.supportsWrongCodeLimit = supportsWrongCodeLimit;
        this.supportsShutdownTime = supportsShutdownTime;
        this.supportedVolumes = supportedVolumes;
        this.supportsOneTouchLock = supportsOneTouchLock;
        this.hasModelNumber = hasModelNumber;
        this.hasSerialNumber = hasSerialNumber;
        this.hasKeypad = hasKeypad;
        this.hasIntegratedDeadbolt = hasIntegratedDeadbolt;
        this.usesKeyCodeSlots = usesKeyCodeSlots;
        this.operatingModes = operatingModes;
        this.hostInstallInstructions = hostInstallInstructions;
        this.moduleInstallInstructions = moduleInstallInstructions;
        this.magnetInstallInstructions = magnetInstallInstructions;
    }

    public boolean hasInsideLED() {
        return this.hasInsideLED;
    }

    /**
     * The setters are static and take the instance to change; the JSON adapter calls them on the
     * object it is filling.
     */
    public static void setHasInsideLED(HostLockCapability capability, boolean hasInsideLED) {
        capability.hasInsideLED = hasInsideLED;
    }

    /**
     * Returns the stored set itself, so changes made through it show up in this object.
     */
    @NonNull
    public Set<UnitySettings.UnityLanguage> getSupportedLanguages() {
        return this.supportedLanguages;
    }

    /**
     * Takes a raw Set so the adapter can pass parseSet's result straight in; element types are not
     * checked, and a null stored here makes equals and hashCode throw later.
     */
    public static void setSupportedLanguages(HostLockCapability capability, Set supportedLanguages) {
        capability.supportedLanguages = supportedLanguages;
    }

    public boolean supportsWrongCodeLimit() {
        return this.supportsWrongCodeLimit;
    }

    public static void setSupportsWrongCodeLimit(HostLockCapability capability, boolean supportsWrongCodeLimit) {
        capability.supportsWrongCodeLimit = supportsWrongCodeLimit;
    }

    public boolean supportsShutdownTime() {
        return this.supportsShutdownTime;
    }

    public static void setSupportsShutdownTime(HostLockCapability capability, boolean supportsShutdownTime) {
        capability.supportsShutdownTime = supportsShutdownTime;
    }

    @NonNull
    public Set<UnitySettings.UnityVolume> getSupportedVolumes() {
        return this.supportedVolumes;
    }

    /**
     * Raw Set, as with languages; the value must be non-null for equals and hashCode to work.
     */
    public static void setSupportedVolumes(HostLockCapability capability, Set supportedVolumes) {
        capability.supportedVolumes = supportedVolumes;
    }

    public boolean supportsOneTouchLock() {
        return this.supportsOneTouchLock;
    }

    public static void setSupportsOneTouchLock(HostLockCapability capability, boolean supportsOneTouchLock) {
        capability.supportsOneTouchLock = supportsOneTouchLock;
    }

    public boolean hasModelNumber() {
        return this.hasModelNumber;
    }

    public static void setHasModelNumber(HostLockCapability capability, boolean hasModelNumber) {
        capability.hasModelNumber = hasModelNumber;
    }

    public boolean hasSerialNumber() {
        return this.hasSerialNumber;
    }

    public static void setHasSerialNumber(HostLockCapability capability, boolean hasSerialNumber) {
        capability.hasSerialNumber = hasSerialNumber;
    }

    public boolean hasKeypad() {
        return this.hasKeypad;
    }

    public static void setHasKeypad(HostLockCapability capability, boolean hasKeypad) {
        capability.hasKeypad = hasKeypad;
    }

    public boolean hasIntegratedDeadbolt() {
        return this.hasIntegratedDeadbolt;
    }

    public static void setHasIntegratedDeadbolt(HostLockCapability capability, boolean hasIntegratedDeadbolt) {
        capability.hasIntegratedDeadbolt = hasIntegratedDeadbolt;
    }

    public boolean usesKeyCodeSlots() {
        return this.usesKeyCodeSlots;
    }

    public static void setUsesKeyCodeSlots(HostLockCapability capability, boolean usesKeyCodeSlots) {
        capability.usesKeyCodeSlots = usesKeyCodeSlots;
    }

    @NonNull
    public Set<UnitySettings.UnityOperatingMode> getOperatingModes() {
        return this.operatingModes;
    }

    /**
     * Raw Set, as with languages; the value must be non-null for equals and hashCode to work.
     */
    public static void setOperatingModes(HostLockCapability capability, Set operatingModes) {
        capability.operatingModes = operatingModes;
    }

    @NonNull
    public String getHostInstallInstructions() {
        return this.hostInstallInstructions;
    }

    /**
     * No null check here, but equals and hashCode call methods on this field.
     */
    public static void setHostInstallInstructions(HostLockCapability capability, String hostInstallInstructions) {
        capability.hostInstallInstructions = hostInstallInstructions;
    }

    @NonNull
    public String getModuleInstallInstructions() {
        return this.moduleInstallInstructions;
    }

    public static void setModuleInstallInstructions(HostLockCapability capability, String moduleInstallInstructions) {
        capability.moduleInstallInstructions = moduleInstallInstructions;
    }

    @NonNull
    public String getMagnetInstallInstructions() {
        return this.magnetInstallInstructions;
    }

    public static void setMagnetInstallInstructions(HostLockCapability capability, String magnetInstallInstructions) {
        capability.magnetInstallInstructions = magnetInstallInstructions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass never equals a plain
        // HostLockCapability.
        if (o == null || getClass() != o.getClass()) return false;

        HostLockCapability that = (HostLockCapability) o;

        if (hasInsideLED != that.hasInsideLED) return false;
        if (supportsWrongCodeLimit != that.supportsWrongCodeLimit) return false;
        if (supportsShutdownTime != that.supportsShutdownTime) return false;
        if (supportsOneTouchLock != that.supportsOneTouchLock) return false;
        if (hasModelNumber != that.hasModelNumber) return false;
        if (hasSerialNumber != that.hasSerialNumber) return false;
        if (hasKeypad != that.hasKeypad) return false;
        if (hasIntegratedDeadbolt != that.hasIntegratedDeadbolt) return false;
        if (usesKeyCodeSlots != that.usesKeyCodeSlots) return false;
        // Set.equals ignores element order, so two sets holding the same modes compare equal.
        if (!operatingModes.equals(that.operatingModes)) return false;
        if (!supportedLanguages.equals(that.supportedLanguages)) return false;
        if (!supportedVolumes.equals(that.supportedVolumes)) return false;
        if (!hostInstallInstructions.equals(that.hostInstallInstructions)) return false;
        if (!moduleInstallInstructions.equals(that.moduleInstallInstructions)) return false;
        return magnetInstallInstructions.equals(that.magnetInstallInstructions);
    }

    @Override
    public int hashCode() {
        // Worked start: hasInsideLED true gives 1, then each step multiplies by 31 and adds the
        // next field's hash, with int overflow wrapping. The order differs from equals but covers
        // the same fields, so equal objects get equal hashes.
        int result = (hasInsideLED ? 1 : 0);
        result = 31 * result + supportedLanguages.hashCode();
        result = 31 * result + (supportsWrongCodeLimit ? 1 : 0);
        result = 31 * result + (supportsShutdownTime ? 1 : 0);
        result = 31 * result + supportedVolumes.hashCode();
        result = 31 * result + operatingModes.hashCode();
        result = 31 * result + (supportsOneTouchLock ? 1 : 0);
        result = 31 * result + (hasModelNumber ? 1 : 0);
        result = 31 * result + (hasSerialNumber ? 1 : 0);
        result = 31 * result + (hasKeypad ? 1 : 0);
        result = 31 * result + (hasIntegratedDeadbolt ? 1 : 0);
        result = 31 * result + (usesKeyCodeSlots ? 1 : 0);
        result = 31 * result + hostInstallInstructions.hashCode();
        result = 31 * result + moduleInstallInstructions.hashCode();
        result = 31 * result + magnetInstallInstructions.hashCode();
        return result;
    }
}
