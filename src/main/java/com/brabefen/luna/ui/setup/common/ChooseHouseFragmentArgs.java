/*
 * Carries the single required device-type argument for the house-choosing screen, moving it
 * between a HashMap, a Bundle and a SavedStateHandle. fromBundle and fromSavedStateHandle read the
 * value back and reject a missing key or a null value with IllegalArgumentException. toBundle and
 * toSavedStateHandle write it out as a Parcelable or as a Serializable, depending on what
 * AAEDeviceType implements. Builder collects the value in its own map, and build copies that map
 * into a new instance, so equality and hashing depend only on the stored device type.
 */
package com.brabefen.luna.ui.setup.common;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.brabefen.luna.commons.model.AAEDeviceType;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Navigation arguments for ChooseHouseFragment, kept in a raw map under the key
 * "com.brabefen.luna:deviceType". The destination reads the argument by that exact key, so it
 * must not be renamed.
 */
public class ChooseHouseFragmentArgs implements NavArgs {
/**
 * Maps the argument key to its AAEDeviceType value. It is empty when the no-argument constructor
 * is used, and then the getter returns null.
 */
@SuppressWarnings("unchecked")
public final HashMap values = new HashMap();

/**
 * Copies the given map first, so later changes to the caller's map (for example a Builder's) do
 * not reach this instance. The copy is shallow.
 */
public ChooseHouseFragmentArgs(HashMap argumentsMap) {
HashMap __map = new HashMap(argumentsMap);
values.putAll(__map);
}

public ChooseHouseFragmentArgs() {
}

@SuppressWarnings("unchecked")
@NonNull
public static ChooseHouseFragmentArgs fromBundle(@NonNull Bundle bundle) {
ChooseHouseFragmentArgs __result = new ChooseHouseFragmentArgs();
// Sets the bundle's class loader to this class's loader so the stored device-type object can be
// unmarshalled as an app type.
bundle.setClassLoader(ChooseHouseFragmentArgs.class.getClassLoader());
if (bundle.containsKey("com.brabefen.luna:deviceType")) {
// When AAEDeviceType implements neither Parcelable nor Serializable, the read is refused with
// UnsupportedOperationException even though the key is present.
if (Parcelable.class.isAssignableFrom(AAEDeviceType.class) || Serializable.class.isAssignableFrom(AAEDeviceType.class)) {
AAEDeviceType comBrabefenLunaDeviceType = (AAEDeviceType) bundle.get("com.brabefen.luna:deviceType");
if (comBrabefenLunaDeviceType == null) {
throw new IllegalArgumentException("Argument \"com.brabefen.luna:deviceType\" is marked as non-null but was passed a null value.");
}
__result.values.put("com.brabefen.luna:deviceType", comBrabefenLunaDeviceType);
} else {
throw new UnsupportedOperationException(AAEDeviceType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
}
} else {
// A missing key is an error here because the argument has no default value. A key that is present
// but holds null fails earlier, at the null check.
throw new IllegalArgumentException("Required argument \"com.brabefen.luna:deviceType\" is missing and does not have an android:defaultValue");
}
return __result;
}

@SuppressWarnings("unchecked")
@NonNull
public static ChooseHouseFragmentArgs fromSavedStateHandle(
@NonNull SavedStateHandle savedStateHandle) {
ChooseHouseFragmentArgs __result = new ChooseHouseFragmentArgs();
// Unlike fromBundle, no Parcelable or Serializable check is made here; the stored object is cast
// straight to AAEDeviceType.
if (savedStateHandle.contains("com.brabefen.luna:deviceType")) {
AAEDeviceType comBrabefenLunaDeviceType = (AAEDeviceType) savedStateHandle.get("com.brabefen.luna:deviceType");
if (comBrabefenLunaDeviceType == null) {
throw new IllegalArgumentException("Argument \"com.brabefen.luna:deviceType\" is marked as non-null but was passed a null value.");
}
__result.values.put("com.brabefen.luna:deviceType", comBrabefenLunaDeviceType);
} else {
throw new IllegalArgumentException("Required argument \"com.brabefen.luna:deviceType\" is missing and does not have an android:defaultValue");
}
return __result;
}

@SuppressWarnings("unchecked")
@NonNull
public AAEDeviceType getComBrabefenLunaDeviceType() {
// Returns null for an instance made with the no-argument constructor. fromBundle,
// fromSavedStateHandle and the Builder constructor and setter all refuse null before storing.
return (AAEDeviceType) values.get("com.brabefen.luna:deviceType");
}

@SuppressWarnings("unchecked")
@NonNull
public Bundle toBundle() {
Bundle __result = new Bundle();
if (values.containsKey("com.brabefen.luna:deviceType")) {
AAEDeviceType comBrabefenLunaDeviceType = (AAEDeviceType) values.get("com.brabefen.luna:deviceType");
// The Parcelable branch is also taken for a null value, since casting null succeeds for either
// interface. An enum type that is not Parcelable falls to the Serializable branch, because every
// Java enum is Serializable.
if (Parcelable.class.isAssignableFrom(AAEDeviceType.class) || comBrabefenLunaDeviceType == null) {
__result.putParcelable("com.brabefen.luna:deviceType", Parcelable.class.cast(comBrabefenLunaDeviceType));
} else if (Serializable.class.isAssignableFrom(AAEDeviceType.class)) {
__result.putSerializable("com.brabefen.luna:deviceType", Serializable.class.cast(comBrabefenLunaDeviceType));
} else {
throw new UnsupportedOperationException(AAEDeviceType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
}
}
// With no stored value the bundle comes back empty rather than failing.
return __result;
}

@SuppressWarnings("unchecked")
@NonNull
public SavedStateHandle toSavedStateHandle() {
SavedStateHandle __result = new SavedStateHandle();
if (values.containsKey("com.brabefen.luna:deviceType")) {
AAEDeviceType comBrabefenLunaDeviceType = (AAEDeviceType) values.get("com.brabefen.luna:deviceType");
// Uses the same branch choice as toBundle, but writes into a fresh SavedStateHandle.
if (Parcelable.class.isAssignableFrom(AAEDeviceType.class) || comBrabefenLunaDeviceType == null) {
__result.set("com.brabefen.luna:deviceType", Parcelable.class.cast(comBrabefenLunaDeviceType));
} else if (Serializable.class.isAssignableFrom(AAEDeviceType.class)) {
__result.set("com.brabefen.luna:deviceType", Serializable.class.cast(comBrabefenLunaDeviceType));
} else {
throw new UnsupportedOperationException(AAEDeviceType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
}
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
ChooseHouseFragmentArgs that = (ChooseHouseFragmentArgs) object;
// Key presence is compared before the values, so an instance holding the key differs from one
// without it even where both getters would return null.
if (values.containsKey("com.brabefen.luna:deviceType") != that.values.containsKey("com.brabefen.luna:deviceType")) {
        return false;
    }
if (getComBrabefenLunaDeviceType() != null ? !getComBrabefenLunaDeviceType().equals(that.getComBrabefenLunaDeviceType()) : that.getComBrabefenLunaDeviceType() != null) {
        return false;
    }
return true;
}

@Override
public int hashCode() {
int result = 1;
// Example: result starts at 1 and is multiplied by 31, so the hash is 31 plus the device type's
// hashCode, or 31 when none is stored.
result = 31 * result + (getComBrabefenLunaDeviceType() != null ? getComBrabefenLunaDeviceType().hashCode() : 0);
return result;
}

@Override
public String toString() {
return "ChooseHouseFragmentArgs{"
+ "comBrabefenLunaDeviceType=" + getComBrabefenLunaDeviceType()
+ "}";
}

public static final class Builder {
@SuppressWarnings("unchecked")
public final HashMap values = new HashMap();

/**
 * Copies the original's entries, so edits made through this builder leave the original untouched.
 */
public Builder(@NonNull ChooseHouseFragmentArgs original) {
this.values.putAll(original.values);
}

@SuppressWarnings({"unchecked", "deprecation"})
public Builder(@NonNull AAEDeviceType comBrabefenLunaDeviceType) {
if (comBrabefenLunaDeviceType == null) {
throw new IllegalArgumentException("Argument \"com.brabefen.luna:deviceType\" is marked as non-null but was passed a null value.");
}
this.values.put("com.brabefen.luna:deviceType", comBrabefenLunaDeviceType);
}

@NonNull
public ChooseHouseFragmentArgs build() {
// The constructor copies the builder's map, so later setter calls on this builder do not change
// instances already built.
ChooseHouseFragmentArgs result = new ChooseHouseFragmentArgs(values);
return result;
}

@SuppressWarnings("unchecked")
@NonNull
public Builder setComBrabefenLunaDeviceType(@NonNull AAEDeviceType comBrabefenLunaDeviceType) {
// Null is rejected here as it is in the constructor, which keeps the map free of null device
// types.
if (comBrabefenLunaDeviceType == null) {
throw new IllegalArgumentException("Argument \"com.brabefen.luna:deviceType\" is marked as non-null but was passed a null value.");
}
this.values.put("com.brabefen.luna:deviceType", comBrabefenLunaDeviceType);
return this;
}

@SuppressWarnings({"unchecked","GetterOnBuilder"})
@NonNull
public AAEDeviceType getComBrabefenLunaDeviceType() {
return (AAEDeviceType) values.get("com.brabefen.luna:deviceType");
}
}
}
