/*
 * Builds the navigation requests the area settings screen can send: renaming, removing an area
 * with no sensors, opening the no-sensors or sensors screens, opening mode or volume settings, and
 * picking an area. Renaming carries no arguments and uses the library's ActionOnlyNavDirections.
 * Every other request is its own nested type that keeps its arguments in a private map keyed by
 * argument name. Callers get a direction from a static factory, may adjust it with chained
 * setters, and pass it to a NavController, which reads getActionId and getArguments. Once
 * constructed, the boolean arguments are present, and the mode and volume values are non-null.
 */
package com.brabefen.luna.alarms.security_areas;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.brabefen.luna.R;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Navigation from an area's settings. The graph declares no actions on this screen, so each direction names its destination in nav_security_areas, with the arguments that destination declares.
 */
public class SecurityAreaSettingsFragmentDirections {
  /**
   * Private, as the class only holds static factories and nested types.
   */
  private SecurityAreaSettingsFragmentDirections() {
  }

  /**
   * There are no arguments, so an ActionOnlyNavDirections carrying only the destination id is
   * enough.
   */
  @NonNull
  public static NavDirections actionEditAreaName() {
    return new ActionOnlyNavDirections(R.id.edit_area_name);
  }

  /**
   * Wraps the flag in a direction to the remove-area destination; any boolean is accepted.
   */
  @NonNull
  public static ActionRemoveAreaNoSensors actionRemoveAreaNoSensors(boolean comeFromSettingsScreen) {
    return new ActionRemoveAreaNoSensors(comeFromSettingsScreen);
  }

  /**
   * Direction to the no-sensors destination with showBanner. The sensors factory takes the same
   * flag but targets a different id, so the two can't be swapped.
   */
  @NonNull
  public static ActionSecurityAreaSettingsToNoSensors actionSecurityAreaSettingsToNoSensors(boolean showBanner) {
    return new ActionSecurityAreaSettingsToNoSensors(showBanner);
  }

  /**
   * Only the mode travels here; a null mode throws IllegalArgumentException in the constructor.
   */
  @NonNull
  public static ActionSecurityAreaSettingsToSecurityAreaModeSettings actionSecurityAreaSettingsToSecurityAreaModeSettings(@NonNull ModeSettings mode) {
    return new ActionSecurityAreaSettingsToSecurityAreaModeSettings(mode);
  }

  /**
   * Needs both values; volume is checked first, so a call with both null reports volume.
   */
  @NonNull
  public static ActionSecurityAreaSettingsToSecurityAreaVolumeSettings actionSecurityAreaSettingsToSecurityAreaVolumeSettings(@NonNull VolumeSettings volume, @NonNull ModeSettings mode) {
    return new ActionSecurityAreaSettingsToSecurityAreaVolumeSettings(volume, mode);
  }

  /**
   * Takes the same argument as the no-sensors direction but opens the sensors destination.
   */
  @NonNull
  public static ActionSecurityAreaSettingsToSensors actionSecurityAreaSettingsToSensors(boolean showBanner) {
    return new ActionSecurityAreaSettingsToSensors(showBanner);
  }

  /**
   * Uses the same destination id as the move-sensors screen's area selection direction, but its
   * class is separate, so instances from the two screens never compare equal.
   */
  @NonNull
  public static ActionSelectSecurityArea actionSelectSecurityArea(boolean showNegativeBanner) {
    return new ActionSelectSecurityArea(showNegativeBanner);
  }

  /**
   * Direction to the remove-area destination, carrying comeFromSettingsScreen.
   */
  public static class ActionRemoveAreaNoSensors implements NavDirections {
    /**
     * Only the constructor and the setter write this map, so the key is present and holds a
     * Boolean.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionRemoveAreaNoSensors(boolean comeFromSettingsScreen) {
      this.arguments.put("comeFromSettingsScreen", comeFromSettingsScreen);
    }

    /**
     * Overwrites the flag and returns this for chaining.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public ActionRemoveAreaNoSensors setComeFromSettingsScreen(boolean comeFromSettingsScreen) {
      this.arguments.put("comeFromSettingsScreen", comeFromSettingsScreen);
      return this;
    }

    /**
     * Copies the flag into a new Bundle as a boolean; the containsKey guard never skips it,
     * because the constructor stored it.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("comeFromSettingsScreen")) {
        boolean comeFromSettingsScreen = (Boolean) arguments.get("comeFromSettingsScreen");
        __result.putBoolean("comeFromSettingsScreen", comeFromSettingsScreen);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.remove_area_no_sensors;
    }

    /**
     * The unboxing cast can't meet null, since the key is set at construction.
     */
    @SuppressWarnings("unchecked")
    public boolean getComeFromSettingsScreen() {
      return (Boolean) arguments.get("comeFromSettingsScreen");
    }

