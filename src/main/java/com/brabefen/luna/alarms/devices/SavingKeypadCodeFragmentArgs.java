/*
 * Carries the four arguments of the keypad-code saving screen (code, alarmId, userCredentialsId
 * and isFromCredentials) in one untyped map keyed by argument name. The static readers build an
 * instance from a Bundle or a SavedStateHandle; they require every key and reject null strings, so
 * any instance they return holds all four entries. The Builder either copies an existing instance
 * or takes all four values up front, then lets single values be replaced before build copies its
 * map into a new instance. The typed getters cast entries back out, and toBundle,
 * toSavedStateHandle, equals, hashCode and toString all go through the same map.
 */
package com.brabefen.luna.alarms.devices;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SavingKeypadCodeFragmentArgs implements NavArgs {
  /**
   * Holds String values for the three text arguments and a boxed Boolean for isFromCredentials.
   * Because the map has a raw type, every read needs a cast that matches what was stored.
   */
  private final HashMap values = new HashMap();

  /**
   * Used only by the two static readers, which fill the map after construction.
   */
  private SavingKeypadCodeFragmentArgs() {
  }

  /**
   * Used by Builder.build. The entries are copied, so Builder setter calls made after build do not
   * reach an instance that was already built.
   */
  private SavingKeypadCodeFragmentArgs(HashMap argumentsMap) {
    values.putAll(argumentsMap);
  }

  /**
   * Checks the keys in a fixed order (code, alarmId, userCredentialsId, isFromCredentials) and
   * stops at the first problem with an IllegalArgumentException, either for a missing key or for a
   * string key that maps to null. For example, a bundle with code and alarmId but no
   * userCredentialsId fails on the third check, even if isFromCredentials is present.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static SavingKeypadCodeFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SavingKeypadCodeFragmentArgs __result = new SavingKeypadCodeFragmentArgs();
    // Sets the class loader before any value is read, so that any parcelled content in the bundle
    // is resolved with this app's classes.
    bundle.setClassLoader(SavingKeypadCodeFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("code")) {
      String code;
      // getString yields null both for a stored null and for a value of another type, so both
      // cases end in the null check below.
      code = bundle.getString("code");
      if (code == null) {
        throw new IllegalArgumentException("Argument \"code\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("code", code);
    } else {
      throw new IllegalArgumentException("Required argument \"code\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("alarmId")) {
      String alarmId;
      alarmId = bundle.getString("alarmId");
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("alarmId", alarmId);
    } else {
      throw new IllegalArgumentException("Required argument \"alarmId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("userCredentialsId")) {
      String userCredentialsId;
      userCredentialsId = bundle.getString("userCredentialsId");
      if (userCredentialsId == null) {
        throw new IllegalArgumentException("Argument \"userCredentialsId\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("userCredentialsId", userCredentialsId);
    } else {
      throw new IllegalArgumentException("Required argument \"userCredentialsId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("isFromCredentials")) {
      boolean isFromCredentials;
      // No null check is needed here. getBoolean returns false for a non-boolean value instead of
      // failing, and presence was already confirmed above.
      isFromCredentials = bundle.getBoolean("isFromCredentials");
      __result.values.put("isFromCredentials", isFromCredentials);
    } else {
      throw new IllegalArgumentException("Required argument \"isFromCredentials\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Applies the same four checks, order and messages as fromBundle, but reads each value from the
   * handle by key.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public static SavingKeypadCodeFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SavingKeypadCodeFragmentArgs __result = new SavingKeypadCodeFragmentArgs();
    if (savedStateHandle.contains("code")) {
      String code;
      // The stored object is cast to String on assignment, so a value of another type throws
      // ClassCastException instead of the argument error.
      code = savedStateHandle.get("code");
      if (code == null) {
        throw new IllegalArgumentException("Argument \"code\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("code", code);
    } else {
      throw new IllegalArgumentException("Required argument \"code\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("alarmId")) {
      String alarmId;
      alarmId = savedStateHandle.get("alarmId");
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("alarmId", alarmId);
    } else {
      throw new IllegalArgumentException("Required argument \"alarmId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("userCredentialsId")) {
      String userCredentialsId;
      userCredentialsId = savedStateHandle.get("userCredentialsId");
      if (userCredentialsId == null) {
        throw new IllegalArgumentException("Argument \"userCredentialsId\" is marked as non-null but was passed a null value.");
      }
      __result.values.put("userCredentialsId", userCredentialsId);
    } else {
      throw new IllegalArgumentException("Required argument \"userCredentialsId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("isFromCredentials")) {
      boolean isFromCredentials;
      // Assigning to a primitive unboxes the value. A present key holding null throws
      // NullPointerException, and a non-Boolean value throws ClassCastException.
      isFromCredentials = savedStateHandle.get("isFromCredentials");
      __result.values.put("isFromCredentials", isFromCredentials);
    } else {
      throw new IllegalArgumentException("Required argument \"isFromCredentials\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * A plain cast of the map entry with no check. It is non-null on any instance whose entries came
   * through the readers or the Builder.
   */
  @SuppressWarnings({"unchecked", "GrazieInspection"})
  @NonNull
  public String getCode() {
    return (String) values.get("code");
  }

  @SuppressWarnings({"unchecked", "GrazieInspection"})
  @NonNull
  public String getAlarmId() {
    return (String) values.get("alarmId");
  }

  @SuppressWarnings({"unchecked", "GrazieInspection"})
  @NonNull
  public String getUserCredentialsId() {
    return (String) values.get("userCredentialsId");
  }

  /**
   * Unboxes the stored Boolean. The readers and the four-value Builder constructor both store this
   * key without condition.
   */
  @SuppressWarnings({"unchecked", "GrazieInspection"})
  public boolean getIsFromCredentials() {
    return (boolean) values.get("isFromCredentials");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (values.containsKey("code")) {
      String code = (String) values.get("code");
      __result.putString("code", code);
    }
    if (values.containsKey("alarmId")) {
      String alarmId = (String) values.get("alarmId");
      __result.putString("alarmId", alarmId);
    }
    if (values.containsKey("userCredentialsId")) {
      String userCredentialsId = (String) values.get("userCredentialsId");
      __result.putString("userCredentialsId", userCredentialsId);
    }
    if (values.containsKey("isFromCredentials")) {
      boolean isFromCredentials = (boolean) values.get("isFromCredentials");
      __result.putBoolean("isFromCredentials", isFromCredentials);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (values.containsKey("code")) {
      String code = (String) values.get("code");
      __result.set("code", code);
    }
    if (values.containsKey("alarmId")) {
      String alarmId = (String) values.get("alarmId");
      __result.set("alarmId", alarmId);
    }
    if (values.containsKey("userCredentialsId")) {
      String userCredentialsId = (String) values.get("userCredentialsId");
      __result.set("userCredentialsId", userCredentialsId);
    }
    if (values.containsKey("isFromCredentials")) {
      boolean isFromCredentials = (boolean) values.get("isFromCredentials");
      __result.set("isFromCredentials", isFromCredentials);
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
    SavingKeypadCodeFragmentArgs that = (SavingKeypadCodeFragmentArgs) object;
    if (values.containsKey("code") != that.values.containsKey("code")) {
      return false;
    }
    if (getCode() != null ? !getCode().equals(that.getCode()) : that.getCode() != null) {
      return false;
    }
    if (values.containsKey("alarmId") != that.values.containsKey("alarmId")) {
      return false;
    }
    if (getAlarmId() != null ? !getAlarmId().equals(that.getAlarmId()) : that.getAlarmId() != null) {
      return false;
    }
    if (values.containsKey("userCredentialsId") != that.values.containsKey("userCredentialsId")) {
      return false;
    }
    if (getUserCredentialsId() != null ? !getUserCredentialsId().equals(that.getUserCredentialsId()) : that.getUserCredentialsId() != null) {
      return false;
    }
    if (values.containsKey("isFromCredentials") != that.values.containsKey("isFromCredentials")) {
      return false;
    }
    if (getIsFromCredentials() != that.getIsFromCredentials()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the four values in the same order as equals, using the multiply-by-31 step, so equal
    // instances produce equal hashes. The flag term is added last as 1 or 0, which means two
    // instances that differ only in isFromCredentials have hashes exactly 1 apart. Intermediate
    // products wrap silently on int overflow.
    int result = 1;
    result = 31 * result + (getCode() != null ? getCode().hashCode() : 0);
    result = 31 * result + (getAlarmId() != null ? getAlarmId().hashCode() : 0);
    result = 31 * result + (getUserCredentialsId() != null ? getUserCredentialsId().hashCode() : 0);
    result = 31 * result + (getIsFromCredentials() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the four values in declaration order, read through the getters, so it shows what an
    // equals comparison would see.
    return "SavingKeypadCodeFragmentArgs{"
        + "code=" + getCode()
        + ", alarmId=" + getAlarmId()
        + ", userCredentialsId=" + getUserCredentialsId()
        + ", isFromCredentials=" + getIsFromCredentials()
        + "}";
  }

  /**
   * A mutable helper for creating or altering arguments. It owns its own map, and build hands a
   * copy to each new instance, so one Builder can keep changing and building several instances.
   */
  @SuppressWarnings("unchecked")
  public static final class Builder {
    private final HashMap values = new HashMap();

    /**
     * Starts from every entry of an existing instance. The entries are copied, so setters called
     * here never change original.
     */
    public Builder(@NonNull SavingKeypadCodeFragmentArgs original) {
      this.values.putAll(original.values);
    }

    /**
     * Checks and stores the values one at a time in parameter order. A null in a later argument
     * throws after earlier values are stored, but the caller never receives that partly filled
     * Builder.
     */
    public Builder(@NonNull String code, @NonNull String alarmId, @NonNull String userCredentialsId,
        boolean isFromCredentials) {
      if (code == null) {
        throw new IllegalArgumentException("Argument \"code\" is marked as non-null but was passed a null value.");
      }
      this.values.put("code", code);
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      this.values.put("alarmId", alarmId);
      if (userCredentialsId == null) {
        throw new IllegalArgumentException("Argument \"userCredentialsId\" is marked as non-null but was passed a null value.");
      }
      this.values.put("userCredentialsId", userCredentialsId);
      this.values.put("isFromCredentials", isFromCredentials);
    }

    @NonNull
    public SavingKeypadCodeFragmentArgs build() {
      SavingKeypadCodeFragmentArgs result = new SavingKeypadCodeFragmentArgs(values);
      return result;
    }

    /**
     * Replaces the stored code after the same null check the readers apply, and returns this for
     * chaining, as in new Builder(args).setCode(newCode).build().
     */
    @NonNull
    public Builder setCode(@NonNull String code) {
      if (code == null) {
        throw new IllegalArgumentException("Argument \"code\" is marked as non-null but was passed a null value.");
      }
      this.values.put("code", code);
      return this;
    }

    @NonNull
    public Builder setAlarmId(@NonNull String alarmId) {
      if (alarmId == null) {
        throw new IllegalArgumentException("Argument \"alarmId\" is marked as non-null but was passed a null value.");
      }
      this.values.put("alarmId", alarmId);
      return this;
    }

    @NonNull
    public Builder setUserCredentialsId(@NonNull String userCredentialsId) {
      if (userCredentialsId == null) {
        throw new IllegalArgumentException("Argument \"userCredentialsId\" is marked as non-null but was passed a null value.");
      }
      this.values.put("userCredentialsId", userCredentialsId);
      return this;
    }

    /**
     * Needs no null check, since a primitive cannot be null. The value is boxed to Boolean when
     * stored, which matches what the getters unbox.
     */
    @NonNull
    public Builder setIsFromCredentials(boolean isFromCredentials) {
      this.values.put("isFromCredentials", isFromCredentials);
      return this;
    }

    /**
     * Returns the Builder's current value, reflecting any setter calls made so far rather than the
     * instance it was copied from.
     */
    @SuppressWarnings({"unchecked", "GrazieInspection"})
    @NonNull
    public String getCode() {
      return (String) values.get("code");
    }

    @SuppressWarnings({"unchecked", "GrazieInspection"})
    @NonNull
    public String getAlarmId() {
      return (String) values.get("alarmId");
    }

    @SuppressWarnings({"unchecked", "GrazieInspection"})
    @NonNull
    public String getUserCredentialsId() {
      return (String) values.get("userCredentialsId");
    }

    @SuppressWarnings({"unchecked", "GrazieInspection"})
    public boolean getIsFromCredentials() {
      return (boolean) values.get("isFromCredentials");
    }
  }
}
