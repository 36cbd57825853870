/*
 * Holds the navigation argument for the photo step: one profileUri string kept in a map.
 * fromBundle and fromSavedStateHandle read it from the two storage types, and toBundle and
 * toSavedStateHandle write it back. Builder copies an existing set of arguments or sets the value
 * before build. When reading, the key must be present, but its value may be null.
 */
package com.brabefen.luna.ui.firstRun.signUpFlow;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SignupCollectPhotoFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name. A key present with a null value differs from an absent key in
   * equals and in the to methods.
   */
  private final HashMap values = new HashMap();

  private SignupCollectPhotoFragmentArgs() {
  }

  private SignupCollectPhotoFragmentArgs(HashMap argumentsMap) {
    this.values.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SignupCollectPhotoFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SignupCollectPhotoFragmentArgs __result = new SignupCollectPhotoFragmentArgs();
    // The class loader is set before reading, so the bundle can unparcel its contents.
    bundle.setClassLoader(SignupCollectPhotoFragmentArgs.class.getClassLoader());
    // An absent key is an error. A key present with a null value is accepted and stored as null.
    if (bundle.containsKey("profileUri")) {
      String profileUri;
      profileUri = bundle.getString("profileUri");
      __result.values.put("profileUri", profileUri);
    } else {
      throw new IllegalArgumentException("Required argument \"profileUri\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SignupCollectPhotoFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SignupCollectPhotoFragmentArgs __result = new SignupCollectPhotoFragmentArgs();
    if (savedStateHandle.contains("profileUri")) {
      String profileUri;
      profileUri = savedStateHandle.get("profileUri");
      __result.values.put("profileUri", profileUri);
    } else {
      throw new IllegalArgumentException("Required argument \"profileUri\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getProfileUri() {
    return (String) values.get("profileUri");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // A key is copied only if it is in the map, so the output has the same keys as the map.
    if (values.containsKey("profileUri")) {
      String profileUri = (String) values.get("profileUri");
      __result.putString("profileUri", profileUri);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (values.containsKey("profileUri")) {
      String profileUri = (String) values.get("profileUri");
      __result.set("profileUri", profileUri);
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
    SignupCollectPhotoFragmentArgs that = (SignupCollectPhotoFragmentArgs) object;
    // Key presence is compared first. Then the values are compared, with null matching null.
    if (values.containsKey("profileUri") != that.values.containsKey("profileUri")) {
      return false;
    }
    if (getProfileUri() != null ? !getProfileUri().equals(that.getProfileUri()) : that.getProfileUri() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Only the value counts here, so an absent key and a null value hash alike: 31*1+0 gives 31
    // for both.
    result = 31 * result + (getProfileUri() != null ? getProfileUri().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SignupCollectPhotoFragmentArgs{"
        + "profileUri=" + getProfileUri()
        + "}";
  }

  public static final class Builder {
    private final HashMap values = new HashMap();

    public Builder(@NonNull SignupCollectPhotoFragmentArgs original) {
      // Copies the map, so later setter calls leave the original arguments unchanged.
      this.values.putAll(original.values);
    }

    public Builder(@Nullable String profileUri) {
      this.values.put("profileUri", profileUri);
    }

    @NonNull
    public SignupCollectPhotoFragmentArgs build() {
      // The constructor copies this map again, so later setter calls on the builder leave the
      // built arguments unchanged.
      SignupCollectPhotoFragmentArgs result = new SignupCollectPhotoFragmentArgs(values);
      return result;
    }

    @NonNull
    public SignupCollectPhotoFragmentArgs.Builder setProfileUri(@Nullable String profileUri) {
      this.values.put("profileUri", profileUri);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getProfileUri() {
      return (String) values.get("profileUri");
    }
  }
}