    /**
     * Equal when both are the same class with the same flag and the same action id; the
     * key-presence check always matches, because both sides set the key in their constructors.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionRemoveAreaNoSensors that = (ActionRemoveAreaNoSensors) object;
      if (arguments.containsKey("comeFromSettingsScreen") != that.arguments.containsKey("comeFromSettingsScreen")) {
        return false;
      }
      if (getComeFromSettingsScreen() != that.getComeFromSettingsScreen()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * For flag b as 1 or 0 and id a, the hash is 31 * (31 + b) + a, so true gives 992 + a and
     * false gives 961 + a.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getComeFromSettingsScreen() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionRemoveAreaNoSensors(actionId=" + getActionId() + "){"
          + "comeFromSettingsScreen=" + getComeFromSettingsScreen()
          + "}";
    }
  }

  /**
   * Direction to the no-sensors destination carrying showBanner, built the same way as the
   * remove-area direction.
   */
  public static class ActionSecurityAreaSettingsToNoSensors implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionSecurityAreaSettingsToNoSensors(boolean showBanner) {
      this.arguments.put("showBanner", showBanner);
    }

    /**
     * Overwrites showBanner and returns this for chaining.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public ActionSecurityAreaSettingsToNoSensors setShowBanner(boolean showBanner) {
      this.arguments.put("showBanner", showBanner);
      return this;
    }

    /**
     * Writes showBanner as a boolean under the key name the getter reads.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("showBanner")) {
        boolean showBanner = (Boolean) arguments.get("showBanner");
        __result.putBoolean("showBanner", showBanner);
      }
      return __result;
    }

    /**
     * This id is the only difference from ActionSecurityAreaSettingsToSensors; equals still
     * separates the two through getClass.
     */
    @Override
    public int getActionId() {
      return R.id.no_sensors;
    }

