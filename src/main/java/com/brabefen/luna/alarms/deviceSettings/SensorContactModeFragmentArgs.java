/*
 * Holds the contact mode navigation argument and converts it between a Bundle or SavedStateHandle
 * and a map keyed by "contactMode". fromBundle and fromSavedStateHandle require the key and a
 * non-null value, and throw IllegalArgumentException otherwise. toBundle and toSavedStateHandle
 * write the value with the Parcelable or Serializable writer, chosen from the declared type.
 * Builder collects a mode in its own map and copies it into a new instance on build, so later
 * builder changes do not reach arguments already built.
 */
package com.brabefen.luna.alarms.deviceSettings;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.brabefen.luna.alarms.SensorContactMode;

import java.io.Serializable;
import java.util.HashMap;

public class SensorContactModeFragmentArgs implements NavArgs {
  /**
   * Map from argument name to value; getContactMode, the to methods, equals and hashCode read only
   * its "contactMode" entry.
   */
  public final HashMap argumentMap = new HashMap();

  /**
   * Leaves the map empty; fromBundle and fromSavedStateHandle start from this and then add the
   * checked value.
   */
  @SuppressWarnings("unchecked")
  public SensorContactModeFragmentArgs() {
  }

  /**
   * Copies the given map's entries, so later changes to that map, such as a Builder's, do not show
   * here; the values themselves are shared.
   */
  @SuppressWarnings("unchecked")
  public SensorContactModeFragmentArgs(HashMap argumentsMap) {
    this.argumentMap.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SensorContactModeFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SensorContactModeFragmentArgs __result = new SensorContactModeFragmentArgs();
    // The class loader has to be set before bundle.get, so the Bundle can rebuild a Parcelable or
    // Serializable value of an app class when it unparcels.
    bundle.setClassLoader(SensorContactModeFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("contactMode")) {
      // Rejects a declared type that is neither Parcelable nor Serializable before any value is
      // read, matching what toBundle refuses to write.
      if (!Parcelable.class.isAssignableFrom(SensorContactMode.class) && !Serializable.class.isAssignableFrom(SensorContactMode.class)) {
        throw new UnsupportedOperationException(SensorContactMode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      SensorContactMode contactMode = (SensorContactMode) bundle.get("contactMode");
      // A present key holding null is rejected just like a missing key, only with a different
      // message.
      if (contactMode == null) {
        throw new IllegalArgumentException("Argument \"contactMode\" is marked as non-null but was passed a null value.");
      }
      __result.argumentMap.put("contactMode", contactMode);
    } else {
      throw new IllegalArgumentException("Required argument \"contactMode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SensorContactModeFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SensorContactModeFragmentArgs __result = new SensorContactModeFragmentArgs();
    // This path does no class loader setup or declared-type check; the stored object is cast
    // directly, so a value of another type fails with ClassCastException.
    if (savedStateHandle.contains("contactMode")) {
      SensorContactMode contactMode = (SensorContactMode) savedStateHandle.get("contactMode");
      if (contactMode == null) {
        throw new IllegalArgumentException("Argument \"contactMode\" is marked as non-null but was passed a null value.");
      }
      __result.argumentMap.put("contactMode", contactMode);
    } else {
      throw new IllegalArgumentException("Required argument \"contactMode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SensorContactMode getContactMode() {
    // Returns null if the key is absent, which happens for an instance from the no-argument
    // constructor or from a map without the key.
    return (SensorContactMode) argumentMap.get("contactMode");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes in the same way as the directions action's getArguments: a Parcelable declared type
    // or a null value through putParcelable, a Serializable type through putSerializable.
    if (argumentMap.containsKey("contactMode")) {
      SensorContactMode contactMode = (SensorContactMode) argumentMap.get("contactMode");
      if (Parcelable.class.isAssignableFrom(SensorContactMode.class) ||
          contactMode == null) {
        __result.putParcelable("contactMode", Parcelable.class.cast(contactMode));
      } else if (Serializable.class.isAssignableFrom(SensorContactMode.class)) {
        __result.putSerializable("contactMode", Serializable.class.cast(contactMode));
      } else {
        throw new UnsupportedOperationException(SensorContactMode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Mirrors toBundle but stores into a new SavedStateHandle with set, under the key
    // fromSavedStateHandle reads back.
    if (argumentMap.containsKey("contactMode")) {
      SensorContactMode contactMode = (SensorContactMode) argumentMap.get("contactMode");
      if (Parcelable.class.isAssignableFrom(SensorContactMode.class) ||
          contactMode == null) {
        __result.set("contactMode", Parcelable.class.cast(contactMode));
      } else if (Serializable.class.isAssignableFrom(SensorContactMode.class)) {
        __result.set("contactMode", Serializable.class.cast(contactMode));
      } else {
        throw new UnsupportedOperationException(SensorContactMode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SensorContactModeFragmentArgs that = (SensorContactModeFragmentArgs) object;
    // Equality covers key presence and the mode value only; unlike the directions object, there is
    // no action id to compare.
    if (argumentMap.containsKey("contactMode") != that.argumentMap.containsKey("contactMode")) {
      return false;
    }
    if (getContactMode() != null ? !getContactMode().equals(that.getContactMode()) : that.getContactMode() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Example: with no mode stored the result is 31 * 1 + 0 = 31; with a mode it is 31 plus that
    // mode's hashCode.
    int result = 1;
    result = 31 * result + (getContactMode() != null ? getContactMode().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SensorContactModeFragmentArgs{"
        + "contactMode=" + getContactMode()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public static final class Builder {
    public final HashMap argumentMap = new HashMap();

    /**
     * Copies the entries of an existing instance, so setting a new mode here leaves that instance
     * unchanged.
     */
    public Builder(@NonNull SensorContactModeFragmentArgs original) {
      this.argumentMap.putAll(original.argumentMap);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull SensorContactMode contactMode) {
      if (contactMode == null) {
        throw new IllegalArgumentException("Argument \"contactMode\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("contactMode", contactMode);
    }

    @NonNull
    public SensorContactModeFragmentArgs build() {
      // The constructor copies the map, so setContactMode calls made after build do not alter this
      // result.
      SensorContactModeFragmentArgs result = new SensorContactModeFragmentArgs(argumentMap);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setContactMode(@NonNull SensorContactMode contactMode) {
      if (contactMode == null) {
        throw new IllegalArgumentException("Argument \"contactMode\" is marked as non-null but was passed a null value.");
      }
      this.argumentMap.put("contactMode", contactMode);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public SensorContactMode getContactMode() {
      return (SensorContactMode) argumentMap.get("contactMode");
    }
  }
}
