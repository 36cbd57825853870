/*
 * Holds the five string arguments a navigation destination receives (an area name, an area ID, a
 * string array of areas, a title and a button title) in one untyped map keyed by argument name.
 * Instances come from fromBundle or fromSavedStateHandle, which read and validate every key, or
 * from Builder. They go back out through toBundle or toSavedStateHandle under the same keys, so a
 * value survives the round trip only while the key strings match in every method. All five values
 * are required and non-null, and a missing or null one throws IllegalArgumentException instead of
 * reaching the typed getters.
 */
package com.brabefen.luna.alarms.security_areas;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.Arrays;
import java.util.HashMap;

public class AutoDeletingSecurityAreaWarningFragmentArgs implements NavArgs {
  /**
   * Maps each argument name to its value, and every conversion copies entries key for key. Because
   * the map is a raw type, nothing checks value types on put, so each getter's cast relies on the
   * writer having stored the matching type.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Leaves the map empty; only the two from* factories use it, and each fills all five keys or
   * throws before returning, so no empty instance escapes.
   */
  private AutoDeletingSecurityAreaWarningFragmentArgs() {
  }

  /**
   * Used only by Builder.build; putAll copies the builder's entries into this instance's own map,
   * so later builder setter calls do not change an instance already built.
   */
  private AutoDeletingSecurityAreaWarningFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Reads the arguments in a fixed order (name, ID, array, title, button title) and throws on the
   * first key that is absent or null, so the message names only the first problem even when
   * several exist. Bundle.getString and getStringArray return null when the key holds a value of
   * another type, so a wrongly typed entry is reported here as a null value.
   */
  @NonNull
  public static AutoDeletingSecurityAreaWarningFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AutoDeletingSecurityAreaWarningFragmentArgs __result = new AutoDeletingSecurityAreaWarningFragmentArgs();
    // Set before the first read, since accessing the bundle may unparcel its whole contents, and
    // any app classes in it must load through this class's loader.
    bundle.setClassLoader(AutoDeletingSecurityAreaWarningFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("securityAreaName")) {
      String securityAreaName;
      securityAreaName = bundle.getString("securityAreaName");
      // A key present with a null value is rejected as strictly as a missing key, because the
      // getters are marked non-null and never recheck.
      if (securityAreaName == null) {
        throw new IllegalArgumentException("Argument \"securityAreaName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("securityAreaName", securityAreaName);
    } else {
      throw new IllegalArgumentException("Required argument \"securityAreaName\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("securityAreaId")) {
      String securityAreaId;
      securityAreaId = bundle.getString("securityAreaId");
      if (securityAreaId == null) {
        throw new IllegalArgumentException("Argument \"securityAreaId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("securityAreaId", securityAreaId);
    } else {
      throw new IllegalArgumentException("Required argument \"securityAreaId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("securityAreasThatWillBecomeEmpty")) {
      String[] securityAreasThatWillBecomeEmpty;
      // Read as a string array, so the sender must store it with putStringArray; a value of any
      // other type under this key comes back as null and throws below.
      securityAreasThatWillBecomeEmpty = bundle.getStringArray("securityAreasThatWillBecomeEmpty");
      if (securityAreasThatWillBecomeEmpty == null) {
        throw new IllegalArgumentException("Argument \"securityAreasThatWillBecomeEmpty\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("securityAreasThatWillBecomeEmpty", securityAreasThatWillBecomeEmpty);
    } else {
      throw new IllegalArgumentException("Required argument \"securityAreasThatWillBecomeEmpty\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("title")) {
      String title;
      title = bundle.getString("title");
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("title", title);
    } else {
      throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("buttonTitle")) {
      String buttonTitle;
      buttonTitle = bundle.getString("buttonTitle");
      if (buttonTitle == null) {
        throw new IllegalArgumentException("Argument \"buttonTitle\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("buttonTitle", buttonTitle);
    } else {
      throw new IllegalArgumentException("Required argument \"buttonTitle\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Makes the same checks in the same order as fromBundle, but reads a SavedStateHandle, which
   * needs no class loader. Its get is generic, so a stored value of the wrong type does not become
   * null: the assignment to a String or String[] variable throws ClassCastException instead of
   * IllegalArgumentException.
   */
  @NonNull
  public static AutoDeletingSecurityAreaWarningFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    AutoDeletingSecurityAreaWarningFragmentArgs __result = new AutoDeletingSecurityAreaWarningFragmentArgs();
    if (savedStateHandle.contains("securityAreaName")) {
      String securityAreaName;
      securityAreaName = savedStateHandle.get("securityAreaName");
      if (securityAreaName == null) {
        throw new IllegalArgumentException("Argument \"securityAreaName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("securityAreaName", securityAreaName);
    } else {
      throw new IllegalArgumentException("Required argument \"securityAreaName\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("securityAreaId")) {
      String securityAreaId;
      securityAreaId = savedStateHandle.get("securityAreaId");
      if (securityAreaId == null) {
        throw new IllegalArgumentException("Argument \"securityAreaId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("securityAreaId", securityAreaId);
    } else {
      throw new IllegalArgumentException("Required argument \"securityAreaId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("securityAreasThatWillBecomeEmpty")) {
      String[] securityAreasThatWillBecomeEmpty;
      securityAreasThatWillBecomeEmpty = savedStateHandle.get("securityAreasThatWillBecomeEmpty");
      if (securityAreasThatWillBecomeEmpty == null) {
        throw new IllegalArgumentException("Argument \"securityAreasThatWillBecomeEmpty\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("securityAreasThatWillBecomeEmpty", securityAreasThatWillBecomeEmpty);
    } else {
      throw new IllegalArgumentException("Required argument \"securityAreasThatWillBecomeEmpty\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("title")) {
      String title;
      title = savedStateHandle.get("title");
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("title", title);
    } else {
      throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("buttonTitle")) {
      String buttonTitle;
      buttonTitle = savedStateHandle.get("buttonTitle");
      if (buttonTitle == null) {
        throw new IllegalArgumentException("Argument \"buttonTitle\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("buttonTitle", buttonTitle);
    } else {
      throw new IllegalArgumentException("Required argument \"buttonTitle\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Casts the map value directly; it is non-null only because every construction path stores all
   * five keys with non-null values.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public String getSecurityAreaName() {
    return (String) arguments.get("securityAreaName");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getSecurityAreaId() {
    return (String) arguments.get("securityAreaId");
  }

  /**
   * Returns the stored array itself, so writing into it changes what equals, hashCode, toBundle
   * and toSavedStateHandle of this instance see.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public String[] getSecurityAreasThatWillBecomeEmpty() {
    return (String[]) arguments.get("securityAreasThatWillBecomeEmpty");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getTitle() {
    return (String) arguments.get("title");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getButtonTitle() {
    return (String) arguments.get("buttonTitle");
  }

  /**
   * Writes each value back under the same key that fromBundle reads, so
   * fromBundle(args.toBundle()) yields an equal instance. The containsKey guards always pass for
   * instances made by the factories or Builder, and a new Bundle is built on each call.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("securityAreaName")) {
      String securityAreaName = (String) arguments.get("securityAreaName");
      __result.putString("securityAreaName", securityAreaName);
    }
    if (arguments.containsKey("securityAreaId")) {
      String securityAreaId = (String) arguments.get("securityAreaId");
      __result.putString("securityAreaId", securityAreaId);
    }
    if (arguments.containsKey("securityAreasThatWillBecomeEmpty")) {
      String[] securityAreasThatWillBecomeEmpty = (String[]) arguments.get("securityAreasThatWillBecomeEmpty");
      // Stored with putStringArray to match the getStringArray read in fromBundle; any other put
      // method would make fromBundle see null and throw.
      __result.putStringArray("securityAreasThatWillBecomeEmpty", securityAreasThatWillBecomeEmpty);
    }
    if (arguments.containsKey("title")) {
      String title = (String) arguments.get("title");
      __result.putString("title", title);
    }
    if (arguments.containsKey("buttonTitle")) {
      String buttonTitle = (String) arguments.get("buttonTitle");
      __result.putString("buttonTitle", buttonTitle);
    }
    return __result;
  }

  /**
   * Counterpart of fromSavedStateHandle: each value is set under its own key in a fresh handle, so
   * the two methods round-trip an equal instance.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("securityAreaName")) {
      String securityAreaName = (String) arguments.get("securityAreaName");
      __result.set("securityAreaName", securityAreaName);
    }
    if (arguments.containsKey("securityAreaId")) {
      String securityAreaId = (String) arguments.get("securityAreaId");
      __result.set("securityAreaId", securityAreaId);
    }
    if (arguments.containsKey("securityAreasThatWillBecomeEmpty")) {
      String[] securityAreasThatWillBecomeEmpty = (String[]) arguments.get("securityAreasThatWillBecomeEmpty");
      __result.set("securityAreasThatWillBecomeEmpty", securityAreasThatWillBecomeEmpty);
    }
    if (arguments.containsKey("title")) {
      String title = (String) arguments.get("title");
      __result.set("title", title);
    }
    if (arguments.containsKey("buttonTitle")) {
      String buttonTitle = (String) arguments.get("buttonTitle");
      __result.set("buttonTitle", buttonTitle);
    }
    return __result;
  }

  /**
   * Compares the five arguments in turn, first whether each key is present on both sides and then
   * its value. The array is compared element by element with Arrays.equals, so different arrays
   * holding the same strings in the same order are equal, while the same strings in another order
   * are not.
   */
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    AutoDeletingSecurityAreaWarningFragmentArgs that = (AutoDeletingSecurityAreaWarningFragmentArgs) object;
    if (arguments.containsKey("securityAreaName") != that.arguments.containsKey("securityAreaName")) {
      return false;
    }
    if (getSecurityAreaName() != null ? !getSecurityAreaName().equals(that.getSecurityAreaName()) : that.getSecurityAreaName() != null) {
      return false;
    }
    if (arguments.containsKey("securityAreaId") != that.arguments.containsKey("securityAreaId")) {
      return false;
    }
    if (getSecurityAreaId() != null ? !getSecurityAreaId().equals(that.getSecurityAreaId()) : that.getSecurityAreaId() != null) {
      return false;
    }
    if (arguments.containsKey("securityAreasThatWillBecomeEmpty") != that.arguments.containsKey("securityAreasThatWillBecomeEmpty")) {
      return false;
    }
    if (!Arrays.equals(getSecurityAreasThatWillBecomeEmpty(), that.getSecurityAreasThatWillBecomeEmpty())) {
      return false;
    }
    if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
      return false;
    }
    if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
      return false;
    }
    if (arguments.containsKey("buttonTitle") != that.arguments.containsKey("buttonTitle")) {
      return false;
    }
    if (getButtonTitle() != null ? !getButtonTitle().equals(that.getButtonTitle()) : that.getButtonTitle() != null) {
      return false;
    }
    return true;
  }

  /**
   * Folds the five values in field order with multiplier 31 starting from 1, using Arrays.hashCode
   * for the array so equal contents hash equally, as equals requires. For example, a name of "a"
   * (hash 97) gives 31 * 1 + 97 = 128 after the first step, and an ID of "b" (hash 98) then gives
   * 31 * 128 + 98 = 4066.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getSecurityAreaName() != null ? getSecurityAreaName().hashCode() : 0);
    result = 31 * result + (getSecurityAreaId() != null ? getSecurityAreaId().hashCode() : 0);
    result = 31 * result + Arrays.hashCode(getSecurityAreasThatWillBecomeEmpty());
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    result = 31 * result + (getButtonTitle() != null ? getButtonTitle().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AutoDeletingSecurityAreaWarningFragmentArgs{"
        + "securityAreaName=" + getSecurityAreaName()
        + ", securityAreaId=" + getSecurityAreaId()
        + ", securityAreasThatWillBecomeEmpty=" + getSecurityAreasThatWillBecomeEmpty()
        + ", title=" + getTitle()
        + ", buttonTitle=" + getButtonTitle()
        + "}";
  }

  /**
   * Collects arguments in its own map, which build hands to the private constructor for copying. A
   * builder starts either from all five values at once or from an existing instance, whose entries
   * are copied so that setters here leave that instance unchanged.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull AutoDeletingSecurityAreaWarningFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Checks and stores each argument in parameter order, so a null earlier in the list throws
     * before later ones are checked; once it returns, all five keys are present.
     */
    public Builder(@NonNull String securityAreaName, @NonNull String securityAreaId,
        @NonNull String[] securityAreasThatWillBecomeEmpty, @NonNull String title,
        @NonNull String buttonTitle) {
      if (securityAreaName == null) {
        throw new IllegalArgumentException("Argument \"securityAreaName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("securityAreaName", securityAreaName);
      if (securityAreaId == null) {
        throw new IllegalArgumentException("Argument \"securityAreaId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("securityAreaId", securityAreaId);
      if (securityAreasThatWillBecomeEmpty == null) {
        throw new IllegalArgumentException("Argument \"securityAreasThatWillBecomeEmpty\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("securityAreasThatWillBecomeEmpty", securityAreasThatWillBecomeEmpty);
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("title", title);
      if (buttonTitle == null) {
        throw new IllegalArgumentException("Argument \"buttonTitle\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("buttonTitle", buttonTitle);
    }

    /**
     * Can be called repeatedly; each call yields a separate instance with its own copy of the map
     * as it stands, so setters used after one build affect only later builds.
     */
    @NonNull
    public AutoDeletingSecurityAreaWarningFragmentArgs build() {
      AutoDeletingSecurityAreaWarningFragmentArgs result = new AutoDeletingSecurityAreaWarningFragmentArgs(arguments);
      return result;
    }

    /**
     * Replaces the stored name and returns this for chaining; as with every setter here, null
     * throws IllegalArgumentException and the previous value stays in place.
     */
    @NonNull
    public Builder setSecurityAreaName(@NonNull String securityAreaName) {
      if (securityAreaName == null) {
        throw new IllegalArgumentException("Argument \"securityAreaName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("securityAreaName", securityAreaName);
      return this;
    }

    @NonNull
    public Builder setSecurityAreaId(@NonNull String securityAreaId) {
      if (securityAreaId == null) {
        throw new IllegalArgumentException("Argument \"securityAreaId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("securityAreaId", securityAreaId);
      return this;
    }

    @NonNull
    public Builder setSecurityAreasThatWillBecomeEmpty(
        @NonNull String[] securityAreasThatWillBecomeEmpty) {
      if (securityAreasThatWillBecomeEmpty == null) {
        throw new IllegalArgumentException("Argument \"securityAreasThatWillBecomeEmpty\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("securityAreasThatWillBecomeEmpty", securityAreasThatWillBecomeEmpty);
      return this;
    }

    @NonNull
    public Builder setTitle(@NonNull String title) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("title", title);
      return this;
    }

    @NonNull
    public Builder setButtonTitle(@NonNull String buttonTitle) {
      if (buttonTitle == null) {
        throw new IllegalArgumentException("Argument \"buttonTitle\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("buttonTitle", buttonTitle);
      return this;
    }

    /**
     * Reads the builder's current map, so it reflects setter calls made since construction and may
     * differ from an instance already built.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public String getSecurityAreaName() {
      return (String) arguments.get("securityAreaName");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSecurityAreaId() {
      return (String) arguments.get("securityAreaId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String[] getSecurityAreasThatWillBecomeEmpty() {
      return (String[]) arguments.get("securityAreasThatWillBecomeEmpty");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTitle() {
      return (String) arguments.get("title");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getButtonTitle() {
      return (String) arguments.get("buttonTitle");
    }
  }
}
