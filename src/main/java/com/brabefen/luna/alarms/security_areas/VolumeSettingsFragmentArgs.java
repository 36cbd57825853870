/*
 * Holds the screen's two navigation arguments, "volume" and "mode", in one map keyed by argument
 * name. Instances come from fromBundle, fromSavedStateHandle or Builder.build, and each path
 * stores both values only after checking they are present and non-null, so a built instance always
 * holds both. The values go back out through toBundle or toSavedStateHandle. Each of those picks
 * Parcelable or Serializable storage by checking which interface the value's class implements.
 * equals and hashCode compare only these two values.
 */
package com.brabefen.luna.alarms.security_areas;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.lang.IllegalArgumentException;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.HashMap;

/**
 * Typed view of the volume settings screen's required arguments: which sound it sets and for which arming mode.
 */
public class VolumeSettingsFragmentArgs implements NavArgs {
  /**
   * Raw map keyed "volume" and "mode". The values keep their real types, and the getters cast them
   * back when they read them.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used by the two factory methods, which fill the map after construction and throw before
   * returning if any argument is missing.
   */
  private VolumeSettingsFragmentArgs() {
  }

  /**
   * Copies the builder's entries into this instance's own map, so a later setVolume or setMode on
   * that builder leaves this instance unchanged.
   */
  @SuppressWarnings("unchecked")
  private VolumeSettingsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static VolumeSettingsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    VolumeSettingsFragmentArgs __result = new VolumeSettingsFragmentArgs();
    // Gives the bundle this class's loader so that app-defined Parcelable values can be read back
    // when the bundle is unparcelled.
    bundle.setClassLoader(VolumeSettingsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("volume")) {
      VolumeSettings volume;
      // The check looks at the declared class, not at the stored value. If VolumeSettings
      // implemented neither interface, every call would throw here, even when the key is present.
      if (Parcelable.class.isAssignableFrom(VolumeSettings.class) || Serializable.class.isAssignableFrom(VolumeSettings.class)) {
        // A value of some other type under this key fails the cast with ClassCastException rather
        // than with the IllegalArgumentException used below.
        volume = (VolumeSettings) bundle.get("volume");
      } else {
        throw new UnsupportedOperationException(VolumeSettings.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (volume == null) {
          throw new IllegalArgumentException("Argument \"volume\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("volume", volume);
    } else {
      throw new IllegalArgumentException("Required argument \"volume\" is missing and does not have an android:defaultValue");
    }
    // Checked after "volume", so a bundle that lacks both keys reports only the missing "volume".
    if (bundle.containsKey("mode")) {
      ModeSettings mode;
      if (Parcelable.class.isAssignableFrom(ModeSettings.class) || Serializable.class.isAssignableFrom(ModeSettings.class)) {
        mode = (ModeSettings) bundle.get("mode");
      } else {
        throw new UnsupportedOperationException(ModeSettings.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (mode == null) {
          throw new IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("mode", mode);
    } else {
      throw new IllegalArgumentException("Required argument \"mode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static VolumeSettingsFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    VolumeSettingsFragmentArgs __result = new VolumeSettingsFragmentArgs();
    // Unlike fromBundle, this path sets no class loader and makes no Parcelable or Serializable
    // check. A value of the wrong type fails at the generic get's assignment with
    // ClassCastException.
    if (savedStateHandle.contains("volume")) {
      VolumeSettings volume;
      volume = savedStateHandle.get("volume");
      if (volume == null) {
          throw new IllegalArgumentException("Argument \"volume\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("volume", volume);
    } else {
      throw new IllegalArgumentException("Required argument \"volume\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("mode")) {
      ModeSettings mode;
      mode = savedStateHandle.get("mode");
      if (mode == null) {
          throw new IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("mode", mode);
    } else {
      throw new IllegalArgumentException("Required argument \"mode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Never null for an instance built through the factory methods or the Builder, since each of
   * them rejects a missing or null value.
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

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    // Builds a new Bundle on every call. Only keys present in the map are written.
    Bundle __result = new Bundle();
    if (arguments.containsKey("volume")) {
      VolumeSettings volume = (VolumeSettings) arguments.get("volume");
      // Parcelable wins when the class implements both interfaces. Otherwise the value is stored
      // with putSerializable.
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

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle but writes into a new SavedStateHandle with set, using the same choice
    // between Parcelable and Serializable.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("volume")) {
      VolumeSettings volume = (VolumeSettings) arguments.get("volume");
      if (Parcelable.class.isAssignableFrom(VolumeSettings.class) || volume == null) {
          __result.set("volume", Parcelable.class.cast(volume));
      } else if (Serializable.class.isAssignableFrom(VolumeSettings.class)) {
          __result.set("volume", Serializable.class.cast(volume));
      } else {
          throw new UnsupportedOperationException(VolumeSettings.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("mode")) {
      ModeSettings mode = (ModeSettings) arguments.get("mode");
      if (Parcelable.class.isAssignableFrom(ModeSettings.class) || mode == null) {
          __result.set("mode", Parcelable.class.cast(mode));
      } else if (Serializable.class.isAssignableFrom(ModeSettings.class)) {
          __result.set("mode", Serializable.class.cast(mode));
      } else {
          throw new UnsupportedOperationException(ModeSettings.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    VolumeSettingsFragmentArgs that = (VolumeSettingsFragmentArgs) object;
    // Key presence is compared before the values, so a key that holds null still differs from a
    // missing key.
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
    return true;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and folds each value in with factor 31. For example, hashes 5 and 7 give 31 *
    // (31 * 1 + 5) + 7 = 1123, and equal arguments always give equal hashes.
    int result = 1;
    result = 31 * result + (getVolume() != null ? getVolume().hashCode() : 0);
    result = 31 * result + (getMode() != null ? getMode().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "VolumeSettingsFragmentArgs{"
        + "volume=" + getVolume()
        + ", mode=" + getMode()
        + "}";
  }

  /**
   * Mutable staging area whose own map is separate from any built instance.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull VolumeSettingsFragmentArgs original) {
      // Copies the original's entries, so changes made through this builder never reach the
      // original.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull VolumeSettings volume, @NonNull ModeSettings mode) {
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
    public VolumeSettingsFragmentArgs build() {
      // May be called repeatedly. Each call yields an independent instance holding a copy of the
      // current entries.
      VolumeSettingsFragmentArgs result = new VolumeSettingsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setVolume(@NonNull VolumeSettings volume) {
      if (volume == null) {
          throw new IllegalArgumentException("Argument \"volume\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("volume", volume);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setMode(@NonNull ModeSettings mode) {
      if (mode == null) {
          throw new IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("mode", mode);
      return this;
    }

    /**
     * Reads the builder's current value, which reflects any earlier setVolume call.
     */
    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public VolumeSettings getVolume() {
      return (VolumeSettings) arguments.get("volume");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public ModeSettings getMode() {
      return (ModeSettings) arguments.get("mode");
    }
  }
}
