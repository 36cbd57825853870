/*
 * Builds the two navigation requests the mode settings screen sends to a NavController: one to the
 * delay settings destination and one to the volume settings destination, each carrying a
 * VolumeSettings and a ModeSettings. A caller gets a direction from a static factory and may
 * replace either value through chained setters. The controller then reads getActionId for the
 * target and getArguments for the Bundle. Each direction keeps its values in its own private map
 * keyed by argument name, and its getters, equals, hashCode and toString all read from that map.
 */
package com.brabefen.luna.alarms.security_areas;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Navigation from the mode settings screen. The graph declares no actions on this screen, so each direction names its destination in nav_security_areas.
 */
public class ModeSettingsFragmentDirections {
  /**
   * Private, so the class only holds the static factories and nested direction types.
   */
  private ModeSettingsFragmentDirections() {
  }

  /**
   * Returns a new direction to delay settings; a null for either argument throws
   * IllegalArgumentException from the constructor, so no direction is ever returned half-filled.
   */
  @NonNull
  public static ActionSecurityAreaDelaySettings actionSecurityAreaDelaySettings(@NonNull VolumeSettings volume, @NonNull ModeSettings mode) {
    return new ActionSecurityAreaDelaySettings(volume, mode);
  }

  /**
   * Same two required arguments and null checks as the delay factory, but the result targets the
   * volume settings destination.
   */
  @NonNull
  public static ActionSecurityAreaVolumeSettings actionSecurityAreaVolumeSettings(@NonNull VolumeSettings volume, @NonNull ModeSettings mode) {
    return new ActionSecurityAreaVolumeSettings(volume, mode);
  }

