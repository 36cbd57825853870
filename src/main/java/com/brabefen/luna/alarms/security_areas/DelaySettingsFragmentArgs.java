/*
 * Carries two required navigation arguments, a VolumeSettings under the key "volume" and a
 * ModeSettings under "mode", in a raw HashMap, and converts them to and from a Bundle or a
 * SavedStateHandle. The static readers fromBundle and fromSavedStateHandle reject a missing or
 * null value for either key, so an instance built by them holds both. toBundle and
 * toSavedStateHandle write back only the keys the map contains. Builder starts from a copied map,
 * lets either value be replaced with a non-null one, and build hands its map to the copying
 * constructor, so later builder changes do not reach an instance already built.
 */
package com.brabefen.luna.alarms.security_areas;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public class DelaySettingsFragmentArgs implements NavArgs {
    /**
     * Keyed by the argument names "volume" and "mode"; the getters cast whatever sits under those
     * keys, so a value of another type put here fails only when it is read.
     */
    public final HashMap values;

    public DelaySettingsFragmentArgs() {
        this.values = new HashMap();
    }

    /**
     * Copies the entries into a fresh map rather than keeping the caller's map, so an instance
     * from Builder.build stays independent of the builder that made it.
     */
    public DelaySettingsFragmentArgs(HashMap argumentsMap) {
        this.values = new HashMap();
        this.values.putAll(argumentsMap);
    }

    @NonNull
    public static DelaySettingsFragmentArgs fromBundle(@NonNull Bundle bundle) {
        DelaySettingsFragmentArgs __result = new DelaySettingsFragmentArgs();
        // Sets the class loader so the bundle can rebuild the custom VolumeSettings and
        // ModeSettings objects from their parceled or serialized form when they are read below.
        bundle.setClassLoader(DelaySettingsFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("volume")) {
            // Checks that the type can travel in a Bundle at all; the check is on the class, not
            // the value, so it gives the same answer on every call.
            if (!Parcelable.class.isAssignableFrom(VolumeSettings.class) && !Serializable.class.isAssignableFrom(VolumeSettings.class)) {
                throw new UnsupportedOperationException(VolumeSettings.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }

            // A value that is present under the key but has another type fails here with a
            // ClassCastException, not with the IllegalArgumentException used for a missing or null
            // value.
            VolumeSettings volumeSettings = (VolumeSettings) bundle.get("volume");
            if (volumeSettings == null) {
                throw new IllegalArgumentException("Argument \"volume\" is marked as non-null but was passed a null value.");
            }

            __result.values.put("volume", volumeSettings);
        } else {
            // There is no default, so a bundle without "volume" fails before "mode" is looked at.
            throw new IllegalArgumentException("Required argument \"volume\" is missing and does not have an android:defaultValue");
        }

        if (bundle.containsKey("mode")) {
            if (!Parcelable.class.isAssignableFrom(ModeSettings.class) && !Serializable.class.isAssignableFrom(ModeSettings.class)) {
                throw new UnsupportedOperationException(ModeSettings.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }

            ModeSettings modeSettings = (ModeSettings) bundle.get("mode");
            if (modeSettings == null) {
                throw new IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
            }

            __result.values.put("mode", modeSettings);
        } else {
            throw new IllegalArgumentException("Required argument \"mode\" is missing and does not have an android:defaultValue");
        }

        return __result;
    }

    @NonNull
    public static DelaySettingsFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        DelaySettingsFragmentArgs __result = new DelaySettingsFragmentArgs();
        // Same rules as fromBundle, but the handle already holds objects, so there is no
        // class-loader step or Parcelable check before the cast.
        if (savedStateHandle.contains("volume")) {
            VolumeSettings volumeSettings = (VolumeSettings) savedStateHandle.get("volume");
            if (volumeSettings == null) {
                throw new IllegalArgumentException("Argument \"volume\" is marked as non-null but was passed a null value.");
            }

            __result.values.put("volume", volumeSettings);
        } else {
            throw new IllegalArgumentException("Required argument \"volume\" is missing and does not have an android:defaultValue");
        }

        if (savedStateHandle.contains("mode")) {
            ModeSettings modeSettings = (ModeSettings) savedStateHandle.get("mode");
            if (modeSettings == null) {
                throw new IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
            }

            __result.values.put("mode", modeSettings);
        } else {
            throw new IllegalArgumentException("Required argument \"mode\" is missing and does not have an android:defaultValue");
        }

        return __result;
    }

    @NonNull
    public ModeSettings getMode() {
        // Returns null, despite the annotation, if the map lacks "mode", which can happen for an
        // instance made with the no-argument or map constructor.
        return (ModeSettings) this.values.get("mode");
    }

    @NonNull
    public VolumeSettings getVolume() {
        return (VolumeSettings) this.values.get("volume");
    }

    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // Absent keys are skipped rather than written as null, so passing such a bundle back
        // through fromBundle throws for the missing key.
        if (this.values.containsKey("volume")) {
            VolumeSettings volumeSettings = (VolumeSettings) this.values.get("volume");
            // A null value takes the Parcelable branch whatever the class, so it is stored as a
            // null Parcelable; a non-null value goes in as Parcelable when the class implements
            // it, otherwise as Serializable, and any other type throws.
            if (Parcelable.class.isAssignableFrom(VolumeSettings.class) || volumeSettings == null) {
                __result.putParcelable("volume", Parcelable.class.cast(volumeSettings));
            } else if (Serializable.class.isAssignableFrom(VolumeSettings.class)) {
                __result.putSerializable("volume", Serializable.class.cast(volumeSettings));
            } else {
                throw new UnsupportedOperationException(VolumeSettings.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }

        if (this.values.containsKey("mode")) {
            ModeSettings modeSettings = (ModeSettings) this.values.get("mode");
            if (Parcelable.class.isAssignableFrom(ModeSettings.class) || modeSettings == null) {
                __result.putParcelable("mode", Parcelable.class.cast(modeSettings));
            } else if (Serializable.class.isAssignableFrom(ModeSettings.class)) {
                __result.putSerializable("mode", Serializable.class.cast(modeSettings));
            } else {
                throw new UnsupportedOperationException(ModeSettings.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }

        return __result;
    }

    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        // Mirrors toBundle, storing the same casts in a new SavedStateHandle so that
        // fromSavedStateHandle can read them back.
        SavedStateHandle __result = new SavedStateHandle();
        if (this.values.containsKey("volume")) {
            VolumeSettings volumeSettings = (VolumeSettings) this.values.get("volume");
            if (Parcelable.class.isAssignableFrom(VolumeSettings.class) || volumeSettings == null) {
                __result.set("volume", Parcelable.class.cast(volumeSettings));
            } else if (Serializable.class.isAssignableFrom(VolumeSettings.class)) {
                __result.set("volume", Serializable.class.cast(volumeSettings));
            } else {
                throw new UnsupportedOperationException(VolumeSettings.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }

        if (this.values.containsKey("mode")) {
            ModeSettings modeSettings = (ModeSettings) this.values.get("mode");
            if (Parcelable.class.isAssignableFrom(ModeSettings.class) || modeSettings == null) {
                __result.set("mode", Parcelable.class.cast(modeSettings));
            } else if (Serializable.class.isAssignableFrom(ModeSettings.class)) {
                __result.set("mode", Serializable.class.cast(modeSettings));
            } else {
                throw new UnsupportedOperationException(ModeSettings.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }

        return __result;
    }

    /**
     * Equal only to an object of exactly this class whose map has the same keys present and equal
     * values for both of them, where a null value matches only a null; other keys in the map are
     * ignored.
     */
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            DelaySettingsFragmentArgs that = (DelaySettingsFragmentArgs) object;
            if (this.values.containsKey("volume") != that.values.containsKey("volume")) {
                return false;
            } else {
                if (this.getVolume() != null) {
                    if (!this.getVolume().equals(that.getVolume())) {
                        return false;
                    }
                } else if (that.getVolume() != null) {
                    return false;
                }

                if (this.values.containsKey("mode") != that.values.containsKey("mode")) {
                    return false;
                } else {
                    if (this.getMode() != null) {
                        if (!this.getMode().equals(that.getMode())) {
                            return false;
                        }
                    } else if (that.getMode() != null) {
                        return false;
                    }

                    return true;
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Combines the two values with the usual multiplier 31, a null counting as 0, so equal
        // instances give equal hashes; with both values null the result is 31 * (31 * 1 + 0) + 0 =
        // 961.
        int result = 1;
        result = 31 * result + (getVolume() != null ? getVolume().hashCode() : 0);
        result = 31 * result + (getMode() != null ? getMode().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DelaySettingsFragmentArgs{"
                + "volume=" + getVolume()
                + ", mode=" + getMode() + "}";
    }

    /**
     * Its map starts either as a copy of an existing instance's map or with both required values
     * checked for null.
     */
    public static final class Builder {
        public final HashMap values;

        public Builder(@NonNull DelaySettingsFragmentArgs original) {
            this.values = new HashMap();
            this.values.putAll(original.values);
        }

        /**
         * Volume is checked before mode, so when both are null the volume message is the one
         * thrown.
         */
        public Builder(@NonNull VolumeSettings volume, @NonNull ModeSettings mode) {
            this.values = new HashMap();
            if (volume == null) {
                throw new IllegalArgumentException("Argument \"volume\" is marked as non-null but was passed a null value.");
            }
            this.values.put("volume", volume);
            if (mode == null) {
                throw new IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
            }
            this.values.put("mode", mode);
        }

        @NonNull
        public DelaySettingsFragmentArgs build() {
            DelaySettingsFragmentArgs result = new DelaySettingsFragmentArgs(this.values);
            return result;
        }

        /**
         * Returns the builder for chaining and refuses null, so a builder started from the
         * two-value constructor keeps both keys non-null.
         */
        @NonNull
        public Builder setMode(@NonNull ModeSettings mode) {
            if (mode == null) {
                throw new IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
            } else {
                this.values.put("mode", mode);
                return this;
            }
        }

        @NonNull
        public Builder setVolume(@NonNull VolumeSettings volume) {
            if (volume == null) {
                throw new IllegalArgumentException("Argument \"volume\" is marked as non-null but was passed a null value.");
            } else {
                this.values.put("volume", volume);
                return this;
            }
        }

        /**
         * Reads the builder's current value, which may differ from what an earlier build returned
         * because build copies the map.
         */
        @NonNull
        public ModeSettings getMode() {
            return (ModeSettings) this.values.get("mode");
        }

        @NonNull
        public VolumeSettings getVolume() {
            return (VolumeSettings) this.values.get("volume");
        }
    }
}
