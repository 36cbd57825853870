/*
 * Holds the two required string navigation arguments, systemId and userId, for
 * OmniAccessLevelFragment in a raw key-value map. fromBundle and fromSavedStateHandle read and
 * validate them on the way in, and toBundle and toSavedStateHandle write them back out. Builder
 * assembles a fresh set. Equality, hashing and toString are based on the two stored strings.
 */
package com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.view;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class OmniAccessLevelFragmentArgs implements NavArgs {
  /**
   * A key is present only after a factory method, the copy constructor or a Builder has put it;
   * the no-argument constructor leaves both keys absent.
   */
  public final HashMap arguments = new HashMap();

  public OmniAccessLevelFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public OmniAccessLevelFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries, so later changes to the passed map, such as a Builder's own map,
    // do not affect this instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static OmniAccessLevelFragmentArgs fromBundle(@NonNull Bundle bundle) {
    OmniAccessLevelFragmentArgs __result = new OmniAccessLevelFragmentArgs();
    // Set before any read, since the bundle uses it when unparceling its contents.
    bundle.setClassLoader(OmniAccessLevelFragmentArgs.class.getClassLoader());
    // systemId is validated first, so a bundle missing both arguments reports only systemId.
    // Presence and a non-null value are separate checks: a key mapped to null fails with the null
    // message, and an absent key fails with the missing message.
    if (bundle.containsKey("systemId")) {
      String systemId;
      systemId = bundle.getString("systemId");
      if (systemId == null) {
        throw new IllegalArgumentException("Argument \"systemId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("systemId", systemId);
    } else {
      throw new IllegalArgumentException("Required argument \"systemId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("userId")) {
      String userId;
      userId = bundle.getString("userId");
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("userId", userId);
    } else {
      throw new IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public static OmniAccessLevelFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    OmniAccessLevelFragmentArgs __result = new OmniAccessLevelFragmentArgs();
    // Applies the same checks, in the same order, as fromBundle, but reads from the
    // SavedStateHandle instead.
    if (savedStateHandle.contains("systemId")) {
      String systemId;
      systemId = savedStateHandle.get("systemId");
      if (systemId == null) {
        throw new IllegalArgumentException("Argument \"systemId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("systemId", systemId);
    } else {
      throw new IllegalArgumentException("Required argument \"systemId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("userId")) {
      String userId;
      userId = savedStateHandle.get("userId");
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("userId", userId);
    } else {
      throw new IllegalArgumentException("Required argument \"userId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public String getSystemId() {
    // Returns null, despite the annotation, when systemId was never set, as after the no-argument
    // constructor.
    return (String) arguments.get("systemId");
  }

  @NonNull
  public String getUserId() {
    return (String) arguments.get("userId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Only present keys are written, so an instance missing an argument produces a bundle that
    // fromBundle would reject.
    if (arguments.containsKey("systemId")) {
      String systemId = (String) arguments.get("systemId");
      __result.putString("systemId", systemId);
    }
    if (arguments.containsKey("userId")) {
      String userId = (String) arguments.get("userId");
      __result.putString("userId", userId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("systemId")) {
      String systemId = (String) arguments.get("systemId");
      __result.set("systemId", systemId);
    }
    if (arguments.containsKey("userId")) {
      String userId = (String) arguments.get("userId");
      __result.set("userId", userId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    OmniAccessLevelFragmentArgs that = (OmniAccessLevelFragmentArgs) object;
    // Each argument is compared first on presence and then on value, so an absent key and a key
    // mapped to null count as different even though both getters return null.
    if (arguments.containsKey("systemId") != that.arguments.containsKey("systemId")) {
      return false;
    }
    if (getSystemId() != null ? !getSystemId().equals(that.getSystemId()) : that.getSystemId() != null) {
      return false;
    }
    if (arguments.containsKey("userId") != that.arguments.containsKey("userId")) {
      return false;
    }
    if (getUserId() != null ? !getUserId().equals(that.getUserId()) : that.getUserId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Combines the values as 31 * (31 * 1 + h(systemId)) + h(userId), using 0 for null. For
    // example, with both keys absent the result is 31 * 31 = 961.
    int result = 1;
    result = 31 * result + (getSystemId() != null ? getSystemId().hashCode() : 0);
    result = 31 * result + (getUserId() != null ? getUserId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "OmniAccessLevelFragmentArgs{"
        + "systemId=" + getSystemId()
        + ", userId=" + getUserId()
        + "}";
  }

  /**
   * Mutable builder whose map is copied on build, so one builder can produce several independent
   * args objects.
   */
  public static final class Builder {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull OmniAccessLevelFragmentArgs original) {
      // Copies the original's entries, so changing the builder leaves the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull String systemId, @NonNull String userId) {
      // systemId is stored before userId is checked, but a null userId still throws, and no
      // builder is returned.
      if (systemId == null) {
        throw new IllegalArgumentException("Argument \"systemId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("systemId", systemId);
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userId", userId);
    }

    @NonNull
    public OmniAccessLevelFragmentArgs build() {
      OmniAccessLevelFragmentArgs result = new OmniAccessLevelFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setSystemId(@NonNull String systemId) {
      // Rejects null explicitly because the NonNull annotation is not enforced at runtime. A valid
      // call replaces any earlier value and returns this for chaining.
      if (systemId == null) {
        throw new IllegalArgumentException("Argument \"systemId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("systemId", systemId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setUserId(@NonNull String userId) {
      if (userId == null) {
        throw new IllegalArgumentException("Argument \"userId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("userId", userId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSystemId() {
      return (String) arguments.get("systemId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getUserId() {
      return (String) arguments.get("userId");
    }
  }
}