  /**
   * Direction to the delay settings destination; it holds both arguments and turns them into a
   * Bundle on request.
   */
  public static class ActionSecurityAreaDelaySettings implements NavDirections {
    /**
     * Raw map from argument name to value. Only the constructor and setters write to it, and both
     * refuse null, so after construction both keys are present with non-null values.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Volume is checked and stored before mode is examined, so a call with both null reports
     * volume.
     */
    @SuppressWarnings("unchecked")
    private ActionSecurityAreaDelaySettings(@NonNull VolumeSettings volume, @NonNull ModeSettings mode) {
      if (volume == null) {
          throw new IllegalArgumentException("Argument \"volume\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("volume", volume);
      if (mode == null) {
          throw new IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("mode", mode);
    }

    /**
     * Replaces the stored volume and returns this same object for chaining, e.g.
     * actionSecurityAreaDelaySettings(v, m).setVolume(v2) leaves mode m and volume v2.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public ActionSecurityAreaDelaySettings setVolume(@NonNull VolumeSettings volume) {
      if (volume == null) {
          throw new IllegalArgumentException("Argument \"volume\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("volume", volume);
      return this;
    }

    /**
     * Replaces mode in place and returns this; null is refused here too, which keeps the getters'
     * non-null promise.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public ActionSecurityAreaDelaySettings setMode(@NonNull ModeSettings mode) {
      if (mode == null) {
          throw new IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("mode", mode);
      return this;
    }

    /**
     * Builds a fresh Bundle on each call from the map. For each argument the encoding is chosen
     * from its declared type: a Parcelable type goes in with putParcelable, otherwise a
     * Serializable type goes in with putSerializable, and a type that is neither throws
     * UnsupportedOperationException when this method runs. A key missing from the map is left out
     * of the Bundle.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("volume")) {
        VolumeSettings volume = (VolumeSettings) arguments.get("volume");
        // The test is on VolumeSettings.class, not on the runtime object, so every call takes the
        // same branch; a null value would also take the Parcelable path.
        if (Parcelable.class.isAssignableFrom(VolumeSettings.class) || volume == null) {
            __result.putParcelable("volume", Parcelable.class.cast(volume));
        } else if (Serializable.class.isAssignableFrom(VolumeSettings.class)) {
            __result.putSerializable("volume", Serializable.class.cast(volume));
        } else {
            throw new UnsupportedOperationException(VolumeSettings.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("mode")) {
        ModeSettings mode = (ModeSettings) arguments.get("mode");
        if (Parcelable.class.isAssignableFrom(ModeSettings.class) || mode == null) {
            __result.putParcelable("mode", Parcelable.class.cast(mode));
        } else if (Serializable.class.isAssignableFrom(ModeSettings.class)) {
            __result.putSerializable("mode", Serializable.class.cast(mode));
        } else {
            throw new UnsupportedOperationException(ModeSettings.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    /**
     * Tells the NavController which destination to open, here the delay settings id.
     */
    @Override
    public int getActionId() {
      return R.id.delay_settings;
    }

    /**
     * Casts back from the raw map; the stored value was typed by the constructor or setter
     * signature.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public VolumeSettings getVolume() {
      return (VolumeSettings) arguments.get("volume");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ModeSettings getMode() {
      return (ModeSettings) arguments.get("mode");
    }

    /**
     * Two directions are equal only if they are the same class, have the same keys present, hold
     * equal volume and mode values and share the action id. A volume-settings direction with the
     * same values is a different class, so it never compares equal.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSecurityAreaDelaySettings that = (ActionSecurityAreaDelaySettings) object;
      if (arguments.containsKey("volume") != that.arguments.containsKey("volume")) {
        return false;
      }
      if (getVolume() != null ? !getVolume().equals(that.getVolume()) : that.getVolume() != null) {
        return false;
      }
      if (arguments.containsKey("mode") != that.arguments.containsKey("mode")) {
        return false;
      }
      if (getMode() != null ? !getMode().equals(that.getMode()) : that.getMode() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Folds volume, mode and action id with multiplier 31 from a start of 1. With hashes hv and hm
     * and id a this gives 29791 + 961 * hv + 31 * hm + a, wrapping on int overflow; equal
     * directions hash alike because equals compares the same three parts.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getVolume() != null ? getVolume().hashCode() : 0);
      result = 31 * result + (getMode() != null ? getMode().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Shows the action id, then both values through their own toString.
     */
    @Override
    public String toString() {
      return "ActionSecurityAreaDelaySettings(actionId=" + getActionId() + "){"
          + "volume=" + getVolume()
          + ", mode=" + getMode()
          + "}";
    }
  }

  /**
   * Direction to the volume settings destination; it is built, filled and encoded like the delay
   * direction but has its own action id, and getClass in equals keeps the two apart.
   */
  public static class ActionSecurityAreaVolumeSettings implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionSecurityAreaVolumeSettings(@NonNull VolumeSettings volume, @NonNull ModeSettings mode) {
      if (volume == null) {
          throw new IllegalArgumentException("Argument \"volume\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("volume", volume);
      if (mode == null) {
          throw new IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("mode", mode);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionSecurityAreaVolumeSettings setVolume(@NonNull VolumeSettings volume) {
      if (volume == null) {
          throw new IllegalArgumentException("Argument \"volume\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("volume", volume);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionSecurityAreaVolumeSettings setMode(@NonNull ModeSettings mode) {
      if (mode == null) {
          throw new IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("mode", mode);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("volume")) {
        VolumeSettings volume = (VolumeSettings) arguments.get("volume");
        if (Parcelable.class.isAssignableFrom(VolumeSettings.class) || volume == null) {
            __result.putParcelable("volume", Parcelable.class.cast(volume));
        } else if (Serializable.class.isAssignableFrom(VolumeSettings.class)) {
            __result.putSerializable("volume", Serializable.class.cast(volume));
        } else {
            throw new UnsupportedOperationException(VolumeSettings.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("mode")) {
        ModeSettings mode = (ModeSettings) arguments.get("mode");
        if (Parcelable.class.isAssignableFrom(ModeSettings.class) || mode == null) {
            __result.putParcelable("mode", Parcelable.class.cast(mode));
        } else if (Serializable.class.isAssignableFrom(ModeSettings.class)) {
            __result.putSerializable("mode", Serializable.class.cast(mode));
        } else {
            throw new UnsupportedOperationException(ModeSettings.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Same id as the area settings screen's volume direction, so both screens open one
      // destination.
      return R.id.security_area_volume_settings;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public VolumeSettings getVolume() {
      return (VolumeSettings) arguments.get("volume");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ModeSettings getMode() {
      return (ModeSettings) arguments.get("mode");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSecurityAreaVolumeSettings that = (ActionSecurityAreaVolumeSettings) object;
      if (arguments.containsKey("volume") != that.arguments.containsKey("volume")) {
        return false;
      }
      if (getVolume() != null ? !getVolume().equals(that.getVolume()) : that.getVolume() != null) {
        return false;
      }
      if (arguments.containsKey("mode") != that.arguments.containsKey("mode")) {
        return false;
      }
      if (getMode() != null ? !getMode().equals(that.getMode()) : that.getMode() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getVolume() != null ? getVolume().hashCode() : 0);
      result = 31 * result + (getMode() != null ? getMode().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSecurityAreaVolumeSettings(actionId=" + getActionId() + "){"
          + "volume=" + getVolume()
          + ", mode=" + getMode()
          + "}";
    }
  }
}
