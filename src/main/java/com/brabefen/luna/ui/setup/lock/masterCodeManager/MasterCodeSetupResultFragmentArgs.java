/*
 * Holds the result screen's two navigation arguments, needRetry and lockId, in an untyped map, and
 * converts them from and to a Bundle or SavedStateHandle. The keys match those the setup
 * fragment's action writes into its Bundle, so fromBundle reads back what that action's setters
 * stored. Every conversion fills missing entries with false and the string "null". The map
 * constructor and the Builder keep only what was actually set.
 */
package com.brabefen.luna.ui.setup.lock.masterCodeManager;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class MasterCodeSetupResultFragmentArgs implements NavArgs {
  /**
   * Holds a Boolean under "needRetry" and a String or null under "lockId"; the getters cast
   * without checks.
   */
  public final HashMap arguments = new HashMap();

  public MasterCodeSetupResultFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public MasterCodeSetupResultFragmentArgs(HashMap argumentsMap) {
    // Copies the entries into this instance's own map, so the Builder can keep changing its map
    // after build.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static MasterCodeSetupResultFragmentArgs fromBundle(@NonNull Bundle bundle) {
    MasterCodeSetupResultFragmentArgs __result = new MasterCodeSetupResultFragmentArgs();
    // Lets the Bundle resolve classes through this app's loader when it unparcels values.
    bundle.setClassLoader(MasterCodeSetupResultFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("needRetry")) {
      boolean needRetry;
      // Read only when the key exists; a missing key takes the false default below instead.
      needRetry = bundle.getBoolean("needRetry");
      __result.arguments.put("needRetry", needRetry);
    } else {
      __result.arguments.put("needRetry", false);
    }
    if (bundle.containsKey("lockId")) {
      String lockId;
      lockId = bundle.getString("lockId");
      __result.arguments.put("lockId", lockId);
    } else {
      // A missing lockId becomes the literal string "null"; a present key holding null stays null.
      __result.arguments.put("lockId", "null");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static MasterCodeSetupResultFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    MasterCodeSetupResultFragmentArgs __result = new MasterCodeSetupResultFragmentArgs();
    if (savedStateHandle.contains("needRetry")) {
      boolean needRetry;
      // Unboxes the handle's value, so a null stored under "needRetry" throws NullPointerException
      // instead of reading as false.
      needRetry = savedStateHandle.get("needRetry");
      __result.arguments.put("needRetry", needRetry);
    } else {
      __result.arguments.put("needRetry", false);
    }
    if (savedStateHandle.contains("lockId")) {
      String lockId;
      lockId = savedStateHandle.get("lockId");
      __result.arguments.put("lockId", lockId);
    } else {
      __result.arguments.put("lockId", "null");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getNeedRetry() {
    // Needs the key present: unboxing a missing entry throws NullPointerException. Both static
    // factories always fill it; the no-argument constructor does not.
    return (boolean) arguments.get("needRetry");
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public String getLockId() {
    return (String) arguments.get("lockId");
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Both keys are always written, so a round trip through toBundle and fromBundle leaves both
    // set even if this instance lacked them.
    if (arguments.containsKey("needRetry")) {
      boolean needRetry = (boolean) arguments.get("needRetry");
      __result.putBoolean("needRetry", needRetry);
    } else {
      __result.putBoolean("needRetry", false);
    }
    if (arguments.containsKey("lockId")) {
      String lockId = (String) arguments.get("lockId");
      __result.putString("lockId", lockId);
    } else {
      __result.putString("lockId", "null");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("needRetry")) {
      boolean needRetry = (boolean) arguments.get("needRetry");
      __result.set("needRetry", needRetry);
    } else {
      __result.set("needRetry", false);
    }
    if (arguments.containsKey("lockId")) {
      String lockId = (String) arguments.get("lockId");
      __result.set("lockId", lockId);
    } else {
      __result.set("lockId", "null");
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
    MasterCodeSetupResultFragmentArgs that = (MasterCodeSetupResultFragmentArgs) object;
    // Presence is compared first, so when only one side holds needRetry the method returns before
    // unboxing.
    if (arguments.containsKey("needRetry") != that.arguments.containsKey("needRetry")) {
      return false;
    }
    if (getNeedRetry() != that.getNeedRetry()) {
      return false;
    }
    if (arguments.containsKey("lockId") != that.arguments.containsKey("lockId")) {
      return false;
    }
    if (getLockId() != null ? !getLockId().equals(that.getLockId()) : that.getLockId() != null) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Worked case: needRetry true and lockId "null" give 31*(31*1+1) + "null".hashCode() = 992
    // plus that hash.
    result = 31 * result + (getNeedRetry() ? 1 : 0);
    result = 31 * result + (getLockId() != null ? getLockId().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    return "MasterCodeSetupResultFragmentArgs{"
        + "needRetry=" + getNeedRetry()
        + ", lockId=" + getLockId()
        + "}";
  }

  public static final class Builder {
    public final HashMap arguments = new HashMap();

    /**
     * Copies the original's entries, so a Builder seeded from fromBundle output already holds both
     * keys.
     */
    public Builder(@NonNull MasterCodeSetupResultFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder() {
    }

    @NonNull
    public MasterCodeSetupResultFragmentArgs build() {
      // No defaults are applied; keys never set stay absent in the built args.
      MasterCodeSetupResultFragmentArgs result = new MasterCodeSetupResultFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setNeedRetry(boolean needRetry) {
      this.arguments.put("needRetry", needRetry);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setLockId(@Nullable String lockId) {
      this.arguments.put("lockId", lockId);
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public boolean getNeedRetry() {
      // Unboxes like the outer getter, so call setNeedRetry or seed the Builder from existing args
      // first.
      return (boolean) arguments.get("needRetry");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @Nullable
    public String getLockId() {
      return (String) arguments.get("lockId");
    }
  }
}
