/*
 * Describes the navigation action R.id.action_security_area_volume_settings together with its
 * required VolumeSettings and ModeSettings values. The static factory builds the action object,
 * and its setters can replace either value with a non-null one. getArguments then packs the map
 * into a Bundle under the keys "volume" and "mode", the same keys
 * DelaySettingsFragmentArgs.fromBundle reads, so the destination can rebuild its arguments from
 * that bundle.
 */
package com.brabefen.luna.alarms.security_areas;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.io.Serializable;
import java.util.HashMap;

public class DelaySettingsFragmentDirections {
    @NonNull
    public static ActionSecurityAreaVolumeSettings actionSecurityAreaVolumeSettings(@NonNull VolumeSettings volume, @NonNull ModeSettings mode) {
        return new ActionSecurityAreaVolumeSettings(volume, mode);
    }

    public static class ActionSecurityAreaVolumeSettings implements NavDirections {
        /**
         * Holds the action's values under "volume" and "mode"; the constructor and setters keep
         * both present and non-null, but the field is public and can be changed directly.
         */
        public final HashMap values;

        /**
         * Volume is checked and stored before mode is checked, so a null mode throws after the map
         * already holds the volume.
         */
        public ActionSecurityAreaVolumeSettings(@NonNull VolumeSettings volume, @NonNull ModeSettings mode) {
            this.values = new HashMap();
            if (volume == null) {
                throw new IllegalArgumentException("Argument \"volume\" is marked as non-null but was passed a null value.");
            } else {
                this.values.put("volume", volume);
                if (mode == null) {
                    throw new IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
                } else {
                    this.values.put("mode", mode);
                }
            }
        }

        @NonNull
        public ActionSecurityAreaVolumeSettings setVolume(@NonNull VolumeSettings volume) {
            if (volume == null) {
                throw new IllegalArgumentException("Argument \"volume\" is marked as non-null but was passed a null value.");
            } else {
                this.values.put("volume", volume);
                return this;
            }
        }

        @NonNull
        public ActionSecurityAreaVolumeSettings setMode(@NonNull ModeSettings mode) {
            if (mode == null) {
                throw new IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
            } else {
                this.values.put("mode", mode);
                return this;
            }
        }

        @NonNull
        public Bundle getArguments() {
            // Writes each present value as Parcelable when its class implements that or when the
            // value is null, otherwise as Serializable; a class that is neither throws
            // UnsupportedOperationException here rather than at construction.
            Bundle __result = new Bundle();
            if (this.values.containsKey("volume")) {
                VolumeSettings volumeSettings = (VolumeSettings) this.values.get("volume");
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

        /**
         * The id the navigation controller looks up in the graph to find the destination; it also
         * takes part in equals and hashCode.
         */
        public int getActionId() {
            return R.id.action_security_area_volume_settings;
        }

        @NonNull
        public VolumeSettings getVolume() {
            return (VolumeSettings) this.values.get("volume");
        }

        @NonNull
        public ModeSettings getMode() {
            return (ModeSettings) this.values.get("mode");
        }

        /**
         * Unlike DelaySettingsFragmentArgs.equals, this also requires the same action id, though
         * both sides return the same constant.
         */
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && this.getClass() == object.getClass()) {
                DelaySettingsFragmentDirections.ActionSecurityAreaVolumeSettings that = (DelaySettingsFragmentDirections.ActionSecurityAreaVolumeSettings) object;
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

                        return this.getActionId() == that.getActionId();
                    }
                }
            } else {
                return false;
            }
        }

        /**
         * Adds the action id as a third term after the two values, each null value counting as 0.
         */
        public int hashCode() {
            int result = 1;
            result = 31 * result + (this.getVolume() != null ? this.getVolume().hashCode() : 0);
            result = 31 * result + (this.getMode() != null ? this.getMode().hashCode() : 0);
            result = 31 * result + this.getActionId();
            return result;
        }

        /**
         * Puts the numeric action id first, so log output shows which action the values belong to.
         */
        public String toString() {
            return "ActionSecurityAreaVolumeSettings(actionId=" + this.getActionId() + "){"
                    + "volume=" + getVolume()
                    + ", mode=" + getMode() + "}";
        }
    }
}