    @SuppressWarnings("unchecked")
    public boolean getShowBanner() {
      return (Boolean) arguments.get("showBanner");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSecurityAreaSettingsToNoSensors that = (ActionSecurityAreaSettingsToNoSensors) object;
      if (arguments.containsKey("showBanner") != that.arguments.containsKey("showBanner")) {
        return false;
      }
      if (getShowBanner() != that.getShowBanner()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Same formula as the other single-flag directions: 992 + id when showBanner is true, 961 + id
     * when false.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getShowBanner() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSecurityAreaSettingsToNoSensors(actionId=" + getActionId() + "){"
          + "showBanner=" + getShowBanner()
          + "}";
    }
  }

  /**
   * Direction to the mode settings destination, carrying just the mode.
   */
  public static class ActionSecurityAreaSettingsToSecurityAreaModeSettings implements NavDirections {
    /**
     * Holds only "mode", kept non-null by the constructor and the setter.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionSecurityAreaSettingsToSecurityAreaModeSettings(@NonNull ModeSettings mode) {
      if (mode == null) {
          throw new IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("mode", mode);
    }

    /**
     * Replaces the mode, refuses null and returns this.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public ActionSecurityAreaSettingsToSecurityAreaModeSettings setMode(@NonNull ModeSettings mode) {
      if (mode == null) {
          throw new IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("mode", mode);
      return this;
    }

    /**
     * The encoding is chosen from ModeSettings.class: Parcelable first, then Serializable. A type
     * with neither throws UnsupportedOperationException when the Bundle is built, not at
     * construction.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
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
      // Opens the mode settings destination.
      return R.id.mode_settings;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ModeSettings getMode() {
      return (ModeSettings) arguments.get("mode");
    }

    /**
     * Compares key presence, then the mode through its equals, then the action id.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSecurityAreaSettingsToSecurityAreaModeSettings that = (ActionSecurityAreaSettingsToSecurityAreaModeSettings) object;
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
     * With mode hash hm and id a, the result is 31 * (31 + hm) + a = 961 + 31 * hm + a, wrapping
     * on overflow.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getMode() != null ? getMode().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSecurityAreaSettingsToSecurityAreaModeSettings(actionId=" + getActionId() + "){"
          + "mode=" + getMode()
          + "}";
    }
  }

  /**
   * Direction to the volume settings destination from this screen, carrying both volume and mode.
   */
  public static class ActionSecurityAreaSettingsToSecurityAreaVolumeSettings implements NavDirections {
    /**
     * Holds "volume" and "mode", both non-null after construction.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionSecurityAreaSettingsToSecurityAreaVolumeSettings(@NonNull VolumeSettings volume, @NonNull ModeSettings mode) {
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
     * Replaces volume, refuses null and returns this so a setMode call can follow.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public ActionSecurityAreaSettingsToSecurityAreaVolumeSettings setVolume(@NonNull VolumeSettings volume) {
      if (volume == null) {
          throw new IllegalArgumentException("Argument \"volume\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("volume", volume);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionSecurityAreaSettingsToSecurityAreaVolumeSettings setMode(@NonNull ModeSettings mode) {
      if (mode == null) {
          throw new IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("mode", mode);
      return this;
    }

    /**
     * Builds the Bundle with volume first, then mode. Each value picks Parcelable or Serializable
     * encoding from its declared class, and a type with neither throws when this runs.
     */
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
      // Same id as the mode screen's volume direction, so both lead to one destination while
      // staying distinct classes for equals.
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

    /**
     * Checks volume, then mode, each by key presence and equals, and finally the action id.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSecurityAreaSettingsToSecurityAreaVolumeSettings that = (ActionSecurityAreaSettingsToSecurityAreaVolumeSettings) object;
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
     * Gives 29791 + 961 * hv + 31 * hm + id for volume hash hv and mode hash hm.
     */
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
      return "ActionSecurityAreaSettingsToSecurityAreaVolumeSettings(actionId=" + getActionId() + "){"
          + "volume=" + getVolume()
          + ", mode=" + getMode()
          + "}";
    }
  }

  /**
   * Direction to the sensors destination carrying showBanner.
   */
  public static class ActionSecurityAreaSettingsToSensors implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionSecurityAreaSettingsToSensors(boolean showBanner) {
      this.arguments.put("showBanner", showBanner);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionSecurityAreaSettingsToSensors setShowBanner(boolean showBanner) {
      this.arguments.put("showBanner", showBanner);
      return this;
    }

    /**
     * Puts showBanner into a new Bundle; the key is always there, because the constructor stored
     * it.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("showBanner")) {
        boolean showBanner = (Boolean) arguments.get("showBanner");
        __result.putBoolean("showBanner", showBanner);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Opens the sensors destination rather than the no-sensors one.
      return R.id.sensors;
    }

    @SuppressWarnings("unchecked")
    public boolean getShowBanner() {
      return (Boolean) arguments.get("showBanner");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSecurityAreaSettingsToSensors that = (ActionSecurityAreaSettingsToSensors) object;
      if (arguments.containsKey("showBanner") != that.arguments.containsKey("showBanner")) {
        return false;
      }
      if (getShowBanner() != that.getShowBanner()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Gives 992 + id when showBanner is true and 961 + id when false.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getShowBanner() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSecurityAreaSettingsToSensors(actionId=" + getActionId() + "){"
          + "showBanner=" + getShowBanner()
          + "}";
    }
  }

  /**
   * Direction to the area selection destination carrying showNegativeBanner.
   */
  public static class ActionSelectSecurityArea implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionSelectSecurityArea(boolean showNegativeBanner) {
      this.arguments.put("showNegativeBanner", showNegativeBanner);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionSelectSecurityArea setShowNegativeBanner(boolean showNegativeBanner) {
      this.arguments.put("showNegativeBanner", showNegativeBanner);
      return this;
    }

    /**
     * Writes the flag as a boolean into a fresh Bundle on each call.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("showNegativeBanner")) {
        boolean showNegativeBanner = (Boolean) arguments.get("showNegativeBanner");
        __result.putBoolean("showNegativeBanner", showNegativeBanner);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.select_security_area;
    }

    /**
     * The unboxing can't meet null, because the constructor always stores the flag.
     */
    @SuppressWarnings("unchecked")
    public boolean getShowNegativeBanner() {
      return (Boolean) arguments.get("showNegativeBanner");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSelectSecurityArea that = (ActionSelectSecurityArea) object;
      if (arguments.containsKey("showNegativeBanner") != that.arguments.containsKey("showNegativeBanner")) {
        return false;
      }
      if (getShowNegativeBanner() != that.getShowNegativeBanner()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Gives 31 * (31 + b) + id with b as 1 or 0, matching the move-sensors screen's direction for
     * equal inputs even though equals keeps the two apart.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getShowNegativeBanner() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Prints the action id and flag, e.g.
     * "ActionSelectSecurityArea(actionId=<id>){showNegativeBanner=true}".
     */
    @Override
    public String toString() {
      return "ActionSelectSecurityArea(actionId=" + getActionId() + "){"
          + "showNegativeBanner=" + getShowNegativeBanner()
          + "}";
    }
  }
}
